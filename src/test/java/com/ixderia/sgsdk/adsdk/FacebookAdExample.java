/*
 * Runs the Facebook adapter through a whole interstitial and then a whole rewarded video under
 * Robolectric, printing each callback. For each format, create builds an adapter through the
 * factory and registers one Callbacks object as every listener. Then preload loads the ad and show
 * starts AudienceNetworkActivity. Last, openScreen builds that started screen, so its onCreate and
 * onDestroy fire the ad's display and close callbacks. TGSDKADFacebookTest reuses the configs and
 * helpers.
 */
package com.ixderia.sgsdk.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkActivity;
import com.facebook.ads.RewardedVideoAd;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The start: does the host's part with the adapter, then what the person watching does, and prints
 * each callback that comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookAdExample {
    /**
     * CP picks the interstitial and AWARD the rewarded video, as the tests' load callbacks
     * (onCPADLoaded against onVideoADLoaded) show.
     */
    static final TGSDKADConfig CP = new TGSDKADConfig(TGAdType.TGAdType3rdCP, "cp");
    static final TGSDKADConfig AWARD = new TGSDKADConfig(TGAdType.TGAdType3rdAward, "award");

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TGSDKAD sdk = new TGSDKAD(Map.of("FacebookPlacementId", "1234_video",
                "FacebookInterstitialPlacementId", "1234_interstitial"));
        Callbacks callbacks = new Callbacks(true);

        ITGSDKADSDK interstitial = create(activity, sdk, callbacks);
        System.out.println("checkParams: " + interstitial.checkParams(sdk));
        interstitial.preload(activity, sdk, CP, callbacks);
        System.out.println("couldShow interstitial: " + interstitial.couldShow(CP));
        // show only records the start of AudienceNetworkActivity on the activity; no screen
        // callback fires until openScreen builds it.
        interstitial.show(activity, sdk, CP);
        ActivityController<AudienceNetworkActivity> screen = openScreen(activity);
        System.out.println("screen shows: " + adView(screen).getText() + "; tapped");
        adView(screen).performClick();
        // Destroying the screen fires the close callback. TGSDKADFacebookTest expects the adapter
        // to load the next interstitial after that.
        screen.pause().stop().destroy();

        ITGSDKADSDK video = create(activity, sdk, callbacks);
        video.preload(activity, sdk, AWARD, callbacks);
        System.out.println("couldShow rewarded video: " + video.couldShow(AWARD));
        video.show(activity, sdk, AWARD);
        screen = openScreen(activity);
        System.out.println("screen shows: " + adView(screen).getText() + "; played to its end");
        // The screen posts onRewardedVideoCompleted with a delay of VIDEO_LENGTH_MS (5000 ms); it
        // runs only once the main looper is idled that far, and destroying the screen first
        // cancels it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardedVideoAd.VIDEO_LENGTH_MS));
        screen.pause().stop().destroy();
    }

    /** What the host does: creates the adapter through its factory and hands it its listeners. */
    static ITGSDKADSDK create(Activity activity, TGSDKAD sdk, Callbacks callbacks) {
        // createADSDK also keeps activity and sdk in static fields that the factory's setup checks
        // read, so those checks see the TGSDKAD of the latest create.
        ITGSDKADSDK adsdk = TGSDKADSDKFactory.createADSDK(activity, sdk);
        adsdk.setADListener(callbacks);
        adsdk.setRewardVideoADListener(callbacks);
        adsdk.setADMonitorListener(callbacks);
        return adsdk;
    }

    /** The ad screen that the last show started. */
    static ActivityController<AudienceNetworkActivity> openScreen(Activity activity) {
        // getNextStartedActivity returns the intent that show started and drops it from the queue.
        // setup() then runs onCreate, which reads the static FullScreenAd.showing, so open each
        // screen before the next show.
        return Robolectric.buildActivity(AudienceNetworkActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    static TextView adView(ActivityController<AudienceNetworkActivity> screen) {
        // setContentView makes the TextView the only child of the content frame, so child 0 is the
        // view with the placement text and the click listener.
        return (TextView) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Every listener the adapter calls; each call is kept, and printed when asked. */
    static class Callbacks implements ITGADListener, ITGRewardVideoADListener, ITGPreloadListener, ITGADMonitorListener {
        /**
         * Package-visible so TGSDKADFacebookTest can compare the calls in order and clear them.
         */
        final List<String> calls = new ArrayList<>();
        private final boolean print;

        Callbacks(boolean print) {
            this.print = print;
        }

        /**
         * Each call is kept as its method name and arguments, e.g. onADClose(facebook), the form
         * the tests' expected strings use.
         */
        private void add(String call) {
            calls.add(call);
            if (print) {
                System.out.println(call);
            }
        }

        @Override
        public void onShowSuccess(String name) {
            add("onShowSuccess(" + name + ")");
        }

        @Override
        public void onShowFailed(String name, String error) {
            add("onShowFailed(" + name + ", " + error + ")");
        }

        @Override
        public void onADClick(String name) {
            add("onADClick(" + name + ")");
        }

        @Override
        public void onADComplete(String name) {
            add("onADComplete(" + name + ")");
        }

        @Override
        public void onADClose(String name) {
            add("onADClose(" + name + ")");
        }

        @Override
        public void onADAwardSuccess(String name) {
            add("onADAwardSuccess(" + name + ")");
        }

        @Override
        public void onADAwardFailed(String name, String error) {
            add("onADAwardFailed(" + name + ", " + error + ")");
        }

        @Override
        public void onCPADLoaded(String name) {
            add("onCPADLoaded(" + name + ")");
        }

        @Override
        public void onVideoADLoaded(String name) {
            add("onVideoADLoaded(" + name + ")");
        }

        @Override
        public void onADFetchFailed(String name, String error) {
            add("onADFetchFailed(" + name + ", " + error + ")");
        }

        @Override
        public void onADAward(boolean couldReward, String name) {
            add("onADAward(" + couldReward + ", " + name + ")");
        }
    }
}
