/*
 * The answer's contents are ignored; whether the query succeeded or not, the splash calls
 * scheduleNavigation as soon as the helper replies.
 */
package net.renralor.android.facets.activity;

import java.util.List;

import net.renralor.android.facets.billing.BillingListener;

/**
 * Once the owned products are known, the splash moves on.
 */
class SplashBillingListener implements BillingListener {

    private final SplashActivity activity;

    SplashBillingListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(boolean success, List<String> ownedProducts) {
        activity.scheduleNavigation();
    }
}
