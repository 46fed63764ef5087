package com.dranolin.gamecore;

import android.app.Activity;
import android.os.Bundle;

public class Utils {

	/**
	 * Get a string value from an activity's intent extras
	 * @param activity the activity that has to return the data
	 * @param key the key value
	 * @return the string associated with the key
	 */
	public static String getActivityBundleString(Activity activity, String key) {
		Bundle bundle = activity.getIntent().getExtras();
	    return bundle.getString(key);
	}
	
	/**
	 * Get an int value from an activity's intent extras
	 * @param activity the activity that has to return the data
	 * @param key the key value
	 * @return the int associated with the key, or Integer.MAX_VALUE if missing
	 */
	public static int getActivityBundleInt(Activity activity, String key) {
		Bundle bundle = activity.getIntent().getExtras();
	    return bundle.getInt(key, Integer.MAX_VALUE);
	}
	
	/**
	 * Get a float value from an activity's intent extras
	 * @param activity the activity that has to return the data
	 * @param key the key value
	 * @return the float associated with the key, or Integer.MAX_VALUE as a float if missing
	 */
	public static float getActivityBundleFloat(Activity activity, String key) {
		Bundle bundle = activity.getIntent().getExtras();
	    return bundle.getFloat(key, (float) Integer.MAX_VALUE);
	}
}
