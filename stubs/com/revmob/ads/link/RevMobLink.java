/*
 * Stand-in for the RevMob ad SDK's ad link: there is no ad to open, so open() reports it not
 * received.
 */
package com.revmob.ads.link;

import android.util.Log;

import com.revmob.RevMobAdsListener;

public class RevMobLink {

    private final RevMobAdsListener listener;

    public RevMobLink(RevMobAdsListener listener) {
        this.listener = listener;
    }

    public void open() {
        Log.i("RevMob", "link: no ad");
        if (listener != null) {
            listener.onRevMobAdNotReceived("No ad available");
        }
    }
}
