// Stand-in for the mediation SDK's ad types, which are not served; the adapter does not serve banners.
package com.ixderia.sgsdk.tgsdklib.ad;

public enum TGAdType {
    TGAdType3rdCP,
    TGAdType3rdPop,
    TGAdType3rdAward,
    TGAdType3rdBanner
}
