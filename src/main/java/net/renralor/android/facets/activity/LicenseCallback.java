/*
 * Implements the three callbacks a, b and c of m. Each first returns if the splash is already
 * finishing, so an answer that arrives after the user has left does nothing. a hands over to the
 * splash's initBilling. b and c show a dialog that cannot be cancelled, and every one of its
 * buttons ends by finishing the splash.
 */
package net.renralor.android.facets.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.b.a.m;

import net.renralor.android.facets.R;

/**
 * The licence check's outcome: allowed, the splash goes on to billing setup; not allowed or in
 * error, the user is told and the app closes.
 */
class LicenseCallback implements m {

    private final SplashActivity activity;

    LicenseCallback(SplashActivity activity) {
        this.activity = activity;
    }

    /** Allowed. */
    @Override
    public void a(int reason) {
        if (activity.isFinishing()) {
            return;
        }
        // Only this path continues the splash; b and c always end in finish.
        activity.initBilling();
    }

    /** Not allowed: offers the app in the store, or exit. */
    @Override
    public void b(int reason) {
        if (activity.isFinishing()) {
            return;
        }
        Log.w(SplashActivity.TAG, "Not licensed: " + reason);
        // With setCancelable(false), Back and outside touches cannot dismiss the dialog, so the
        // user has to pick buy or exit.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.license_not_licensed_title)
                .setMessage(R.string.license_not_licensed_message)
                .setCancelable(false)
                .setPositiveButton(R.string.license_buy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Builds the store details link from this app's own package name, then
                        // closes the splash so that returning to the app does not land on the
                        // dialog.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.license_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    /** The check itself failed: tells the error and exits. */
    @Override
    public void c(int errorCode) {
        if (activity.isFinishing()) {
            return;
        }
        Log.e(SplashActivity.TAG, "Licence check error: " + errorCode);
        // The error code is passed as the format argument of the message resource and is also
        // logged; the only button exits.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.license_error_title)
                .setMessage(activity.getString(R.string.license_error_message, errorCode))
                .setCancelable(false)
                .setPositiveButton(R.string.license_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
