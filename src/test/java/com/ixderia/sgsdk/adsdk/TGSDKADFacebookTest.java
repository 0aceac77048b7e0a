/*
 * Checks the Facebook adapter's contract with the host: which SGPROMO params let each format load,
 * what couldShow and show report, and the exact order of listener calls across load, show, click,
 * close and reload. Each test gets a fresh Activity and Callbacks and builds adapters through
 * FacebookAdExample's helpers, so callbacks.calls holds that test's calls in order. Warnings are
 * read from Robolectric's ShadowLog. A screen fires its callbacks only once openScreen builds it,
 * and destroying it stands for the user closing the ad.
 */
package com.ixderia.sgsdk.adsdk;

import static com.ixderia.sgsdk.adsdk.FacebookAdExample.AWARD;
import static com.ixderia.sgsdk.adsdk.FacebookAdExample.CP;
import static com.ixderia.sgsdk.adsdk.FacebookAdExample.adView;
import static com.ixderia.sgsdk.adsdk.FacebookAdExample.create;
import static com.ixderia.sgsdk.adsdk.FacebookAdExample.openScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.RewardedVideoAd;
import com.ixderia.sgsdk.adsdk.FacebookAdExample.Callbacks;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TGSDKADFacebookTest {
    private static final String LOADED = "onCPADLoaded(facebook)";
    private static final String SHOWN = "onShowSuccess(facebook)";
    private static final String CLOSED = "onADClose(facebook)";
    private static final String VIDEO_LOADED = "onVideoADLoaded(facebook)";
    private static final Map<String, String> BOTH = Map.of("FacebookPlacementId", "1234_video",
            "FacebookInterstitialPlacementId", "1234_interstitial");

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Callbacks callbacks = new Callbacks(false);

    /**
     * The same callbacks object serves as preload listener and ad listener, so load and show calls
     * interleave in one list.
     */
    private ITGSDKADSDK preload(Map<String, String> sgpromo, TGSDKADConfig config) {
        TGSDKAD sdk = new TGSDKAD(sgpromo);
        ITGSDKADSDK adsdk = create(activity, sdk, callbacks);
        adsdk.preload(activity, sdk, config, callbacks);
        return adsdk;
    }

    private boolean logged(String msg) {
        // Exact-match on the whole message, among entries under TGSDKUtil's TGSDK tag.
        return ShadowLog.getLogsForTag("TGSDK").stream().anyMatch(item -> item.msg.equals(msg));
    }

    @Test
    public void checkParamsNeedsThePlacementId() {
        TGSDKAD sdk = new TGSDKAD(Map.of("FacebookPlacementId", "1234"));
        // create runs first with this same sdk, which sets the factory's static TGSDKAD that
        // checkADSDKParams reads. An empty value fails TextUtils.isEmpty and is logged in that
        // method's format.
        assertTrue(create(activity, sdk, callbacks).checkParams(sdk));

        sdk = new TGSDKAD(Map.of("FacebookPlacementId", ""));
        assertFalse(create(activity, sdk, callbacks).checkParams(sdk));
        assertTrue(logged("facebook require SGPROMO param FacebookPlacementId"));
    }

    @Test
    public void preloadsAnInterstitialOnlyWithItsOwnPlacement() {
        assertTrue(preload(BOTH, CP).couldShow(CP));
        assertEquals(List.of(LOADED), callbacks.calls);

        // The list gains nothing here, not even onADFetchFailed, so without
        // FacebookInterstitialPlacementId no interstitial load is expected to be tried.
        assertFalse(preload(Map.of("FacebookPlacementId", "1234"), CP).couldShow(CP));
        assertEquals(List.of(LOADED), callbacks.calls);
    }

    @Test
    public void rewardedVideoFallsBackToThePlacementId() {
        assertTrue(preload(Map.of("FacebookPlacementId", "1234"), AWARD).couldShow(AWARD));
        assertEquals(List.of(VIDEO_LOADED), callbacks.calls);
    }

    @Test
    public void debugEnvMarksTheShownAdAsATestAd() {
        // TGSDK is a static singleton, so debugEnv is reset in finally to keep it out of other
        // tests.
        TGSDK.getInstance().debugEnv = true;
        try {
            preload(BOTH, CP).show(activity, null, CP);
            assertEquals("1234_interstitial (test ad)", adView(openScreen(activity)).getText().toString());
        } finally {
            TGSDK.getInstance().debugEnv = false;
        }
        // AdSettings keeps its test devices in a static set that outlives the show above. The
        // unmarked text therefore expects the adapter to clear them when debugEnv is false.
        preload(BOTH, CP).show(activity, null, CP);
        assertEquals("1234_interstitial", adView(openScreen(activity)).getText().toString());
    }

    @Test
    public void couldShowWarnsForAnotherAdType() {
        assertFalse(preload(BOTH, CP).couldShow(new TGSDKADConfig(TGAdType.TGAdType3rdBanner, "banner")));
        assertTrue(logged("facebook not support [banner] AD type"));
    }

    @Test
    public void showsAnInterstitialAndLoadsTheNext() {
        ITGSDKADSDK adsdk = preload(BOTH, CP);
        adsdk.show(activity, null, CP);
        ActivityController<AudienceNetworkActivity> screen = openScreen(activity);
        adView(screen).performClick();
        screen.pause().stop().destroy();
        // Both SHOWN entries come between load and click, and the interstitial screen fires two
        // callbacks on creation (onInterstitialDisplayed, onLoggingImpression). The trailing
        // LOADED is the next interstitial loading after close, which is why couldShow is true
        // again.
        assertEquals(List.of(LOADED, SHOWN, SHOWN, "onADClick(facebook)", CLOSED, LOADED), callbacks.calls);
        assertTrue(adsdk.couldShow(CP));

        callbacks.calls.clear();
        // With no placement keys nothing loads and nothing is reported, so onShowFailed is the
        // only call.
        preload(Map.of(), CP).show(activity, null, CP);
        assertEquals(List.of("onShowFailed(facebook, Facebook AD show return false)"), callbacks.calls);
    }

    @Test
    public void rewardsAVideoOnlyWhenPlayedToItsEnd() {
        ITGSDKADSDK adsdk = preload(BOTH, AWARD);
        adsdk.show(activity, null, AWARD);
        ActivityController<AudienceNetworkActivity> screen = openScreen(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardedVideoAd.VIDEO_LENGTH_MS));
        screen.pause().stop().destroy();
        // Only one SHOWN here, and the video screen fires only onLoggingImpression on creation.
        assertEquals(List.of(VIDEO_LOADED, SHOWN, "onADComplete(facebook)", "onADAward(true, facebook)",
                "onADAwardSuccess(facebook)", CLOSED, VIDEO_LOADED), callbacks.calls);
        assertTrue(adsdk.couldShow(AWARD));

        callbacks.calls.clear();
        adsdk.show(activity, null, AWARD);
        screen = openScreen(activity);
        // Closing first makes onDestroy drop the pending completion from the handler, so the idle
        // after it cannot award late and the failed-award path is expected.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardedVideoAd.VIDEO_LENGTH_MS));
        assertEquals(List.of(SHOWN, "onADAwardFailed(facebook, Facebook Reward AD could not completed)",
                "onADAward(false, facebook)", CLOSED, VIDEO_LOADED), callbacks.calls);
    }

    @Test
    public void loadFailureGoesToTheMonitor() {
        // With no keys at all the video still tries to load. loadAd's empty-placement branch then
        // reports error 1002, which reaches the monitor as onADFetchFailed.
        assertFalse(preload(Map.of(), AWARD).couldShow(AWARD));
        assertEquals(List.of("onADFetchFailed(facebook, Facebook onError: null, 1002 - Placement id is empty)"),
                callbacks.calls);
    }

    @Test
    public void reloadLoadsTheShownFormatAgain() {
        ITGSDKADSDK adsdk = preload(BOTH, CP);
        adsdk.show(activity, null, CP);
        // show clears the ad's loaded flag at once, and with no screen opened no close arrives, so
        // nothing reloads until reloadAd.
        assertFalse(adsdk.couldShow(CP));
        adsdk.reloadAd(activity, null);
        assertTrue(adsdk.couldShow(CP));
    }

    @Test
    public void secondPreloadOnlyReplacesThePreloadListener() {
        ITGSDKADSDK adsdk = preload(BOTH, CP);
        Callbacks second = new Callbacks(false);
        adsdk.preload(activity, new TGSDKAD(Map.of()), AWARD, second);
        adsdk.setADListener(null);
        assertFalse(adsdk.couldShow(AWARD));

        adsdk.show(activity, null, CP);
        openScreen(activity).pause().stop().destroy();
        // callbacks still gets SHOWN and CLOSED after setADListener(null), so a null ad listener
        // is expected to be ignored. The LOADED from the reload after close goes to second, the
        // latest preload listener.
        assertEquals(List.of(LOADED, SHOWN, SHOWN, CLOSED), callbacks.calls);
        assertEquals(List.of(LOADED), second.calls);
    }
}
