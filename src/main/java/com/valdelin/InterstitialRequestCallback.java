/*
 * Three exclusive answers to a request: an ad is ready, none was available, or the request failed.
 */
package com.valdelin;

/**
 * Outcome of requesting an interstitial.
 */
public interface InterstitialRequestCallback {
	void onAdRequestSuccess();
	void onNoAd();
	void onAdRequestFailure();
}
