/*
 * Stand-in for the Airpush ad SDK: it pushes no notification and shows no ad; each request is
 * logged.
 */
package com.wzcekejxiy.hmpayhipjz136074;

import android.app.Activity;
import android.util.Log;

public class AirSDK {

    public AirSDK(Activity activity, AdCallbackListener listener, boolean caching) {
    }

    /** No opt-in dialog is ever shown, so the listener is never called. */
    public static void setOptinListener(AdCallbackListener.OptinListener listener) {
    }

    public void startPushNotification(boolean testMode) {
        Log.i("Airpush", "push notifications: none");
    }

    public void startIconAd() {
        Log.i("Airpush", "icon ad: no ad");
    }

    public void startSmartWallAd() {
        Log.i("Airpush", "smart wall: no ad");
    }

    public void showRichMediaInterstitialAd() {
        Log.i("Airpush", "rich media: no ad");
    }
}
