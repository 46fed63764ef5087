/*
 * Reports the app's install to a tracking server once per package. reportInstall stores the
 * context, app id and package name on the singleton. It then reads a "<package> installed"
 * timestamp from the library's shared preferences, and only when that value is 0 does it capture
 * the user agent and start a thread running mTrackInstall. The runnable reads those same fields to
 * build a GET URL with pkg, an optional encoded app id, a hashed device id and an optional encoded
 * user agent. On HTTP 200 it writes the current epoch seconds under the key, so later launches
 * skip the report.
 */
package com.sd.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Used to track the installation of your app with SendDROID so you can
 * monitor the number of installs generated from mobile advertising. All you
 * need to do is call reportInstall() when your app launches, add additional 
 * parameters for your application id or to customize tracking, and we'll do 
 * the rest. 
 */
public class InstallTracker {
	/**
	 * Used only when the system property named by AdRequest.SERVER_PROPERTY is unset;
	 * TRACK_HANDLER is appended to whichever base is chosen.
	 */
	private static String TRACK_HOST = "push.adnetwork.example";
	private static String TRACK_HANDLER = "/install.php";
	
	private Context mContext = null;
	private String mPackageName = null;
	private String mAppId = null;
	private String ua = null;
	private static InstallTracker mInstance = null;
	private AdLog adLog = new AdLog(this);
	
	private InstallTracker() {}
	
	/**
	 * Returns the singleton instance of InstallTracker.
	 * @return Returns InstallTracker instance.
	 */
	public static InstallTracker getInstance() {
		// Created lazily on first call; every later call returns the same object, so its fields
		// hold the arguments of the most recent reportInstall.
		if (mInstance == null) {
			mInstance = new InstallTracker();
		}
		return mInstance;
	}
		
	/**
	 * Tracks the installation of an application without an application id.
	 * @param context The context of the install.
	 */
	public void reportInstall(Context context) {
		// A null id makes the runnable leave the app parameter out of the URL.
		reportInstall(context, null);
	}
	 
	/**
	 * Tracks the installation of an application.
	 * @param context The context of the install.
	 * @param applicationId The SendDROID ad service application id.
	 */
	public void reportInstall(Context context, String applicationId) {
		// With a null context the call does nothing and logs nothing.
		if (context != null) {
	        // Store the reference to the client
			mContext = context;
	        mAppId = applicationId;  
	        // The package name forms the preference key read here and written by the runnable on
	        // success; PushAdRequest reads the same key, so all three must build it identically.
	        mPackageName = mContext.getPackageName();
	        
			SharedPreferences settings = mContext.getSharedPreferences(SD.SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
	           
	        // Find when the client was installed
	        long installed = settings.getLong(mPackageName+" installed", 0);
	        // 0 is the default for a missing key, meaning no successful report yet; any stored
	        // value skips the network call entirely.
	        if (installed == 0) {
	    		// The user agent is taken on the calling thread before the worker starts and is
	    		// handed over through the ua field.
	    		ua=Utils.getUserAgentString(mContext);
	        	// The request runs off the caller's thread; a failed attempt never writes the key,
	        	// so the next reportInstall retries.
	        	new Thread(mTrackInstall).start();
	        } else {
	        	Log.i("com.sd.ads.InstallTracker", "Install already tracked");
	        }
		}
	}
	
	public void setLogLevel(int logLevel) {
		adLog.setLogLevel(logLevel);
	}
	
	private Runnable mTrackInstall = new Runnable() {
		public void run() {
	        // Create URL string
			StringBuilder urlStr=new StringBuilder(System.getProperty(AdRequest.SERVER_PROPERTY, "http://"+TRACK_HOST) + TRACK_HANDLER);

			urlStr.append("?pkg="+mPackageName);
			
			if (mAppId != null) {
				try {
					// An encoding failure silently drops the parameter instead of aborting the
					// report.
					urlStr.append("&app="+URLEncoder.encode(mAppId, "UTF-8"));
				} catch (Exception e) {}
			}
			
			String device_id = Utils.getDeviceIdMD5(mContext);
			
			urlStr.append("&udid="+device_id);

			if (ua != null) {
				try {
					urlStr.append("&ua="+URLEncoder.encode(ua, "UTF-8"));
				} catch (Exception e) {}				
			}
			
			String requestURLString = urlStr.toString();
			adLog.log(3, Log.DEBUG, "com.sd.ads.InstallTracker", "Install track: "+requestURLString);

			// Create client, create get, execute, and get the status code
	        DefaultHttpClient httpclient = new DefaultHttpClient();
	        HttpGet httpget = new HttpGet(requestURLString);
	        HttpResponse response = null; 
	        
	        try { 
	        	// Either exception logs and returns before the preference is written, leaving the
	        	// install untracked for a later retry.
	        	response = httpclient.execute(httpget);
	        } catch (ClientProtocolException e) {
	            Log.i("com.sd.ads.InstallTracker", "Install track failed: ClientProtocolException (no signal?)");
	            return;
	        } catch (IOException e) {
	            Log.i("com.sd.ads.InstallTracker", "Install track failed: IOException (no signal?)");
	            return;
	        } finally {
	            // only the status line is read, which the response already holds
	            httpclient.getConnectionManager().shutdown();
	        }
            		
		    // If the status code is 200 then store a flag in the settings so we
		    //   know we already tracked the installation.
        
		    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// Any status other than 200, including other 2xx codes, is treated as failure and
				// stores nothing.
				Log.i("com.sd.ads.InstallTracker", "Install track failed: Status code "+response.getStatusLine().getStatusCode()+" != "+HttpStatus.SC_OK);
		    } else {
				Log.i("com.sd.ads.InstallTracker", "Install track successful");

	        	SharedPreferences settings = mContext.getSharedPreferences(SD.SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor editor = settings.edit();
				// Integer division by 1000 already truncates to whole seconds; PushAdRequest sends
				// this value as "inst".
				editor.putLong(mPackageName+" installed", (long) Math.floor(System.currentTimeMillis() / 1000));  
				// commit writes synchronously on this worker thread, so once it returns a new
				// reportInstall sees a nonzero value.
				editor.commit();
	        }
		}
	};
}
