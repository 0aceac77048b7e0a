// Stand-in for the mediation SDK's reward listener, which is not served: the callbacks the adapter calls.
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGRewardVideoADListener {
    void onADAwardSuccess(String name);

    void onADAwardFailed(String name, String error);
}
