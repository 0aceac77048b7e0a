// Stand-in for the Audience Network SDK's ad screen: the ad being shown, as its placement id on a
// solid colour, marked as a test ad while AdSettings holds a test device. A tap clicks the ad.
package com.facebook.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AudienceNetworkActivity extends Activity {
    final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = FullScreenAd.showing;
        TextView view = new TextView(this);
        view.setText(AdSettings.isTestMode() ? ad.getPlacementId() + " (test ad)" : ad.getPlacementId());
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x3b, 0x59, 0x98));
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> ad.listener.onAdClicked(ad));
        setContentView(view);
        ad.onScreenCreated(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        ad.onScreenClosed();
        super.onDestroy();
    }
}
