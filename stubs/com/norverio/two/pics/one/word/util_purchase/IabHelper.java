// Stand-in for in-app billing (a billing service not reached here): it answers unpaid.
package com.norverio.two.pics.one.word.util_purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Setup succeeds, the inventory owns nothing and every purchase flow fails as billing unavailable.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private final Inventory inventory = new Inventory();

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // The listener runs before this returns; real billing answers later.
        listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Always the same empty inventory.
        listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK), inventory);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        inventory.erasePurchase(purchase.getSku());
        listener.onConsumeFinished(purchase, new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), null);
    }

    /**
     * No purchase flow ever starts an activity here, so no result is billing's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
