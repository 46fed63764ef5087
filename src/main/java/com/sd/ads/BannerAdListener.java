package com.sd.ads;

/**
 * Same as AdListener with some tweaks
 */
public interface BannerAdListener extends AdListener {

    /**
     * Fired on ad received successfully
     * @param bannerView the banner ad that loaded
     */
    public void onReceiveBannerAd(BannerAd bannerView);

    /**
     * Fired on error
     * @param bannerView the banner ad that failed to load
     */
    public void onBannerAdError(BannerAd bannerView, String errMsg);

    /**
     * Fired on successful click of banner ad
     * @param bannerView the banner ad that was clicked.
     */
    public void onBannerAdFullscreen(BannerAd bannerView);

    /**
     * Fired on dismissal of fullscreen ad after a successful call to
     * onBannerAdFullscreen().
     * @param bannerView the fullscreen banner ad that was dismissed
     */
    public void onBannerAdDismissFullscreen(BannerAd bannerView);

    /**
     * Fired when the app leaves to browser to open some store link
     * @param bannerView the banner ad that was clicked
     */
    public void onBannerAdLeaveApplication(BannerAd bannerView);
}
