/*
 * Connects the Facebook Audience Network SDK to the TGSDK ad interface: interstitial ads serve the
 * TGAdType3rdCP and TGAdType3rdPop types, and rewarded video serves TGAdType3rdAward. The first
 * preload reads placement ids through getFromSGPROMO, sets test-device mode and starts loading;
 * show then displays a loaded ad. The two anonymous Facebook listeners turn SDK callbacks into
 * calls on the TGSDK listeners set by the setters, and each close starts a new fetch so the next
 * show finds an ad loading or ready. The couldReward flag links calls in order: show clears it,
 * completion sets it and close reads it.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

import java.util.HashMap;
import java.util.List;

public class TGSDKADFacebook extends TGSDKADFacebookVersion {
    
    /**
     * Context for creating Facebook ad objects, set by preload and replaced on every show.
     */
    Activity activity = null;
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;

    /**
     * Filled from sdk.adflow under this network's name during the first preload, and only if not
     * already set.
     */
    private List<TGSDKADFlow.AdFlow> flows;

    /**
     * True only after onRewardedVideoCompleted for the current showing; show resets it to false.
     */
    private boolean couldReward = false;
    /**
     * Looked up by flow placement in show, on the branch taken only when checkPrice yields a flow.
     */
    private HashMap<String, Ad> ads = null;
    /**
     * Makes preload do its setup and first load once per instance; later calls only update the
     * preload listener.
     */
    private boolean hasInited = false;

    private String scene;
    private String interstitialPlacementId;
    private String rewardedPlacementId;

    /**
     * Left empty; all setup happens in preload, which needs the activity and config.
     */
    @Override
    public void init(TGSDKAD sdk) {

    }

    @Override
    public boolean checkParams(TGSDKAD sdk) {
        // Requires the FacebookPlacementId parameter check to pass, then the activity and
        // RecyclerView checks in checkADSDK; && skips the later checks once one fails.
        return TGSDKADSDKFactory.checkADSDKParams(this.name(), "FacebookPlacementId") && this.checkADSDK(sdk);
    }

    @Override
    public boolean checkADSDK(TGSDKAD sdk) {
        // Passes only if the factory accepts AudienceNetworkActivity for this network and
        // RecyclerView is present; the class probe is skipped when the activity check fails.
        return TGSDKADSDKFactory.checkADSDKActivity(this.name(), "com.facebook.ads.AudienceNetworkActivity") && checkRecyclerview();

    }

    private boolean checkRecyclerview(){
        // Probes by class name through this adapter's class loader, so a missing support library
        // shows up as ClassNotFoundException and not as a link error.
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            classLoader.loadClass("android.support.v7.widget.RecyclerView");
            return true;
        } catch (ClassNotFoundException ex) {
            TGSDKUtil.warning("Facebook require com.android.support:recyclerview-v7:25.3.1 to run");
            return false;
        }
    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config){
        // Always null here, so show skips its flow branch and relies on couldShow and the
        // interstitialAd or rewardedVideoAd fields.
        return null;
    }

    /**
     * Handles callbacks only for interstitialAd, which fetchInstitialAD attaches once when it
     * creates the object.
     */
    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDismissed(Ad ad) {
            TGSDKUtil.debug("Facebook onInterstitialDismissed: "+ad.getPlacementId());

            if (listener != null) {
                listener.onADClose(name());
            }
            // Starts the next load after a close; fetchInstitialAD reuses the existing object and
            // calls loadAd only while no ad is loaded.
            fetchInstitialAD();
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            TGSDKUtil.debug("Facebook onInterstitialDisplayed: "+ad.getPlacementId());
            if (listener != null) {
                // onShowSuccess is also sent from onLoggingImpression, so one display can reach
                // the listener through both callbacks.
                listener.onShowSuccess(name());
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Builds a message of the form "Facebook onError: <placement>, <code> - <message>",
            // which goes only to the monitor listener as a fetch failure.
            String msg = "Facebook onError: "+ad.getPlacementId()+", "+adError.getErrorCode()+" - "+adError.getErrorMessage();
            TGSDKUtil.debug(msg);
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), msg);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            TGSDKUtil.debug("Facebook onAdLoaded: "+ad.getPlacementId());

            if (preloadListener != null) {
                // Interstitial loads report as onCPADLoaded, while rewarded loads report as
                // onVideoADLoaded.
                preloadListener.onCPADLoaded(name());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            TGSDKUtil.debug("Facebook onAdClicked: "+ad.getPlacementId());

            if (listener != null) {
                listener.onADClick(name());
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            TGSDKUtil.debug("Facebook onLoggingImpression: "+ad.getPlacementId());
            if (listener != null) {
                listener.onShowSuccess(name());
            }
        }
    };

    private RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoCompleted() {
            TGSDKUtil.debug("Facebook onRewardedVideoCompleted");
            // Set before any listener is called, so onRewardedVideoClosed can read it when the
            // user closes the video.
            couldReward = true;
            if (listener != null) {
                listener.onADComplete(name());
            }
            if (monitorListener != null) {
                // The monitor hears of a successful award here at completion, not at close.
                monitorListener.onADAward(true, name());
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            TGSDKUtil.debug("Facebook onLoggingImpression: "+ad.getPlacementId());
            if (listener != null) {
                listener.onShowSuccess(name());
            }
        }

        // The reward decision is made here, at close time, from the couldReward flag set by
        // onRewardedVideoCompleted. If the video was closed before completion, the reward listener
        // gets onADAwardFailed. With no reward listener set, neither award callback fires, but the
        // close callback and the refetch still run. The monitor already heard onADAward(true) at
        // completion, so here it is told only of an early close.
        @Override
        public void onRewardedVideoClosed() {
            TGSDKUtil.debug("Facebook Reward AD onRewardedVideoClosed");
            if (rewardAdListener != null) {
                if (couldReward) {
                    rewardAdListener.onADAwardSuccess(name());
                } else {
                    rewardAdListener.onADAwardFailed(name(), "Facebook Reward AD could not completed");
                    if (monitorListener != null) {
                        monitorListener.onADAward(false, name());
                    }
                }
            }
            if (listener != null) {
                listener.onADClose(name());
            }

            fetchRewardAD();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            String msg = "Facebook onError: "+ad.getPlacementId()+", "+adError.getErrorCode()+" - "+adError.getErrorMessage();
            TGSDKUtil.debug(msg);
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), msg);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            TGSDKUtil.debug("Facebook onAdLoaded: "+ad.getPlacementId());
            if (preloadListener != null) {
                preloadListener.onVideoADLoaded(name());
            }
        }
        @Override
        public void onAdClicked(Ad ad) {
            TGSDKUtil.debug("Facebook onAdClicked: "+ad.getPlacementId());
            if (listener != null) {
                listener.onADClick(name());
            }
        }
    };

    private InterstitialAd interstitialAd;

    private RewardedVideoAd rewardedVideoAd;

    /**
     * Does nothing without an interstitial placement id, which lets reloadAd call it
     * unconditionally.
     */
    private void fetchInstitialAD(){
        if (TextUtils.isEmpty(interstitialPlacementId)) {
            return;
        }
        // Creates the ad and attaches the listener only on the first call; later calls leave a
        // loaded ad in place and reload only when isAdLoaded is false.
        if (interstitialAd == null) {
            // Instantiate an InterstitialAd object.
            interstitialAd = new InterstitialAd(activity, interstitialPlacementId);
            interstitialAd.setAdListener(interstitialAdListener);
            interstitialAd.loadAd();
        } else if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    private void fetchRewardAD(){
        // A new RewardedVideoAd is built whenever the current one is null or already loaded, and a
        // loaded one is destroyed first. Only an existing, not yet loaded instance is reused and
        // asked to load again.
        if (rewardedVideoAd != null && !rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.loadAd();
        } else {
            if (rewardedVideoAd != null) {
                rewardedVideoAd.destroy();
            }
            // Uses rewardedPlacementId as it stands; preload fills it, falling back to
            // FacebookPlacementId, and reloadAd calls this only when it is non-empty.
            rewardedVideoAd = new RewardedVideoAd(activity, rewardedPlacementId);
            rewardedVideoAd.setAdListener(rewardedVideoAdListener);
            rewardedVideoAd.loadAd();
        }
    }

    @Override
    public void preload(Activity activity, TGSDKAD sdk, TGSDKADConfig config, ITGPreloadListener preloadListener){
        // A null argument keeps the previously set preload listener.
        if (preloadListener != null) {
            this.preloadListener = preloadListener;
        }
        // The ad type of the first preload decides which format is set up. Example: a CP preload
        // followed by an Award preload returns here on the second call, rewardedPlacementId stays
        // null, and couldShow for Award stays false.
        if (hasInited) {
            return;
        }
        hasInited = true;

        // Each link of sdk.adflow.adflow is checked for null, and the map must contain the key
        // "facebook" from name().
        if (flows == null && sdk.adflow != null && sdk.adflow.adflow != null && sdk.adflow.adflow.containsKey(this.name())) {
            flows = sdk.adflow.adflow.get(this.name());
        }

        this.activity = activity;

        // In a debug environment the configured hashed id is registered as a test device, or the
        // literal "HASHED_ID" when none is configured or it is empty; otherwise test devices are
        // cleared.
        if (TGSDK.getInstance().debugEnv) {
            String hashId = sdk.getFromSGPROMO("FacebookHashedId");
            AdSettings.addTestDevice(hashId != null && hashId.length() != 0 ? hashId : "HASHED_ID");
        }else{
            AdSettings.clearTestDevices();
        }
        // Used only as the fallback placement id for rewarded video.
        String placementId = sdk.getFromSGPROMO("FacebookPlacementId");

        // Ad types other than the three listed get the setup above but load nothing.
        switch (config.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                // Interstitials need their own id; when it is empty nothing loads and couldShow
                // for CP or Pop stays false.
                interstitialPlacementId = sdk.getFromSGPROMO("FacebookInterstitialPlacementId");
                if (TextUtils.isEmpty(interstitialPlacementId)) {
                    break;
                }

                fetchInstitialAD();

                break;
            case TGAdType3rdAward:
                rewardedPlacementId = sdk.getFromSGPROMO("FacebookRewardedPlacementId");
                if (TextUtils.isEmpty(rewardedPlacementId)) {
                    rewardedPlacementId = placementId;
                }

                fetchRewardAD();

                break;
        }
    }

    /**
     * Reloads both formats regardless of which ad type was preloaded, each only when it has a
     * placement id.
     */
    @Override
    public void reloadAd(Activity activity, TGSDKAD sdk) {
        fetchInstitialAD();
        if (!TextUtils.isEmpty(rewardedPlacementId)) {
            fetchRewardAD();
        }
    }

    @Override
    public boolean couldShow(TGSDKADConfig config) {
        // An ad counts as ready only when its object exists and the SDK reports it loaded; any
        // other type logs a warning naming config.scene and returns false.
        switch (config.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                return interstitialAd != null && interstitialAd.isAdLoaded();
            case TGAdType3rdAward:
                return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
        }

        TGSDKUtil.warning(this.name() + " not support [" + config.scene + "] AD type");

        return false;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        // Null is ignored, so a listener cannot be cleared through this setter; the two setters
        // below work the same way.
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        if (listener != null) {
            this.rewardAdListener = listener;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        if (listener != null) {
            this.monitorListener = listener;
        }
    }

    @Override
    public void show(Activity activity, TGSDKAD sdk, TGSDKADConfig config) {
        this.activity = activity;
        // Cleared so that a completion from an earlier showing cannot reward this one.
        couldReward = false;

        switch (config.type) {
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                try {
                    TGSDKADFlow.AdFlow flow = checkPrice(config);
                    if (flow != null) {
                        Ad ad = ads.get(flow.placement);
                        if (ad instanceof InterstitialAd) {
                            // This local shadows the interstitialAd field and is used only on the
                            // flow branch.
                            InterstitialAd interstitialAd = (InterstitialAd) ad;
                            if (!interstitialAd.show()) {
                                if (listener != null) {
                                    listener.onShowFailed(name(), "Facebook AD show return false");
                                }
                            }

                        }
                    }else if (couldShow(config)) {
                        // couldShow has just confirmed that the field is non-null and loaded, so
                        // show() runs on a ready ad; a false result and a not-ready ad both report
                        // the same failure message.
                        if (!interstitialAd.show()) {
                            if (listener != null) {
                                listener.onShowFailed(name(), "Facebook AD show return false");
                            }
                        }
                    }else{
                        if (listener != null) {
                            listener.onShowFailed(name(), "Facebook AD show return false");
                        }
                    }
                }catch (IllegalStateException e) {
                    if (listener != null) {
                        listener.onShowFailed(name(), e.getLocalizedMessage());
                    }
                }
                break;
            case TGAdType3rdAward:
                try {
                    TGSDKADFlow.AdFlow flow = checkPrice(config);
                    if (flow != null) {
                        Ad ad = ads.get(flow.placement);
                        if (ad instanceof RewardedVideoAd) {
                            RewardedVideoAd rewardedVideoAd = (RewardedVideoAd) ad;
                            if (!rewardedVideoAd.show()) {
                                if (listener != null) {
                                    listener.onShowFailed(name(), "Facebook AD show return false");
                                }
                            }
                        }
                    }else if (couldShow(config)) {
                        // The award outcome is decided later, in onRewardedVideoClosed, from
                        // couldReward, which was reset at the top of show.
                        if (!rewardedVideoAd.show()) {
                            if (listener != null) {
                                listener.onShowFailed(name(), "Facebook AD show return false");
                            }
                        }
                    }else{
                        if (listener != null) {
                            listener.onShowFailed(name(), "Facebook AD show return false");
                        }
                    }
                }catch (IllegalStateException e) {
                    if (listener != null) {
                        listener.onShowFailed(name(), e.getLocalizedMessage());
                    }
                }
                break;
        }
    }

    @Override
    public void cleanCache() {
        // Only logs; no cached ads are released.
        TGSDKUtil.debug(this.name() + " not support cleanCache");
    }

    /**
     * This hook and the lifecycle hooks below do nothing; ad objects are replaced only inside the
     * fetch methods.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void back(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public String name() {
        // This key is used to look up flows and is passed in every listener callback.
        return "facebook";
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public String platformId() {
        // Returns a fixed platform identifier string.
        return "15";
    }

}
