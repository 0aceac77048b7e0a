// Stand-in for the Audience Network SDK, whose ads come only from Facebook's servers: its video
// "plays" for VIDEO_LENGTH_MS on the ad screen.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd {
    public static final long VIDEO_LENGTH_MS = 5000;

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onScreenCreated(AudienceNetworkActivity screen) {
        listener.onLoggingImpression(this);
        screen.handler.postDelayed(((RewardedVideoAdListener) listener)::onRewardedVideoCompleted, VIDEO_LENGTH_MS);
    }

    @Override
    void onScreenClosed() {
        ((RewardedVideoAdListener) listener).onRewardedVideoClosed();
    }
}
