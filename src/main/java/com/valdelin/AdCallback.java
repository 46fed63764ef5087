/*
 * Callbacks for one interstitial display: whether it appeared, and then its click and close.
 */
package com.valdelin;

/**
 * Outcome of showing an interstitial.
 */
public interface AdCallback {
	void onAdShown();
	void onAdNotShown();
	void onAdClose();
	void onAdClicked();
}
