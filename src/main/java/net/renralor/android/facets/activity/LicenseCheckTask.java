/*
 * Started with the time the splash has already been shown. It sleeps for the rest in the
 * background, then, on the main thread, opens the chooser unless the splash is finishing.
 */
package net.renralor.android.facets.activity;

import android.os.AsyncTask;

/**
 * Keeps the splash up for what remains of its 3 s, then opens the chooser.
 */
class LicenseCheckTask extends AsyncTask<Void, Void, Void> {

    private final SplashActivity activity;
    private final long elapsed;

    LicenseCheckTask(SplashActivity activity, long elapsed) {
        this.activity = activity;
        this.elapsed = elapsed;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // elapsed is in milliseconds, so an elapsed of 1200 sleeps 1800.
            Thread.sleep(3000L - elapsed);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the chooser then opens early.
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (!activity.isFinishing()) {
            activity.openChooser();
        }
    }
}
