/*
 * Stand-in for the RevMob ad SDK's listener: the callbacks its callers implement.
 */
package com.revmob;

public interface RevMobAdsListener {
    void onRevMobAdReceived();

    void onRevMobAdNotReceived(String message);

    void onRevMobAdDismiss();

    void onRevMobAdClicked();

    void onRevMobAdDisplayed();
}
