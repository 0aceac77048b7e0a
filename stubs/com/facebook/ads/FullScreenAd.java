// Stand-in for the Audience Network SDK, whose ads come only from Facebook's servers: what its
// interstitial and rewarded video share. An ad loads here when it has a placement id, and shows on
// AudienceNetworkActivity.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class FullScreenAd implements Ad {
    // The ad that AudienceNetworkActivity shows next.
    static FullScreenAd showing = null;

    private final Context context;
    private final String placementId;
    private boolean loaded = false;
    AdListener listener = null;

    FullScreenAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    /**
     * Loads at once, calling the listener before returning; the real SDK loads asynchronously.
     */
    public void loadAd() {
        if (TextUtils.isEmpty(placementId)) {
            listener.onError(this, new AdError(1002, "Placement id is empty"));
            return;
        }
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        showing = this;
        context.startActivity(new Intent(context, AudienceNetworkActivity.class));
        return true;
    }

    abstract void onScreenCreated(AudienceNetworkActivity screen);

    abstract void onScreenClosed();
}
