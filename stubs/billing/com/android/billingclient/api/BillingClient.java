// Stand-in for the Play billing client (stubs/, see README): only the members Login calls.
// The Play Store's billing service cannot run here. This client connects, holds no purchase
// unless a test records one, and every billing flow ends unpaid (the user cancels).

package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    private static final List<Purchase> purchases = new ArrayList<>();

    /** For tests only: the store now holds this purchase. */
    public static synchronized void recordPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /** For tests only: the store forgets every recorded purchase. */
    public static synchronized void clearPurchases() {
        purchases.clear();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the real client uses it to connect to the Play Store's billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Setup here always succeeds and never reports a disconnect; the real connection can fail or
     * drop.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> held;
        synchronized (BillingClient.class) {
            held = new ArrayList<>(purchases);
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(ok(), held));
    }

    /**
     * Details are made from the product ids alone, with no price or title from the store, unlike
     * the real client's query.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus)
            details.add(new SkuDetails(sku));
        main.post(() -> responseListener.onSkuDetailsResponse(ok(), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Canceled"), null));
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        synchronized (BillingClient.class) {
            for (Purchase purchase : purchases)
                if (purchase.getPurchaseToken().equals(params.purchaseToken))
                    purchase.acknowledged = true;
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(ok()));
    }
}
