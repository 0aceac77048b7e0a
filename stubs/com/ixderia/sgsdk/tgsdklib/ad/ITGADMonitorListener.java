// Stand-in for the mediation SDK's monitor listener, which is not served: the callbacks the adapter calls.
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGADMonitorListener {
    void onADFetchFailed(String name, String error);

    void onADAward(boolean couldReward, String name);
}
