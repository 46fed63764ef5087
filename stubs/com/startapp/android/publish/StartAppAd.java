/*
 * Stand-in for the StartApp ad SDK's interstitial: it has no ad, so showAd() shows nothing.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppAd {

    public StartAppAd(Activity activity) {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }

    public boolean showAd() {
        Log.i("StartApp", "showAd: no ad");
        return false;
    }

    public void loadAd() {
        Log.i("StartApp", "loadAd: no ad");
    }
}
