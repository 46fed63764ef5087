/*
 * Loads and shows one full-screen HTML ad per instance, moving only forward through NEW, LOADING,
 * LOADED, SHOWN and DONE. load builds the interstitial or offer-wall URL from its AdRequest and
 * fetches it asynchronously. processServerResponse turns the JSON reply into close-button, ad id,
 * click URL and background settings, then loads the HTML into a new AdView whose listener moves
 * the state to LOADED. show either starts loading and flags an automatic show, or, once loaded,
 * packs the AdView, this object and the settings into an Intent and starts AdActivity for a
 * result. Every failure ends in DONE and reaches interstitialDidFail.
 */
package com.sd.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/* 
 * When the request is successfully form, this scalable WebView will be
 * displayed as the 'interstitial'. This will consume the whole screen and
 * can be customized to remove the standard close box for a custom button.
 */
public class InterstitialAd {
	/**
	 * Request codes for startActivityForResult, chosen by m_isOfferWall; the hosting activity's
	 * onActivityResult receives them.
	 */
	static final int SENDDROID_REQUEST_CODE_INTERSTIAL_AD = 32769;
	static final int SENDDROID_REQUEST_CODE_OFFERWALL_AD = 32770;
	
	/**
	 * Set when show is called before loading finishes; onLoaded reads it to call show again once
	 * LOADED.
	 */
	private boolean m_showImmediately = false;
	private Context m_context = null;
	private AdRequest m_request = null;
	private AdView m_adView = null;
	private State m_state = State.NEW;
	private InterstitialAdListener m_listener = null;
	private boolean m_showCloseButton = true;
	private int m_xButtonOffset = 0;
	private int m_yButtonOffset = 0;
	/**
	 * Kept for offer walls, since processServerResponse overwrites it only for non-offer-wall
	 * replies.
	 */
	private int m_adId = 30032;
	private String m_clickUrl = null;
	/**
	 * Protected so OfferWallAd can set it; the reply's "type" field later overwrites it.
	 */
	protected boolean m_isOfferWall = false;
	private int m_backgroundColor = Color.TRANSPARENT;
	
	/**
	 * Declaration order matters: updateState compares ordinals and only allows moves to a later
	 * constant.
	 */
	private enum State {
		NEW,
		LOADING,
		LOADED,
		SHOWN,
		DONE
	}
	
	// Interstital objects are always created by the consumer
	public InterstitialAd(Context context, String adZoneID) {
		m_context = context;
		m_listener = null;
		// Each instance owns its AdRequest, so custom parameters set through this object affect
		// only this ad.
		m_request = new AdRequest(adZoneID);
		m_showCloseButton = true;
		m_xButtonOffset = 0;
		m_yButtonOffset = 0;
		m_adId = 30032;
		m_clickUrl = null;
		m_backgroundColor = Color.TRANSPARENT;
	}
	
	public void load() {
		// Only succeeds from NEW, so each object sends at most one request; later calls fall to
		// the log branches below.
		if (updateState(State.LOADING)) {
			// Get default request parameters
			m_request.initDefaultParameters(m_context); 			
	        // Generate request url
			String requestURL;
			// The flag is read at load time, which is why OfferWallAd sets it in its constructor.
			if (m_isOfferWall) {
				requestURL = m_request.toOfferWallAdUrlString();
			} else {
				requestURL = m_request.toInterstitialAdUrlString();
			}

			Log.d("SendDROID", "Interstitial request: " + requestURL);
	        // Create async task in another thread
			WebUtils.asyncHttpRequest(requestURL, new WebUtils.AsyncHttpResponseListener() {
				@Override
				public void asyncResponse(String responseString) {
		            // Async response has been received, process the response string
					processServerResponse(responseString);
				}

				@Override
				public void asyncError(Throwable throwable) {
                    // Async request has encountered an error, pass it back to application
                    String err = "Request failed: "+throwable.getMessage();
                    interstitialFailed(InterstitialAd.this, err);
				}
			});
		} else if (m_state == State.LOADING) {
			Log.d("SendDROID", "Ignoring attempt to load interstitial... already loading!");
		} else {
			Log.w("SendDROID", "Ignoring attempt to re-load interstitial.");
		}
	}
	
	public boolean isLoaded() {
		return m_state == State.LOADED;
	}
	
