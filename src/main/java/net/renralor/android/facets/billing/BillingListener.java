/*
 * Default methods let an implementation override one answer; any answer it does not override is
 * dropped silently.
 */
package net.renralor.android.facets.billing;

import java.util.List;

/**
 * Answers of the billing helper; each listener takes the ones it asked for.
 */
public interface BillingListener {

    default void onSetupFinished(boolean success) {
    }

    default void onQueryInventoryFinished(boolean success, List<String> ownedProducts) {
    }

    default void onPurchaseFinished(boolean paid, String sku) {
    }
}
