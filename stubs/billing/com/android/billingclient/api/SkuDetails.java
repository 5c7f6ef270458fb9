// Stand-in for the Play billing client (stubs/, see README): only the members Login calls.

package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /** No store here sets prices. */
    public String getPrice() {
        // Always empty in this stub, unlike Play Billing, which returns the formatted price.
        return "";
    }
}
