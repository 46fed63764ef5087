/*
 * Answers the inventory lookup. The premium SKU in the owned list sets the premium flag; otherwise
 * a ShowPurchaseInfoEvent is posted on the default EventBus for a subscriber to show the offer.
 */
package net.renralor.android.facets.activity;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.renralor.android.facets.billing.BillingListener;
import net.renralor.android.facets.widget.ShowPurchaseInfoEvent;

/**
 * The premium product's lookup: owned, premium content is on; otherwise the purchase info shows.
 */
class ProductInfoCallback implements BillingListener {

    static final String PREMIUM_SKU = "testing_premium_wallpapers_early_2015";

    private final ChooserActivity activity;

    ProductInfoCallback(ChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(boolean success, List<String> ownedProducts) {
        // The success flag is not read; after a failed setup the helper passes an empty list,
        // which leads to the purchase info.
        if (ownedProducts.contains(PREMIUM_SKU)) {
            PremiumPurchaseCallback.unlockPremium(activity);
        } else {
            EventBus.getDefault().post(new ShowPurchaseInfoEvent());
        }
    }
}
