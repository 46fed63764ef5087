/*
 * Static helpers: a per-path typeface cache, logging of analytics events, setting boolean
 * preferences, and building image and page URLs on a server whose base can be swapped through a
 * system property.
 */
package net.renralor.android.facets.util;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts, analytics, preferences and the image host's URLs.
 */
public final class FacetHelper {

    private static final String TAG = FacetHelper.class.getSimpleName();

    // System property that points the image host's URLs at another server, e.g. a local one
    private static final String SERVER_PROPERTY = "facets.server";
    private static final String SERVER_URL = "https://facets.example";

    /**
     * Guarded by getTypeface's class lock, so each asset path is loaded from the assets once per
     * process.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private FacetHelper() {
    }

    /** The font at the asset path, loaded once. */
    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            typefaces.put(assetPath, typeface);
        }
        return typeface;
    }

    /** Analytics stand-in: the event is logged, not sent. */
    public static void trackEvent(Context context, String category, String action, String label, long value) {
        // The fields are joined with slashes under the Analytics log tag; for example, ("ui",
        // "tap", "grid", 3) logs ui/tap/grid/3.
        Log.i("Analytics", category + "/" + action + "/" + label + "/" + value);
    }

    /** Sets a boolean preference to true. */
    public static void markPreference(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, true).apply();
    }

    private static String server() {
        // The property is read on every call, so setting or clearing it at run time affects the
        // next URL built.
        return System.getProperty(SERVER_PROPERTY, SERVER_URL);
    }

    public static String getImageUrl(int sequence) {
        return server() + "/images/" + sequence + ".jpg";
    }

    public static String getPremiumImageUrl(String title) {
        // The title is percent-encoded, so its spaces and slashes stay inside one path segment.
        return server() + "/premium/" + Uri.encode(title) + ".jpg";
    }

    public static Uri getFacetPageUri(String year, int sequence) {
        // The year and sequence are not encoded and form /year/sequence under the server base.
        return Uri.parse(server() + "/" + year + "/" + sequence);
    }
}
