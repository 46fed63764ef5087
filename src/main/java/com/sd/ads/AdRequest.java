/*
 * Collects ad targeting values for one request and turns them into an ad server URL. Public
 * setters and initDefaultParameters(Context) fill the parameters map, and callers add their own
 * entries to customParameters. buildBaseUrlString merges the two maps, URL-encodes them onto
 * adserverURL, and the to*UrlString methods then add the adtype value. Both maps are synchronized
 * and their compound steps also lock the map itself, so setters may run on other threads while a
 * URL is built.
 */
package com.sd.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class AdRequest {

	public static final String TAG = "AdRequest";

	protected final Map<String, String> parameters;

	protected String adserverURL;

	protected final Map<String, String> customParameters;

	String adType;

	static final String AD_TYPE_BANNER = "1";
	static final String AD_TYPE_INTERSTITIAL = "2";
	static final String AD_TYPE_OFFERWALL = "7";
	static final String AD_TYPE_DIALOG = "10";

	protected static final String SERVER_BASE_URL = "https://push.adserver.example";

	// System property that points the ad server URLs at another server, e.g. a local one for runs
	static final String SERVER_PROPERTY = "senddroid.server";

	protected static final String OPTIN_DATA_URL = "https://push.adserver.example/optin.php";

	private static final String PARAMETER_ZONE = "app";
	private static final String PARAMETER_USER_AGENT = "ua";
	private static final String PARAMETER_LATITUDE = "lat";
	private static final String PARAMETER_LONGITUDE = "long";
	private static final String PARAMETER_CONNECTION_SPEED = "connection_speed";

	static final String PARAMETER_CARRIER_ID="carrier_id";
	static final String PARAMETER_CARRIER_NAME="carrier";
	static final String PARAMETER_RESPONSE_FORMAT="format";
	static final String PARAMETER_DEVICE_ID = "udid";
	static final String PARAMETER_ANDROID_ID = "android_id";
	static final String PARAMETER_LANGUAGES = "languages";
	static final String PARAMETER_SCREEN_DENSITY = "sd";
	static final String PARAMETER_HOUROFDAY = "hour";
	
	AdRequest() {
		this.parameters = Collections
				.synchronizedMap(new HashMap<String, String>());
		// The system property, when set, replaces only the host part; "/ad.php" is added to
		// whichever base is chosen.
		this.adserverURL = System.getProperty(SERVER_PROPERTY, SERVER_BASE_URL) + "/ad.php";
		this.customParameters = Collections
				.synchronizedMap(new HashMap<String, String>());
		// Requests default to banner ads until setAdType changes the type.
		this.adType = AD_TYPE_BANNER;
	}

	/**
	 * Create an AdRequest with a valid zone identifier
	 * 
	 * @param zone
	 *            The zone identifier.
	 */
	public AdRequest(String zone) {
		this();
		this.setZone(zone);
	}

	/**
	 * Writes device and environment values into parameters and overwrites any earlier values under
	 * the same keys. Carrier values may be null; they are still put here, and appendParameters
	 * leaves null values out of the URL.
	 */
	void initDefaultParameters(Context context) {
		String carrierName = Utils.getCarrier(context);
		String carrierId = Utils.getCarrierId(context);
		String userAgent = Utils.getUserAgentString(context);

		parameters.put(PARAMETER_RESPONSE_FORMAT, "json");

		String deviceId = Utils.getDeviceIdMD5(context);
		// A null or empty hash adds no udid key, so the server never receives an empty value.
		if (deviceId != null && deviceId.length() > 0) {
			parameters.put(PARAMETER_DEVICE_ID, deviceId);
		}
		
		deviceId = Utils.getDeviceOpenUDIDMD5(context);
		if (deviceId != null && deviceId.length() > 0) {
			parameters.put(PARAMETER_ANDROID_ID, deviceId);
		}

		parameters.put(PARAMETER_LANGUAGES, Locale.getDefault().getLanguage());
		parameters.put(PARAMETER_CARRIER_NAME, carrierName);
		parameters.put(PARAMETER_CARRIER_ID, carrierId);
		parameters.put("sdk", "senddroid-v" + SD.getVersion());

		if (userAgent != null) {
			parameters.put("ua", userAgent);
		}

		DisplayMetrics displayMetrics = Utils.getDisplayMetrics(context);

		// Uses the default locale, so a density of 2.0 becomes "2.00", or "2,00" in locales with a
		// comma decimal separator.
		String density = String.format(Locale.getDefault(), "%1.2f", displayMetrics.density);
		parameters.put(PARAMETER_SCREEN_DENSITY, density);
		parameters.put("w",	String.format(Locale.getDefault(), "%d", displayMetrics.widthPixels));
		parameters.put("h",	String.format(Locale.getDefault(), "%d", displayMetrics.heightPixels - 30));

		String dpiString = String.format(Locale.getDefault(), "DPI = %d, ",	displayMetrics.densityDpi);
		String sizeString = dpiString + "Density: " + density + ", Screen: " + displayMetrics.widthPixels + " X " + displayMetrics.heightPixels;
		
		Log.d("SendDROID", sizeString);

		// o means orientation with possible values of
		// l,landscape;p,portrait;x,unspecified
		int orientation = Utils.getDeviceOrientation(context);
		// Any orientation other than landscape or undefined, such as portrait, is sent as "p".
		String value = "p"; // portrait;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			value = "l"; // landscape
		} else if (orientation == Configuration.ORIENTATION_UNDEFINED) {
			value = "x";
		}
		parameters.put("o", value);
		
		// "HH" gives the local hour on a 24-hour clock with two digits, for example "21" at 9 pm.
		SimpleDateFormat sdf = new SimpleDateFormat("HH"); 
		parameters.put(PARAMETER_HOUROFDAY, sdf.format( Calendar.getInstance().getTime()));
	}

	String getAdserverURL() {
		return adserverURL;
	}

	/**
	 * Set the ad server URL
	 * 
	 * @param adserverURL
	 *            The {@link String} to set the ad server URL
	 * 
	 */
	public void setAdserverURL(String adserverURL) {
		// A null or empty argument is ignored, and the current URL is kept.
		if (adserverURL != null && adserverURL.length() > 0) {
			this.adserverURL = adserverURL;
		}
	}

	/**
	 * Set the user agent to be passed to the ad server
	 * 
	 * @param userAgent
	 *            The {@link String} that represents the user agent
	 * @return AdRequest for chaining
	 */
	public AdRequest setUa(String userAgent) {
		if (userAgent != null) {
			synchronized (parameters) {
				parameters.put(PARAMETER_USER_AGENT, userAgent);
			}
		}
		return this;
	}

	/**
	 * This is final because the constructor calls it. A null zone leaves any existing "app" value
	 * as it is.
	 */
	final AdRequest setZone(String zone) {
		if (zone != null) {
			synchronized (parameters) {
				parameters.put(PARAMETER_ZONE, zone);
			}
		}
		return this;
	}

	/**
	 * Set the latitude for the location targeting ads
	 * 
	 * @param latitude
	 *            The {@link String} that represents the latitude
	 * @return AdRequest for chaining
	 */
	public AdRequest setLatitude(String latitude) {
		if (latitude != null) {
			synchronized (parameters) {
				parameters.put(PARAMETER_LATITUDE, latitude);
			}
		}
		return this;
	}

	/**
	 * Set the longitude for the location targeting ads
	 * 
	 * @param longitude
	 *            The {@link String} that represents the longitude
	 * @return AdRequest for chaining
	 */
	public AdRequest setLongitude(String longitude) {
		if (longitude != null) {
			synchronized (parameters) {
				parameters.put(PARAMETER_LONGITUDE, longitude);
			}
		}
		return this;
	}

	public AdRequest setConnectionSpeed(Integer connectionSpeed) {
		if (connectionSpeed != null) {
			synchronized (parameters) {
				// Stored as a decimal string, for example 3 becomes "3". getConnectionSpeed parses
				// it back into a number.
				parameters.put(PARAMETER_CONNECTION_SPEED,
						String.valueOf(connectionSpeed));
			}
		}
		return this;
	}

	public String getUa() {
		String result = null;
		synchronized (parameters) {
			result = parameters.get(PARAMETER_USER_AGENT);
		}
		return result;
	}

	public String getZone() {
		String zone = null;
		synchronized (parameters) {
			zone = parameters.get(PARAMETER_ZONE);
		}
		return zone;
	}

	public String getLatitude() {
		String latitude = null;
		synchronized (parameters) {
			latitude = parameters.get(PARAMETER_LATITUDE);
		}
		return latitude;
	}

	public String getLongitude() {
		String longitude = null;
		synchronized (parameters) {
			longitude = parameters.get(PARAMETER_LONGITUDE);
		}
		return longitude;
	}

	public Integer getConnectionSpeed() {
		String connectionSpeed = null;
		synchronized (parameters) {
			connectionSpeed = parameters.get(PARAMETER_CONNECTION_SPEED);
		}
		// Returns null when no speed was set. A stored value that is not a number would make
		// Integer.parseInt throw NumberFormatException.
		return getIntParameter(connectionSpeed);
	}

	@Deprecated
	public void setCustomParameters(Hashtable<String, String> cParams) {
		synchronized (customParameters) {
			// Copies entry by entry, adding to the existing custom parameters rather than
			// replacing them.
			for (String key : cParams.keySet()) {
				customParameters.put(key, cParams.get(key));
			}
		}
	}

	public void setCustomParameters(Map<String, String> cParams) {
		synchronized (customParameters) {
			// A non-null map is merged into the existing entries, overwriting keys that match.
			// Null is the only way to clear all custom parameters.
			if (cParams != null) {
				customParameters.putAll(cParams);
			} else {
				customParameters.clear();
			}
		}
	}

	public Map<String, String> getCustomParameters() {
		// Returns a copy, so changes made by the caller do not reach the request.
		return new HashMap<String, String>(customParameters);
	}

	Map<String, String> getPrivateParameters() {
		// Returns the live internal map, so whatever a caller puts into it appears in the next URL
		// that is built.
		return parameters;
	}

	public boolean isTestMode() {
		// The check ignores case, so "TEST" under "mode" also counts as test mode.
		return "test".equalsIgnoreCase(customParameters.get("mode"));
	}

	public void setTestMode(boolean isTestMode) {
		if (isTestMode) {
			customParameters.put("mode", "test");
		} else if ("test".equalsIgnoreCase(customParameters.get("mode"))) {
			customParameters.remove("mode");
		}
	}

	void setAdType(String adType) {
		this.adType = adType;
	}

	String buildBaseUrlString() {
		int size = parameters.size() + customParameters.size();
		// With a load factor of 1, the map is sized to hold every entry without resizing.
		Map<String, String> combinedParams = new HashMap<String, String>(size,
				1);

		synchronized (customParameters) {
			combinedParams.putAll(customParameters);
		}
		// Built-in parameters are copied second, so they overwrite custom ones with the same key.
		// For example, a custom "app"="x" with zone "123" produces app=123.
		synchronized (parameters) {
			combinedParams.putAll(parameters);
		}

		StringBuilder builderToString = new StringBuilder();

		builderToString.append(adserverURL);
		appendParameters(builderToString, combinedParams);

		String url = builderToString.toString();

		return url;
	}

	@Deprecated
	String toAlertAdUrlString() {
		return buildBaseUrlString() + "&adtype=" + AD_TYPE_DIALOG;
	}

	@Deprecated
	String toInterstitialAdUrlString() {
		return buildBaseUrlString() + "&adtype=" + AD_TYPE_INTERSTITIAL;
	}

	@Deprecated
	String toOfferWallAdUrlString() {
		return buildBaseUrlString() + "&adtype=" + AD_TYPE_OFFERWALL;
	}

	String toUrlString() {
		// Adds adtype after the encoded query string, for example "...&adtype=1" for a banner
		// request.
		return buildBaseUrlString() + "&adtype=" + adType;
	}

	static Integer getIntParameter(String stringValue) {
		// Null passes straight through as null and is not treated as zero.
		return stringValue != null ? Integer.parseInt(stringValue) : null;
	}

	static void appendParameters(StringBuilder builderToString,
			Map<String, String> parameters) {
		if (parameters != null) {
			boolean hasParms = false;
			if (builderToString.indexOf("?") >= 0) {
				hasParms = true;
			}

			for (Map.Entry<String, String> stringStringEntry : parameters
					.entrySet()) {
				String value = stringStringEntry.getValue();
				if (value != null) {
					try {
						if (hasParms) {
							builderToString.append('&');
						} else {
							builderToString.append('?');
							hasParms = true;
						}
						builderToString
								.append(URLEncoder.encode(
										stringStringEntry.getKey(), "UTF-8"))
								.append('=')
								.append(URLEncoder.encode(value, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						Log.e("SendDROID", "couldn't urlencode parameters", e);
					}
				}
			}
		}
	}
}
