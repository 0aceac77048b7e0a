// Stand-in for the Audience Network SDK, whose ads come only from Facebook's servers: an ad.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
