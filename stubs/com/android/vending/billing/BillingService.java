/*
 * Stand-in for the app store's in-app billing service. Billing is supported, nothing is owned,
 * and the store's answer to a purchase screen is unpaid (cancelled), unless a test's own call to
 * setPaid says otherwise.
 */
package com.android.vending.billing;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class BillingService {

    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_SKU = "sku";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    private static final List<String> owned = new ArrayList<>();
    private static boolean paid;

    private BillingService() {
    }

    /**
     * For tests only: whether the store's later answers to purchases are paid; false also starts
     * the store over with nothing owned.
     */
    public static synchronized void setPaid(boolean paidPurchases) {
        paid = paidPurchases;
        if (!paid) {
            owned.clear();
        }
    }

    public static boolean isBillingSupported() {
        return true;
    }

    public static synchronized List<String> getOwnedProducts() {
        return new ArrayList<>(owned);
    }

    /** The store's purchase screen for the product. */
    public static Intent getPurchaseIntent(String sku) {
        return new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku);
    }

    /** What the store's purchase screen returns: unpaid unless setPaid(true); a paid product is owned from then on. */
    public static synchronized Intent answer(Intent purchase) {
        String sku = purchase.getStringExtra(EXTRA_SKU);
        if (!paid) {
            return new Intent().putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
        }
        owned.add(sku);
        return new Intent().putExtra(RESPONSE_CODE, RESULT_OK).putExtra(EXTRA_SKU, sku);
    }
}
