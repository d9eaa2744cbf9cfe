// Stand-in for the maker's Unity billing callback.
package com.melteno.billing;

import com.melteno.unity.imp.UnityPurchaseImp;
import com.melteno.unity.imp.UnitySkuDetailsImp;

public interface UnityIapCallback {
    void onIapSetupDidFinish(boolean success);

    void onIapPurchaseDidStart(String sku, UnitySkuDetailsImp skuDetails);

    void onIapPurchaseDidFinish(UnityPurchaseImp purchase, UnitySkuDetailsImp skuDetails);

    void onIapPurchaseDidFail(String sku, UnitySkuDetailsImp skuDetails, String errMsg, UnityBillingError error);

    void onIapQuerySkuDetailDidSucceed(UnitySkuDetailsImp[] array);

    void onIapSubscriptionDidUpdate(UnityPurchaseImp[] array);
}
