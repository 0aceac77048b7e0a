// Stand-in for the mediation SDK's ad flow, which is not served: adapter name to its placements.
package com.ixderia.sgsdk.tgsdklib.ad;

import java.util.HashMap;
import java.util.List;

public class TGSDKADFlow {
    public HashMap<String, List<AdFlow>> adflow = new HashMap<>();

    public static class AdFlow {
        public String placement;
    }
}
