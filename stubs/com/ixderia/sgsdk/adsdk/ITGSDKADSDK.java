// Stand-in for the mediation SDK's adapter interface, which is not served: the host holds and calls
// adapters only through it.
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

public interface ITGSDKADSDK {
    void init(TGSDKAD sdk);

    boolean checkParams(TGSDKAD sdk);

    boolean checkADSDK(TGSDKAD sdk);

    TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config);

    void preload(Activity activity, TGSDKAD sdk, TGSDKADConfig config, ITGPreloadListener preloadListener);

    void reloadAd(Activity activity, TGSDKAD sdk);

    boolean couldShow(TGSDKADConfig config);

    void setADListener(ITGADListener listener);

    void setRewardVideoADListener(ITGRewardVideoADListener listener);

    void setADMonitorListener(ITGADMonitorListener listener);

    void show(Activity activity, TGSDKAD sdk, TGSDKADConfig config);

    void cleanCache();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void back(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    String name();

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    String platformId();
}
