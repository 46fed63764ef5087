/*
 * Fetches one alert ad as JSON on a background AsyncTask and shows it through AdActivity with a
 * title, call-to-action, decline text, click URL and optional HTML rendered in an AdView. load()
 * resets state and starts LoadContentTask. onPostExecute parses the reply on the main thread,
 * stores the fields and marks the ad loaded, either at once for plain alerts or when the AdView
 * reports its page loaded. showAlertAd() displays the stored fields; if nothing is loaded yet, it
 * sets m_showAfterLoad and loads, so the load path calls it again when ready. Every failure is
 * reported through alertAdError on the optional listener.
 */
package com.sd.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides a way to display an alert-style modal ad.
 */
public class AlertAd {

    /**
     * Same as AdListener with some tweaks
     */
    public interface AlertAdCallbackListener extends AdListener {

        /**
         * Fired on alert load
         * @param ad the alert ad that loaded successfully
         */
        public void alertAdLoaded(AlertAd ad);

        /**
         * Fired on ad displayed
         * @param ad the alert ad that was displayed
         */
        public void alertAdDisplayed(AlertAd ad);

        /**
         * Fired on load error
         * @param ad the alert ad that encountered the error
         * @param errMsg a description of the error
         */
        public void alertAdError(AlertAd ad, String errMsg);

        /**
         * Fired when the alert ad is closed
         * @param ad the alert ad that was just dismissed
         * @param didClickAd true if the close action was from a click
         * on the ad itself
         */
        public void alertAdClosed(AlertAd ad, boolean didClickAd);
    }
	/**
	 * Request code passed to startActivityForResult when the alert is shown, so the host Activity
	 * can recognise the result it gets back.
	 */
	public static final int REQUEST_CODE_ALERT_AD = 32768;
    
	/**
	 * Must be an Activity by the time the ad is displayed; any other Context makes the cast in
	 * displayAlertAd fail, which is reported as an error.
	 */
	protected Context m_context = null;
	protected AdRequest m_adRequest = null;
	private AlertAdCallbackListener m_listener = null;
	/**
	 * Set by showAlertAd before a load so the load callback displays the ad; cleared when the ad
	 * is actually displayed.
	 */
	private boolean m_showAfterLoad = false;
	/**
	 * True only after the latest load succeeded; load() clears it first, so isLoaded reports false
	 * while a reload is running.
	 */
	private boolean m_loaded = false;
    
    // parameters unique to alert ads
    private String m_title = null;
    private String m_callToAction = null;
    private String m_declineStr = null;
    private String m_clickUrl = null;
    
    // web view holding the ad's html, if any
    private AdView m_adView = null;
    
	/**
	 * The zone is kept in a new AdRequest; nothing is fetched until load() or showAlertAd() is
	 * called.
	 */
	public AlertAd(Context context, String zone) {
		m_context = context;
        m_adRequest = new AdRequest(zone);
	}

    @Deprecated
    public void setCustomParameters(Hashtable<String, String> customParameters) {
        if (m_adRequest != null) {
            m_adRequest.setCustomParameters(customParameters);
        }
    }

    /**
     * Both overloads only forward to the AdRequest, which carries the values into the next load.
     */
    public void setCustomParameters(Map<String, String> customParameters) {
        if (m_adRequest != null) {
            m_adRequest.setCustomParameters(customParameters);
        }
    }
	
	/**
	 * Set the listener for event callbacks
	 * @param listener
	 */
	public void setListener(AlertAdCallbackListener listener) {
		m_listener = listener;
	}

	/**
	 * Fetch the alert ad content, without displaying it just yet
	 */
	public void load() {
		m_adView = null; // null this in case we are attempting to reload this class's ads
		m_loaded = false;
		// The task constructor fills the request's default parameters on this thread; the integer
		// passed to execute is never read by doInBackground.
		LoadContentTask m_contentTask = new LoadContentTask(this);
		m_contentTask.execute(0);
	}
	
	/**
	 * Check if an alert ad has loaded and is ready to be displayed
	 * @return
	 */
	public boolean isLoaded() {
		return m_loaded;
	}
	