	public void show() {
		switch(m_state) {
		case NEW:
			// Load the ad -- just force the auto-show flag
			load(); 
		// Reached directly and by fall-through from NEW, which has no break; the flag makes
		// onLoaded call show, which then takes the LOADED branch.
		case LOADING:
			// Ad is still loading, just set flag and show when it loads
			m_showImmediately = true;
			break;
			
		case LOADED:
			doShowAd();
			// After SHOWN, further show and load calls are ignored.
			updateState(State.SHOWN);
			break;
		// SHOWN and DONE both land here.
		default:
			Log.w("SendDROID", "Ignoring attempt to re-use interstitial.");
			break;
		}
	}
	
	private void doShowAd() {
		// Get display metrics
		DisplayMetrics metrics = Utils.getDisplayMetrics(m_context);
		// Send messages to listeners
	    if (m_listener != null) {
	    	// The listener hears interstitialWillShow before the Intent is built and the activity
	    	// starts.
	    	m_listener.interstitialWillShow(this);
	    }

	        Intent x = new Intent(m_context, AdActivity.class);
	        // Live objects travel as Sharable parcelables under fixed extra keys; the receiving
	        // activity must read exactly these key strings, spelling included.
	        Parcelable parcelable = new Sharable(m_adView, "intersitial adview");
	        Parcelable parcelObj = new Sharable(InterstitialAd.this, "interstitial self");
	        x.putExtra("com.senddroid.interstitial.AdView", parcelable);
	        if(m_listener != null)
	        {
		        Parcelable parcel = new Sharable(m_listener, "interstitial listener");
		        x.putExtra("com.senddroid.interstitial.listener", parcel);
	        }
	        x.putExtra("com.senddroid.adObject", parcelObj);
	        x.putExtra("com.senddroid.interstitial.AdView.Width", metrics.widthPixels);
	        x.putExtra("com.senddroid.interstitial.AdView.Height", metrics.heightPixels);
	        x.putExtra("com.senddroid.interstitial.showclose", m_showCloseButton);
	        x.putExtra("com.senddroid.interstitial.xoffset", m_xButtonOffset);
	        x.putExtra("com.senddroid.interstitial.ybutton", m_yButtonOffset);
	        
	        String adTypeValue;
	        if (m_isOfferWall) {
	        	adTypeValue = AdActivity.AdType.OFFERWALL.name();
	        } else {
	        	adTypeValue = AdActivity.AdType.INTERSTITIAL.name();
	        }
	        x.putExtra("com.senddroid.adType", adTypeValue);
	        x.putExtra("com.senddroid.interstitial.adId", m_adId);
	        x.putExtra("com.senddroid.interstitial.clickUrl", m_clickUrl);
	        x.putExtra("com.sendroid.interstitial.backgroundColor", m_backgroundColor);
	        ((Activity) m_context).startActivityForResult(x, m_isOfferWall ? SENDDROID_REQUEST_CODE_OFFERWALL_AD : SENDDROID_REQUEST_CODE_INTERSTIAL_AD);
	}
	
	public void setInterstitialAdListener(InterstitialAdListener listener) {
		m_listener = listener;
	}
	
	public InterstitialAdListener getInterstitialAdListener() {
		return m_listener;
	}
	
	public Map<String, String> getCustomParameters() {
		// Returns a copy, so callers editing the map do not change the request.
		return new HashMap<String, String> (m_request.getCustomParameters());
	}
	
	public void setCustomParameters(Map<String, String> customParameters) {
		m_request.setCustomParameters(customParameters);
	}
	
	private boolean updateState(State newState) {
		boolean retval = false;
		// Enum compareTo uses declaration order. From LOADED, updateState(LOADING) returns false
		// and changes nothing, while updateState(DONE) returns true.
		if (newState.compareTo(m_state) > 0) {
			synchronized(this) {
				m_state = newState;
				retval = true;
			}
		}
		return retval;
	}
	
	/**
	 * The state moves to DONE on the calling thread first, then the callback is posted to the
	 * Activity's UI thread.
	 */
	private void interstitialFailed(final InterstitialAd interstitialAd, final String error) {
		// A failed load ends this interstitial, as an ad view's error does
		updateState(State.DONE);
		if (m_listener != null) {
            ((Activity)m_context).runOnUiThread(new Runnable(){
				public void run() {
	            	m_listener.interstitialDidFail(interstitialAd, error);							
				}
			});
		}
	}
	
