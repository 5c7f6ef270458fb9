// Stand-in for the Play billing client (stubs/, see README): only the members Login calls.

package com.android.billingclient.api;

/** A purchase the billing stand-in holds; only a test records one (BillingClient.recordPurchase). */
public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final int purchaseState;
    private final boolean autoRenewing;
    private final String purchaseToken;
    boolean acknowledged;

    public Purchase(int purchaseState, boolean autoRenewing, String purchaseToken) {
        this.purchaseState = purchaseState;
        this.autoRenewing = autoRenewing;
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
