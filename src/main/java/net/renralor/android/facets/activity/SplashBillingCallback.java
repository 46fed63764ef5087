/*
 * Both branches end in scheduleNavigation: on failure it runs at once, and on success the query's
 * answer first goes to the splash's billingListener field.
 */
package net.renralor.android.facets.activity;

import net.renralor.android.facets.billing.BillingListener;

/**
 * The splash's billing setup: with billing, the owned products are looked up next; without, the
 * splash goes straight on.
 */
class SplashBillingCallback implements BillingListener {

    private final SplashActivity activity;

    SplashBillingCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(boolean success) {
        if (success) {
            activity.billingHelper.queryInventory(activity.billingListener);
        } else {
            activity.scheduleNavigation();
        }
    }
}
