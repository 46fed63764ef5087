package com.sd.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Requests ads from the server through the WebUtils class
 * and returns the resulting AdView to the caller.
 */
public class AdManager {
	
	interface AdManagerListener {
		void success(AdRequest request, AdView ad);
		void error(AdRequest request, String error);
	}
	
	AdManager() {
		super();
	}
	
	/**
	 * Both arguments are required. The listener gets an error for an "error" key, a failed
	 * request or a response that fails to parse, and success only once the view has loaded.
	 */
	static void request(final Context ctx, final AdRequest request, final AdManagerListener listener) {
		//Ensure request and listener are not null
		if (request == null) {
			throw new IllegalStateException("AdRequest must not be null");
		}
		
		if (listener == null) {
			throw new IllegalStateException("AdManagerListener must not be null");
		}
		
		String url = request.toUrlString();		
		Log.d("SendDROID", "Banner Request URL: " + url);
		WebUtils.asyncHttpRequest(url, new WebUtils.AsyncHttpResponseListener() {
			
			@Override
			public void asyncResponse(String response) {
				Log.d("SendDROID", "Response: " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);					
					if (jsonObject.has("error")) {
						listener.error(request, jsonObject.getString("error"));
					} else {	
						final AdView adview = buildAdView(ctx, jsonObject);
						listenForLoaded(adview, request, listener);
						
					}
				} catch (JSONException ex) {
					Log.e("SendDROID", "an error occurred while processing JSON response", ex);		
					listener.error(request, ex.getMessage());
				}
			}
			
			@Override
			public void asyncError(Throwable throwable) {
				listener.error(request, "AsyncError: " + throwable.toString());		
			}
		});
	}
	
	private static void listenForLoaded(final AdView adview, final AdRequest request, final AdManagerListener listener) {
		adview.setAdViewListener(new AdView.AdViewListener() {
			
			@Override
			public void willLeaveApplication(AdView adview) {
				//Do nothing
			}
			
			@Override
			public void onLoaded(AdView view) {
				listener.success(request, adview);
			}
			
			@Override
			public void onError(AdView view, String error) {
				listener.error(request, error);
			}
			
			@Override
			public void onClicked(AdView adview) {
				//Do nothing
			}
		});
	}
	
	/**
	 * "html" is optional, and null is handed on as is. "adWidth" and "adHeight" are required;
	 * their absence surfaces as a JSONException, which the listener gets as an error.
	 */
	private static AdView buildAdView(final Context ctx, JSONObject json) throws JSONException {
		final AdView adView = new AdView(ctx);
		String htmlBody = null;
		
		if (json.has("html")) {
			htmlBody = json.getString("html");
		}
		
		int widthDips = json.getInt("adWidth");
		int heightDips = json.getInt("adHeight");
		
		final String html = WebUtils.wrapHtml(htmlBody, widthDips, heightDips);		
		adView.loadHtml(html);
		
		// Size the view to the creative's dimensions, converted from dips to pixels
		final DisplayMetrics metrics = Utils.getDisplayMetrics(ctx);
		
		// Converts dips to pixels, truncating: 320x50 at density 1.5 gives 480x75.
		widthDips = (int) (widthDips * metrics.density);
		heightDips = (int) (heightDips * metrics.density);
		
		final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(widthDips, heightDips);
		lp.gravity = android.view.Gravity.CENTER;
		adView.setLayoutParams(lp);

		return adView;
	}
}
