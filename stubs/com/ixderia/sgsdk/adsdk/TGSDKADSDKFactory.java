// Stand-in for the mediation SDK's adapter factory, which is not served: it creates the adapter and
// keeps the Activity and the TGSDKAD the host set up, for the adapter's setup checks.
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

public class TGSDKADSDKFactory {
    private static Activity activity = null;
    private static TGSDKAD sdk = null;

    public static ITGSDKADSDK createADSDK(Activity activity, TGSDKAD sdk) {
        TGSDKADSDKFactory.activity = activity;
        TGSDKADSDKFactory.sdk = sdk;
        ITGSDKADSDK adsdk = new TGSDKADFacebook();
        adsdk.init(sdk);
        return adsdk;
    }

    public static boolean checkADSDKParams(String name, String... keys) {
        for (String key : keys) {
            if (TextUtils.isEmpty(sdk.getFromSGPROMO(key))) {
                TGSDKUtil.warning(name + " require SGPROMO param " + key);
                return false;
            }
        }
        return true;
    }

    public static boolean checkADSDKActivity(String name, String className) {
        try {
            activity.getPackageManager().getActivityInfo(new ComponentName(activity, className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            TGSDKUtil.warning(name + " require activity " + className + " in AndroidManifest.xml");
            return false;
        }
    }
}
