/*
 * Bundles an ad type with untyped arguments for AirpushAsync.
 */
package com.dranolin.gamecore;

public class AsyncAdConfig {
	public enum AdType {
		Interstitial, OfferWall, Icon
	};

	public Object param1;
	public Object param2;
	public Object param3;
	public Object param4;
	public AdType adType;
}
