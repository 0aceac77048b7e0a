// Stand-in for the Audience Network SDK, whose ads come only from Facebook's servers.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onScreenCreated(AudienceNetworkActivity screen) {
        ((InterstitialAdListener) listener).onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
    }

    @Override
    void onScreenClosed() {
        ((InterstitialAdListener) listener).onInterstitialDismissed(this);
    }
}