	// Callback when the server responds to the ad request 
	private void processServerResponse(String responseString) {
		Log.d("SendDROID", "Ad Response: "+responseString);
		JSONObject json = null;
		try {
			// Try to convert to JSON
			json = new JSONObject(responseString);
			
			// Figure out what type of ad will come next
			String adType = json.getString("type");
			// The reply's type overrides the constructor's flag, so a non-offer-wall reply to an
			// OfferWallAd is shown as an interstitial.
			m_isOfferWall = adType.equalsIgnoreCase("offerwall");
			
			String html = json.getString("html");
			// A missing html, useCustomClose, offset, adId or clickurl throws JSONException, which
			// sends the whole reply to the catch block and fails the ad.
			boolean needCloseButton = !json.getBoolean("useCustomClose");
			// We should only set the close button parameters if the server
			// responded that we need a button
			if(needCloseButton) {
				m_showCloseButton = true;
				m_xButtonOffset = json.getInt("buttonXOffset");
				m_yButtonOffset = json.getInt("buttonYOffset");
			} else {
				m_showCloseButton = false;
			}

			// If this is not an offer_wall ad, save the ad id and clickurl
			if (!m_isOfferWall) {
				m_adId = json.getInt("adId");
				m_clickUrl = json.getString("clickurl");
			}

			// If present, set the background color 
			if (json.has("backgroundColor")) {
				String adBackgroundColor = json.getString("backgroundColor");
				int backgroundColor = Color.TRANSPARENT;
				try {
					// An unparsable colour leaves the background transparent instead of failing
					// the ad.
					backgroundColor = Color.parseColor(adBackgroundColor);
				} catch (IllegalArgumentException e) {}
				m_backgroundColor = backgroundColor;
			}

			String adBaseHtml = WebUtils.wrapHtml(html);

			// Create the AdView
			m_adView = new AdView(m_context);
			m_adView.setAdViewListener(new AdView.AdViewListener() {
				public void onLoaded(AdView adView) {
					// Ad has finished loading
					if (updateState(State.LOADED)) {
						// Send messages to listener
						if (m_listener != null) { 
							m_listener.interstitialDidLoad(InterstitialAd.this);
						}
						// If the owner called show while ad was loading,
						// actually show the ad. 
						if (m_showImmediately) {
							// show now finds LOADED and starts the activity.
							show();
						}
					}
				}

				public void onError(AdView adView, String err) {
					// Update state
					if (updateState(State.DONE)) {
						// Send messages to the listener
						if (m_listener != null) {
							m_listener.interstitialDidFail(InterstitialAd.this, err);
						}
					}
				}
				
				public void onClicked(AdView adView) {
					if (m_listener != null) { 
						m_listener.interstitialActionWillBegin(InterstitialAd.this);
					}
				}

				@Override
				public void willLeaveApplication(AdView adview) {
					if (m_listener != null) {
						m_listener.interstitialActionWillLeaveApplication(InterstitialAd.this);
					}
				}
			});
			// Turn off scroll bars and show client content
			m_adView.setVerticalScrollBarEnabled(false);
			m_adView.setHorizontalScrollBarEnabled(false);

			// Enable JavaScript in the ad view
			m_adView.getSettings().setJavaScriptEnabled(true);
			// Enable light touch and send touch events to be compatible
			// with older webViews
			m_adView.getSettings().setLightTouchEnabled(true);

			JSInterface jsInterface = new JSInterface(m_adView);
			// Page script can call close() through the object registered under the name
			// "JSInterface".
			m_adView.addJavascriptInterface(jsInterface, "JSInterface");

			m_adView.loadHtml(adBaseHtml);
		} catch (JSONException e) { 
	        String error = null;
	        // Match up the error
	        if (json != null && json.has("error")) {
	        	try {
	            	error = json.getString("error");
				} catch (JSONException jsEx) {
					error = e.getMessage();
					Log.e("SendDROID", "Error parsing error string", jsEx);					
				}
	        } else if ("".equals(responseString)) {
	        	error = "Received a blank response from server";
	        } else {
	        	// If the response doesn't start with a {, it isn't JSON so
	        	// just pass it on to the publisher.
	        	if (!responseString.trim().startsWith("{")) { 
	        		error = responseString;
	        	} else {
	        		// Error parsing, just pass the message
	        		error = e.getMessage();
	        		Log.e("SendDROID", "Error parsing response:", e);
	        	}
	        }
			// Notify listener of ad failure
			interstitialFailed(InterstitialAd.this, error);
		}
	}

	private class JSInterface  {
		private AdView m_adView;
		public JSInterface(AdView adView) {
			m_adView = adView;
		}

		@JavascriptInterface
		public void close() {
			// Check to see if our context is still valid
			if (m_adView.getAdContext() != null) {
				final Context context = m_adView.getAdContext(); 
				((Activity)context).runOnUiThread(new Runnable(){
					public void run(){
		                // Clear the ad context
		                m_adView.setAdContext(null);

		                // Finish the containing activity
						((Activity)context).finish();						
					}
				});
			}
		}		
	}	
}
