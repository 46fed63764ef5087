/*
 * Stand-in for the Fabric crash-reporting framework's entry point. It sends nothing anywhere: it
 * records the kits it was started with and logs the start.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static List<Object> kits;

    /**
     * Returns nothing, where Fabric's with returns the Fabric instance.
     */
    public static void with(Context context, Object... startedKits) {
        kits = Arrays.asList(startedKits);
        Log.i("CrashReporting", "started with " + kits.size() + " kit(s) for " + context.getPackageName());
    }

    /** The kits of the last start, or null before any start. */
    public static List<Object> kits() {
        return kits;
    }
}
