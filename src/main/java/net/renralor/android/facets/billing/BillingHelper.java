/*
 * startSetup records whether billing is supported and must run first: until it succeeds,
 * queryInventory answers with an empty list and launchPurchaseFlow reports an unpaid result at
 * once. A purchase remembers its request code, SKU and listener. handleActivityResult claims only
 * the matching result, clears the listener so it answers once, and confirms the payment against
 * the owned products.
 */
package net.renralor.android.facets.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.BillingService;

import java.util.Collections;

/**
 * In-app billing over the store's billing service: setup, the owned products, and purchases,
 * whose result comes back through the activity's onActivityResult.
 */
public class BillingHelper {

    private static final String TAG = BillingHelper.class.getSimpleName();

    /**
     * Cleared by dispose, after which later calls behave as if billing were unsupported.
     */
    private boolean setupDone = false;
    private int purchaseRequestCode = -1;
    private String purchaseSku;
    private BillingListener purchaseListener;

    /**
     * The key verifies the store's signatures; the billing service here signs nothing.
     */
    public BillingHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(BillingListener listener) {
        setupDone = BillingService.isBillingSupported();
        Log.i(TAG, "setup finished: " + setupDone);
        // The listener is called synchronously, before startSetup returns.
        listener.onSetupFinished(setupDone);
    }

    public void queryInventory(BillingListener listener) {
        listener.onQueryInventoryFinished(setupDone,
                setupDone ? BillingService.getOwnedProducts() : Collections.<String>emptyList());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, BillingListener listener) {
        if (!setupDone) {
            listener.onPurchaseFinished(false, sku);
            return;
        }
        purchaseRequestCode = requestCode;
        purchaseSku = sku;
        purchaseListener = listener;
        activity.startActivityForResult(BillingService.getPurchaseIntent(sku), requestCode);
    }

    /**
     * Takes the result of the purchase flow under way; any other result is left to the caller.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // With no pending purchase, or for another request code, returns false so the activity
        // handles the result itself.
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        BillingListener listener = purchaseListener;
        // Cleared before the callback, so a repeated result for the same code is ignored.
        purchaseListener = null;
        // Paid only when all four checks hold: RESULT_OK, a response code equal to the service's
        // RESULT_OK, the same SKU in the extras, and the SKU now among owned products; a cancelled
        // flow or a missing SKU extra counts as unpaid.
        boolean paid = resultCode == Activity.RESULT_OK && data != null
                && data.getIntExtra(BillingService.RESPONSE_CODE, -1) == BillingService.RESULT_OK
                && purchaseSku.equals(data.getStringExtra(BillingService.EXTRA_SKU))
                && BillingService.getOwnedProducts().contains(purchaseSku);
        listener.onPurchaseFinished(paid, purchaseSku);
        return true;
    }

    public void dispose() {
        setupDone = false;
        purchaseListener = null;
    }
}
