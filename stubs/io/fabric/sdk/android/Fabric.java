/*
 * Stand-in for the crash-reporting framework's entry point, which the app calls by this name. It
 * sends nothing anywhere: it records the kits it was started with and logs the start.
 */
package b.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class f {

    private static List<Object> kits;

    public static void a(Context context, Object... startedKits) {
        kits = Arrays.asList(startedKits);
        Log.i("CrashReporting", "started with " + kits.size() + " kit(s) for " + context.getPackageName());
    }

    /** The kits of the last start, or null before any start. */
    public static List<Object> kits() {
        return kits;
    }
}
