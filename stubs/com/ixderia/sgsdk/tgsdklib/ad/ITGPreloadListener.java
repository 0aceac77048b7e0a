// Stand-in for the mediation SDK's preload listener, which is not served: the callbacks the adapter calls.
package com.ixderia.sgsdk.tgsdklib.ad;

public interface ITGPreloadListener {
    void onCPADLoaded(String name);

    void onVideoADLoaded(String name);
}
