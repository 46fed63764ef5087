package com.dranolin.gametemplate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sd.ads.SendDroid;

/**
 * Starts a SendDroid session when a broadcast is received.
 */
public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, Intent intent) {
       	// Every broadcast delivered here, whatever its action, creates a new SendDroid for this
       	// package.
       	new SendDroid(context, "YOUR_SENDDROID_APP_ID", context.getPackageName(), true);
	}

}
