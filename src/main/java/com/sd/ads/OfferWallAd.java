/*
 * An interstitial that, by setting m_isOfferWall right after construction and before any load,
 * requests the offer-wall URL and starts AdActivity with the offer-wall type and request code.
 */
package com.sd.ads;

import android.content.Context;

/* 
 * When the OfferWallAdRequest is successfully form, this scalable WebView will be 
 * displayed as the 'asynchronous offers wall'. This will consume the whole screen and 
 * can be customized to remove the standard close box for a custom button (not recommended). 
 */
public class OfferWallAd extends InterstitialAd{

	public OfferWallAd(Context context, String adZoneID) {
		super(context, adZoneID);
		m_isOfferWall = true;
	}

}
