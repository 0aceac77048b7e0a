package com.ixderia.sgsdk.adsdk;

/**
 * The Facebook adapter's base, through which the host's adapter interface is implemented.
 */
public abstract class TGSDKADFacebookVersion implements ITGSDKADSDK {
}
