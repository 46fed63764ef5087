/*
 * Extends AdRequest with push-ad URLs. initDefaultParameters adds four epoch-second timestamps,
 * read from the library's shared preferences and keyed by package name, to the inherited
 * parameters. Each to...String method joins a base URL, an ad type where one applies, and both
 * parameter maps. createNotificationURL and createIconURL are synchronized aliases for the
 * notification and icon builders, and the opt-in URL uses its own base with no ad type.
 */
package com.sd.ads;

import android.content.Context;
import android.content.SharedPreferences;

// Values of these constants used in the request URL
class PushAdRequest extends AdRequest {
    /**
     * Read from the "<package> installed" key that InstallTracker writes after a successful
     * report.
     */
    static final String PARAMETER_INSTALLED = "inst"; // Time -- epoch seconds -- when app was installed
    static final String PARAMETER_LASTACTIVITY = "act"; // Time -- epoch seconds -- when app was last active
    static final String PARAMETER_LASTAD = "last"; // Time -- epoch seconds -- when push was last shown
    static final String PARAMETER_LASTICON = "icon"; // Time -- epoch seconds -- when push icon was last shown

    /**
     * Sent as the adtype query value that selects the kind of push ad.
     */
    static final String AD_TYPE_NOTIFICATION = "4"; // Status bar notification ad
    static final String AD_TYPE_ICON = "9"; // Push icon ad 

	/** Creates an empty ad request */
    PushAdRequest() { }
    
    /** Creates a request using the specified zone identifier */
    PushAdRequest(String adZoneID) {
        super(adZoneID);
    }

    /**
     * Must run before the URL builders, or the timestamps are absent; the parent's defaults are
     * put first, so these four keys win on any collision.
     */
    public void initDefaultParameters(Context context) {
    	// Call parent method
    	super.initDefaultParameters(context);

    	// Default parameters for the push ad
		SharedPreferences settings = context.getSharedPreferences(SD.SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);

		// A missing key yields "0"; for example, an app whose install was never tracked sends
		// inst=0.
		parameters.put(PARAMETER_INSTALLED, Long.toString(settings.getLong(context.getPackageName()+" installed", 0)));
		parameters.put(PARAMETER_LASTACTIVITY, Long.toString(settings.getLong(context.getPackageName()+" lastActivity", 0)));
		parameters.put(PARAMETER_LASTAD, Long.toString(settings.getLong(context.getPackageName()+" lastAd", 0)));
		parameters.put(PARAMETER_LASTICON, Long.toString(settings.getLong(context.getPackageName()+" lastIcon", 0)));
    }
    
    /**
     * Returns URL referencing a notification ad, with adtype=4 and the request parameters.
     *
     * @return A URL referencing a server-side script that will return a notification ad as a response.
     */
    public synchronized String createNotificationURL() throws IllegalStateException {
        return toNotificationString();
    }
    
    /**
     * Returns URL referencing an icon ad, with adtype=9 and the request parameters.
     *
     * @return A URL referencing a server-side script that will return an icon ad as a response.
     */
    public synchronized String createIconURL() throws IllegalStateException {
        return toIconString();
    }
    
    public synchronized String toNotificationString() {
        // Add mandatory and optional values to the notification URL
        StringBuilder urlString = new StringBuilder();
        // adserverURL is inherited from AdRequest; the notification and icon builders differ only
        // in the adtype value.
        String adServerURL = adserverURL + "?adtype=" + AD_TYPE_NOTIFICATION;

        urlString.append(adServerURL);
        appendParameters(urlString, parameters);
        appendParameters(urlString, customParameters);
        return urlString.toString();
    }
    
    public synchronized String toIconString() {
        // Add mandatory and optional values to the icon URL
        StringBuilder urlString = new StringBuilder();
        String adServerURL = adserverURL + "?adtype=" + AD_TYPE_ICON;

        urlString.append(adServerURL);
        appendParameters(urlString, parameters);
        appendParameters(urlString, customParameters);
        return urlString.toString();
    }
    
    public synchronized String toOptinString() {
        // Add mandatory and optional values to the opt-in URL
        StringBuilder urlString = new StringBuilder(System.getProperty(SERVER_PROPERTY, "http://push.adnetwork.example") + "/optin.php");
        
        appendParameters(urlString, parameters);
        appendParameters(urlString, customParameters);
        return urlString.toString();
    }
}
