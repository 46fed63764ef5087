/*
 * Static helpers only. Telephony lookups return null where the service is missing, and both device
 * ids pass through the private md5 helper before leaving the class. The two resource helpers share
 * resourceId, which turns a value beginning with @ into a resource id, with 0 meaning none.
 */
package com.sd.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.security.MessageDigest;
import java.util.UUID;

/*
 * Device facts for the ad requests, and the resource lookups that BannerAd's attributes use.
 */
class Utils {

	private Utils() { }

	static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	static String getCarrier(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null ? tm.getNetworkOperatorName() : null;
	}

	/** The MCC and MNC of the network, e.g. "310260". */
	static String getCarrierId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null ? tm.getNetworkOperator() : null;
	}

	static String getUserAgentString(Context context) {
		try {
			return WebSettings.getDefaultUserAgent(context);
		} catch (RuntimeException e) {
			// Falls back to the Java system property when the WebView user agent cannot be read;
			// that property may itself be null.
			return System.getProperty("http.agent");
		}
	}

	/** MD5, as hex, of the device's Android id; null when it has none. */
	static String getDeviceIdMD5(Context context) {
		return md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/** MD5, as hex, of a random id made once and kept in the library's preferences. */
	static String getDeviceOpenUDIDMD5(Context context) {
		SharedPreferences settings = context.getSharedPreferences(SD.SHARED_PREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
		String udid = settings.getString("openudid", null);
		// The first call stores a new id; later calls, even after a restart, hash the same value
		// until the app's data is cleared.
		if (udid == null) {
			udid = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before its hash is returned.
			settings.edit().putString("openudid", udid).commit();
		}
		return md5(udid);
	}

	static int getDeviceOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	/**
	 * An attribute value that names a string resource ("@2131034112" as compiled, or
	 * "@string/name") gives that string; any other value is returned as it is.
	 */
	static String getStringResource(Context context, String value) {
		int id = resourceId(context, value, "string");
		return id != 0 ? context.getString(id) : value;
	}

	/**
	 * An attribute value that names an integer resource gives that integer, a number gives
	 * itself; anything else, or none, gives the default.
	 */
	static int getIntegerResource(Context context, String value, int defaultValue) {
		int id = resourceId(context, value, "integer");
		try {
			// For example, "@integer/cols" reads that resource and "4" gives 4. "four" or null
			// makes parseInt throw and gives defaultValue, and a missing numeric resource also
			// falls to the default.
			return id != 0 ? context.getResources().getInteger(id) : Integer.parseInt(value);
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	private static int resourceId(Context context, String value, String type) {
		if (value == null || !value.startsWith("@")) {
			return 0;
		}
		String name = value.substring(1);
		try {
			// The part after @ is tried as a number first; this succeeds only for compiled
			// references.
			return Integer.parseInt(name);
		} catch (NumberFormatException e) {
			// A bare name gets the requested type, so "@title" becomes "string/title", while
			// "@string/title" keeps its own type; getIdentifier gives 0 when nothing matches.
			if (!name.contains("/")) {
				name = type + "/" + name;
			}
			return context.getResources().getIdentifier(name, null, context.getPackageName());
		}
	}

	private static String md5(String value) {
		if (value == null) {
			return null;
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"))) {
				// %02x keeps leading zeros and prints negative bytes unsigned (-1 as ff), so every
				// byte gives two characters and the hash is 32 hex digits.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// Any failure, such as the digest being unavailable, yields null, the same as a
			// missing input.
			return null;
		}
	}
}
