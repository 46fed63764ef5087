/*
 * Stand-in for the Vungle video ad SDK: no video is ever available.
 */
package com.vungle.sdk;

import android.app.Activity;
import android.util.Log;

public class VunglePub {

    public static void init(Activity activity, String appId) {
        Log.i("Vungle", "init " + appId);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static boolean isVideoAvailable() {
        Log.i("Vungle", "no video available");
        return false;
    }

    public static void displayAdvert() {
    }
}