	/**
	 * Display the alert ad if it has loaded, or begin fetching
	 * an ad, and display the ad as soon as it is received
	 */
	public void showAlertAd() {
		// Example: called before any load, this sets the flag and loads; when content arrives, the
		// load path sees the flag and calls this method again, which now takes the else branch.
		if (!m_loaded) {
			m_showAfterLoad = true;
			load();
		} else {
			m_showAfterLoad = false;
			displayAlertAd(m_title, m_callToAction, m_declineStr, m_clickUrl);
		}
	}
	
	/**
	 * Packs the alert fields, plus Sharable references to this ad, the listener and the AdView
	 * (each only when present), into an intent for AdActivity of type ALERT. Any exception while
	 * building or starting it, such as a non-Activity context, goes to alertAdError and the log
	 * instead of escaping.
	 */
	private void displayAlertAd(String title, String callToAction, String declineStr, String clickUrl) {
	    try {
	    	Intent intent = new Intent(m_context, AdActivity.class);
	    	
	    	Sharable sharedSelf = new Sharable(this, "alertad self");
	    	intent.putExtra("com.senddroid.adObject", sharedSelf);
	    	
	    	if (m_listener != null) {
		    	Sharable sharedListener = new Sharable(m_listener, "alertad listener");
		    	intent.putExtra("com.senddroid.interstitial.listener", sharedListener);
	    	}
	    	
	    	if (m_adView != null) {
		    	Sharable sharedAdView = new Sharable(m_adView, "alertad adview");
		    	intent.putExtra("com.senddroid.interstitial.AdView", sharedAdView);
	    	}
	    	
	    	intent.putExtra("com.senddroid.adType", AdActivity.AdType.ALERT.name());
	    	intent.putExtra("com.senddroid.alert.title", title);
	    	intent.putExtra("com.senddroid.alert.callToAction", callToAction);
	    	intent.putExtra("com.senddroid.alert.declineMessage", declineStr);
	    	intent.putExtra("com.senddroid.interstitial.clickUrl", clickUrl);
	    	intent.putExtra("com.sendroid.interstitial.backgroundColor", Color.TRANSPARENT);
	    	
	    	((Activity)m_context).startActivityForResult(intent, REQUEST_CODE_ALERT_AD);
		} catch (Exception e) {
			if (m_listener != null) {
				m_listener.alertAdError(this, e.getMessage());
			}
			Log.e("SendDROID", "An error occurred while attempting to display AlertAd", e);
		}
	}

	/**
	 * Connect and download the response from a web server.
     * @param url
     * @return response
	 */
	private String requestGet(String url) throws IOException {

        // Issues one GET and returns the whole body as text; network failures surface as
        // IOException to doInBackground.
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);

