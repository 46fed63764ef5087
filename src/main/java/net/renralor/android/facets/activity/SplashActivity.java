/*
 * Launch screen that loads default preferences, records its start time and builds licenseChecker
 * with a LicenseCallback made from this activity. initBilling, scheduleNavigation and openChooser
 * are package-private and take the screen onward. scheduleNavigation compares the time since
 * onCreate with 3000 ms: under that it starts a LicenseCheckTask given the elapsed time, otherwise
 * it opens ChooserActivity at once.
 */
package net.renralor.android.facets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.b.a.t;

import net.renralor.android.facets.R;
import net.renralor.android.facets.billing.BillingHelper;
import net.renralor.android.facets.billing.BillingListener;

public class SplashActivity extends BaseActivity {

    // Constants
    static final String TAG = SplashActivity.class.getSimpleName();

    // Salt for the license obfuscator, replace with your own random values
    private static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    // Properties
    com.google.android.b.a.i licenseChecker;
    private com.google.android.b.a.m licenseCallback;
    private long startTime;

    // In-App Billing
    BillingHelper billingHelper;
    BillingListener billingListener = new SplashBillingListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Set all default preferences from preferences xml
        PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

        // elapsedRealtime is monotonic, so the difference taken in scheduleNavigation is
        // unaffected by wall-clock changes.
        startTime = SystemClock.elapsedRealtime();

        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        licenseCallback = new LicenseCallback(this);
        licenseChecker = new com.google.android.b.a.i(this, new t(this, new com.google.android.b.a.a_2(SALT, getPackageName(), deviceId)), "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        licenseChecker.a(licenseCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        if (licenseChecker != null) {
            licenseChecker.a();
        }

        // billingHelper is null unless initBilling ran, and it is cleared after disposal.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    final void initBilling() {
        billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        billingHelper.startSetup(new SplashBillingCallback(this));
    }

    final void scheduleNavigation() {
        // Example: 1200 ms after onCreate gives a timeDiff of 1200, below 3000, so a task is
        // started with 1200; at 3500 ms the chooser opens directly.
        long timeDiff = SystemClock.elapsedRealtime() - startTime;

        if (timeDiff < 3000L) {
            LicenseCheckTask task = new LicenseCheckTask(this, timeDiff);
            task.execute();
        } else {
            openChooser();
        }
    }

    final void openChooser() {
        Intent intent = new Intent(this, ChooserActivity.class);
        startActivity(intent);
        // finish removes the splash screen from the task, so Back from the chooser does not return
        // here.
        finish();
    }
}
