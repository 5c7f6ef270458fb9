// Stand-in for the Play billing client (stubs/, see README): only the members Login calls.

package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
