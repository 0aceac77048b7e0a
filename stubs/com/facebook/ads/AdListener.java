// Stand-in for the Audience Network SDK, whose ads come only from Facebook's servers: the callbacks
// that both ad listeners share.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
