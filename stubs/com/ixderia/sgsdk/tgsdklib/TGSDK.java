// Stand-in for the mediation SDK's entry point, which is not served: only what the adapter reads.
package com.ixderia.sgsdk.tgsdklib;

public class TGSDK {
    private static final TGSDK instance = new TGSDK();

    public boolean debugEnv = false;

    public static TGSDK getInstance() {
        return instance;
    }
}
