// Stand-in for the maker's billing callback.
package com.melteno;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.melteno.common.BillingError;

public interface DDIapCallback {
    void onIapSetupDidFinish(boolean success);

    void onIapPurchaseDidFinish(Purchase purchase);

    void onIapPurchaseDidFail(String sku, String errMsg, BillingError error);

    void onIapQuerySkuDetailDidSucceed(SkuDetails[] array);

    void onIapSubscriptionDidUpdate(Purchase[] array);
}
