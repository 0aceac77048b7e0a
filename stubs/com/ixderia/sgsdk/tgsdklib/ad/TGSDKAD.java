// Stand-in for the mediation SDK's ad setup, which is not served: the SGPROMO params the host set it up with.
package com.ixderia.sgsdk.tgsdklib.ad;

import java.util.Map;

public class TGSDKAD {
    public TGSDKADFlow adflow = null;
    private final Map<String, String> sgpromo;

    public TGSDKAD(Map<String, String> sgpromo) {
        this.sgpromo = sgpromo;
    }

    public String getFromSGPROMO(String key) {
        return sgpromo.get(key);
    }
}
