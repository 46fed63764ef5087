/*
 * onPurchaseFinished is called from the billing helper's result handling. A paid purchase writes
 * the premium flag, confirms with a toast and goes back through onBackPressed, while an unpaid one
 * only shows a toast. unlockPremium is static so that ProductInfoCallback can set the same flag
 * for a product already owned.
 */
package net.renralor.android.facets.activity;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import net.renralor.android.facets.R;
import net.renralor.android.facets.billing.BillingListener;

/**
 * The premium purchase's result: paid, premium content is on and the purchase info closes;
 * unpaid, the user is told and nothing changes.
 */
class PremiumPurchaseCallback implements BillingListener {

    private final ChooserActivity activity;

    PremiumPurchaseCallback(ChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(boolean paid, String sku) {
        if (paid) {
            unlockPremium(activity);
            Toast.makeText(activity, R.string.purchase_premium_unlocked, Toast.LENGTH_SHORT).show();
            activity.onBackPressed();
        } else {
            Toast.makeText(activity, R.string.purchase_not_completed, Toast.LENGTH_SHORT).show();
        }
    }

    /** Turns the premium content setting on. */
    static void unlockPremium(Context context) {
        // The flag is the string "1" under the prefs_key_muzei_premium key; apply writes it in the
        // background.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.prefs_key_muzei_premium), "1").apply();
    }
}