        try {
            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();
            InputStream instream = entity.getContent();
            BufferedInputStream bis = new BufferedInputStream(instream, 8192);
            String responseValue = readInputStream(bis);
            bis.close();
            instream.close();

            return responseValue;
        } finally {
            // also closes the streams when reading fails
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Reads to end of stream; an empty body yields an empty string, which later fails JSON parsing
     * and is reported as an empty response.
     */
    private static String readInputStream(BufferedInputStream inputStream) throws IOException {
        // decoded once at the end, so a character split between two reads stays whole
        ByteArrayOutputStream str = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = inputStream.read(buffer)) != -1) {
            str.write(buffer, 0, n);
        }
        return str.toString("UTF-8");
    }

    /**
     * Runs the network call off the main thread; all parsing, field updates and listener calls
     * happen in onPostExecute on the main thread.
     */
    private class LoadContentTask extends AsyncTask<Integer, Integer, String> {
		
		private AlertAd theAd;
		
		public LoadContentTask(AlertAd alertAd) {
			theAd = alertAd;
			
			m_adRequest.initDefaultParameters(m_context);
		}
		
		@Override
		protected String doInBackground(Integer... params) {
			String url = m_adRequest.toAlertAdUrlString();
			Log.d("SendDROID", url);
            String data;
            try {
                data = requestGet(url);
            } catch (IOException e) {
                // Failures become a JSON object whose error key holds the exception message, so
                // onPostExecute treats them like an error sent by the server.
                data = "{\"error\": \"" + e.getMessage() + "\"}";
            }
            return data;
        }
		
		@Override
	    protected void onPostExecute(String jsonStr) {
			Log.d("SendDROID", jsonStr);
	        try {
				JSONObject jsonObject = new JSONObject(jsonStr);
		        
		        // An error key takes priority over every other field in the reply.
		        if (jsonObject.has("error")) {
		            if (m_listener != null) {
		            	m_listener.alertAdError(theAd, jsonObject.getString("error"));
		            }
		        } else if (jsonObject.has("type") && "alert".equals(jsonObject.getString("type"))) {
		            // All four fields are required; getString throws JSONException when one is
		            // missing, and the catch below reports the parser's message.
		            m_title = jsonObject.getString("adtitle");
		            m_callToAction = jsonObject.getString("calltoaction");
		            m_declineStr = jsonObject.getString("declinestring");
		            m_clickUrl = jsonObject.getString("clickurl");
		            
		            String html = null;		            
		            if (jsonObject.has("html")) {
		                html = jsonObject.getString("html");
		            }
		            
		            // Non-empty HTML defers readiness until the AdView's first page finishes; an
		            // empty or missing html key marks the ad loaded at once.
		            if (html != null && !"".equals(html)) {
		            	m_adView = new AdView(m_context);
		            	// Touches are blocked, so the rendered HTML cannot be clicked inside the
		            	// alert.
		            	m_adView.setTouchesEnabled(false);
		            	
		    			// turn off the horizontal and vertical scroll bars of the WebView
		    			m_adView.setVerticalScrollBarEnabled(false);
		    			m_adView.setHorizontalScrollBarEnabled(false);
		    			
		    			// load the html into the view
		    			m_adView.loadHtml(html);
		    			
		    			m_adView.setBackgroundColor(Color.TRANSPARENT);
		    			
		                m_adView.getSettings().setDefaultTextEncodingName("utf-8");
		    			
		    			// onLoaded repeats the plain-alert path below: mark loaded, notify the
		    			// listener, then show if a display was requested.
		    			m_adView.setAdViewListener(new AdView.AdViewListener() {
		    				@Override public void onLoaded(AdView adView) {
		    					m_loaded = true;
		    					if (m_listener != null) {
		    						m_listener.alertAdLoaded(theAd);
		    					}  
		    					if (m_showAfterLoad) {
		    						showAlertAd();
		    					}
		    				}
		    				@Override public void onError(AdView adView, String errMsg) {
		    					if (m_listener != null) {
		    						m_listener.alertAdError(theAd, "AlertAd details failed to load: " + errMsg);
		    					}
		    				}
		    				@Override public void onClicked(AdView adView) {
		    					if (m_listener != null) {
		    						Log.d("SendDROID", "AlertView clicked.");
		    					}
		    				}
		    				@Override public void willLeaveApplication(AdView adview) {
		    					if (m_listener != null) {
		    						Log.d("SendDROID", "AlertView leave app.");
		    					}
		    				}
		    			});
		            } else {
		            	m_loaded = true;
						if (m_listener != null) {
							m_listener.alertAdLoaded(theAd);
						}  
						if (m_showAfterLoad) {
							showAlertAd();
						}
		            }
		        } else {
		        	if (m_listener != null) {
		        		m_listener.alertAdError(theAd, "Server returned an incompatible ad");
		        	}
		        }

	        } catch (JSONException e) {
                String error;
                // Picks the message by the shape of the reply. An empty body gives a fixed text; a
                // body starting with { gives the parser's message, for example for a missing
                // adtitle key; anything else, such as an HTML error page, is passed on as the
                // message itself.
                if ("".equals(jsonStr) || jsonStr == null) {
                    error = "server returned an empty response";
                } else if (jsonStr.trim().startsWith("{")) {
                    error = e.getMessage();
                } else {
                    error = jsonStr;
                }
                if (m_listener != null) {
                    m_listener.alertAdError(theAd, error);
                }
	        }
	    }
	}

}
