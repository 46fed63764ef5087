/*
 * Stand-in for the StartApp ad SDK's initialisation: it keeps nothing.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {

    public static void init(Activity activity, String developerId, String appId) {
        Log.i("StartApp", "init " + appId);
    }
}
