/*
 * Stand-in for the ValdeLin ad service's SDK engine: it has no ad. A request answers onNoAd and
 * showAd answers onAdNotShown.
 */
package com.valdelin;

import android.app.Activity;
import android.util.Log;

public class ValdeLinSDK {

    public ValdeLinSDK(Activity activity) {
    }

    public void initialize() {
        Log.i("ValdeLin", "initialized");
    }

    public void requestInterstitial(String placement, InterstitialRequestCallback callback) {
        Log.i("ValdeLin", "interstitial " + placement + ": no ad");
        callback.onNoAd();
    }

    public boolean isInterstitialLoaded() {
        return false;
    }

    public void showAd(AdCallback callback) {
        Log.i("ValdeLin", "showAd: no ad");
        callback.onAdNotShown();
    }
}
