/*
 * Forwards package-added and package-removed broadcasts to the one listener set last. The listener
 * must be set before broadcasts arrive; any other action, or no listener, is ignored.
 */
package com.dranolin.gamecore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells the listener set last when a package is added or removed.
 */
public class PackageBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Static, so every receiver instance the system creates shares it, and each set call replaces
	 * the previous listener.
	 */
	private static PackageChangesListener _listener = null;

	public static void setPackageBroadcastListener(PackageChangesListener listener) {
		_listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (_listener == null)
			return;

		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
			_listener.OnPackageAdded();
		else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))
			_listener.OnPackageRemoved();
	}
}
