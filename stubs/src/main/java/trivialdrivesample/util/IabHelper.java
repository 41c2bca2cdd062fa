// Stand-in for the in-app billing helper; no store is reached, so it answers unpaid: the inventory
// holds no purchase and every purchase flow fails, unless a test's own call has made a product
// payable.
package trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IabHelper {

    private static final Set<String> payable = new HashSet<>();
    private static final Map<String, Purchase> owned = new HashMap<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: a later purchase flow for this product succeeds. */
    public static void makePayableForTest(String sku) {
        payable.add(sku);
    }

    /** For tests only: no product is payable or owned. */
    public static void resetForTest() {
        payable.clear();
        owned.clear();
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Always succeeds at once; the real helper binds the billing service first and can fail.
        listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        listener.onQueryInventoryFinished(new IabResult(true, "Inventory refreshed."), new Inventory(owned));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        if (!payable.contains(sku)) {
            listener.onIabPurchaseFinished(new IabResult(false, "Billing is not available (sku " + sku + ")."), null);
            return;
        }
        Purchase purchase = new Purchase(sku, extraData);
        owned.put(sku, purchase);
        // Answered before returning; the real flow opens the store's screen and answers through
        // handleActivityResult.
        listener.onIabPurchaseFinished(new IabResult(true, "Purchase successful."), purchase);
    }

    /** No purchase flow goes through an activity here, so no result is the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        boolean consumed = owned.remove(purchase.getSku()) != null;
        listener.onConsumeFinished(purchase, new IabResult(consumed, consumed ? "Successful consume." : "Item not owned."));
    }

    public void dispose() {
    }
}
