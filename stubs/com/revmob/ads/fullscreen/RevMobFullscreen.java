/*
 * Stand-in for the RevMob ad SDK's full-screen ad: there is no ad to show, so show() reports it
 * not received.
 */
package com.revmob.ads.fullscreen;

import android.util.Log;

import com.revmob.RevMobAdsListener;

public class RevMobFullscreen {

    private final RevMobAdsListener listener;

    public RevMobFullscreen(RevMobAdsListener listener) {
        this.listener = listener;
    }

    public void show() {
        Log.i("RevMob", "fullscreen: no ad");
        if (listener != null) {
            listener.onRevMobAdNotReceived("No ad available");
        }
    }
}
