/*
 * Handles only the setup answer; other billing answers fall to the interface's empty defaults.
 */
package net.renralor.android.facets.activity;

import android.util.Log;

import net.renralor.android.facets.billing.BillingListener;

/**
 * The chooser's billing setup: without billing, the helper is released.
 */
class ChooserPurchaseCallback implements BillingListener {

    private final ChooserActivity activity;

    ChooserPurchaseCallback(ChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(boolean success) {
        // After dispose the helper reports purchases unpaid and inventory empty, so later calls
        // need no separate check.
        if (!success) {
            Log.w(ChooserActivity.TAG, "In-app billing is not available");
            activity.billingHelper.dispose();
        }
    }
}
