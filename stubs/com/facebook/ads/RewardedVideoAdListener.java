// Stand-in for the Audience Network SDK, whose ads come only from Facebook's servers.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
