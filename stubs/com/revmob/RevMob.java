/*
 * Stand-in for the RevMob ad SDK: it shows no ad. Its ads tell their listener that none was
 * received.
 */
package com.revmob;

import android.app.Activity;

import com.revmob.ads.fullscreen.RevMobFullscreen;
import com.revmob.ads.link.RevMobLink;

public class RevMob {

    private RevMob() {
    }

    public static RevMob start(Activity activity) {
        return new RevMob();
    }

    /** With no ads at all, the testing mode changes nothing. */
    public void setTestingMode(RevMobTestingMode testingMode) {
    }

    public RevMobLink createAdLink(Activity activity, RevMobAdsListener listener) {
        return new RevMobLink(listener);
    }

    public RevMobFullscreen createFullscreen(Activity activity, RevMobAdsListener listener) {
        return new RevMobFullscreen(listener);
    }
}
