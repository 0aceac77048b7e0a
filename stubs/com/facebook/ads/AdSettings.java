// Stand-in for the Audience Network SDK, whose ads come only from Facebook's servers: it keeps the
// test devices; while it holds one, shown ads are marked as test ads.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }

    public static void clearTestDevices() {
        testDevices.clear();
    }

    static boolean isTestMode() {
        return !testDevices.isEmpty();
    }
}
