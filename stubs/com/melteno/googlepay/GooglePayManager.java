// Stand-in for the maker's billing manager over Play Billing: no store here, so it answers unpaid
// unless a test's own call (testAddOwned) has recorded the SKU as owned.
package com.melteno.googlepay;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.melteno.DDIapCallback;
import com.melteno.common.AppContext;
import com.melteno.common.BillingError;
import com.melteno.unity.imp.UnityPurchaseImp;
import com.melteno.unity.imp.UnitySkuDetailsImp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class GooglePayManager {
    private static final String TAG = "GooglePay";
    private static final GooglePayManager instance = new GooglePayManager();
    private final Map<String, GooglePayType> skuTypes = new LinkedHashMap<>();
    private final Set<String> noAdSkus = new HashSet<>();
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    private GooglePayType autoNoAdType;
    private DDIapCallback callback;

    public static GooglePayManager getInstance() {
        return instance;
    }

    public void onCreate(String publicKey, List<String> inapp, List<String> subs, List<String> nonConsumable, DDIapCallback callback) {
        Log.d(TAG, "create inapp=" + inapp + " subs=" + subs + " nonConsumable=" + nonConsumable);
        this.callback = callback;
        skuTypes.clear();
        noAdSkus.clear();
        owned.clear();
        autoNoAdType = null;
        for (List<String> list : new List[]{inapp, nonConsumable})
            if (list != null) for (String sku : list) skuTypes.put(sku, GooglePayType.INAPP);
        if (subs != null) for (String sku : subs) skuTypes.put(sku, GooglePayType.SUBS);
        callback.onIapSetupDidFinish(true);
    }

    /** The store's record of a paid SKU; only tests call it. */
    public void testAddOwned(String sku) {
        owned.put(sku, purchaseOf(sku, null));
    }

    private static Purchase purchaseOf(String sku, String profileId) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("orderId", "GPA." + sku);
        json.put("productId", sku);
        if (profileId != null) json.put("obfuscatedProfileId", profileId);
        return new Purchase(new JSONObject(json));
    }

    public void setAutoNoAdTypes(GooglePayType type) {
        autoNoAdType = type;
    }

    public void setNoAdInfo(String sku, boolean noAd) {
        if (noAd) noAdSkus.add(sku);
        else noAdSkus.remove(sku);
    }

    public boolean isBillingSupported() {
        return callback != null;
    }

    private boolean removesAds(String sku) {
        return noAdSkus.contains(sku) || (autoNoAdType != null && autoNoAdType == skuTypes.get(sku));
    }

    public boolean isNoAD() {
        for (String sku : owned.keySet()) if (removesAds(sku)) return true;
        return false;
    }

    public void testClearNoAd() {
        owned.keySet().removeIf(this::removesAds);
    }

    public String userManagerSubscription() {
        return "https://play.google.com/store/account/subscriptions?package="
                + AppContext.getInstance().getApplication().getPackageName();
    }

    public void purchase(Activity activity, String sku, String developerPayload) {
        if (!owned.containsKey(sku)) {
            callback.onIapPurchaseDidFail(sku, "Billing unavailable", BillingError.BILLING_UNAVAILABLE);
            return;
        }
        callback.onIapPurchaseDidFinish(purchaseOf(sku, developerPayload));
    }

    public void subscription(Activity activity, String sku, String developerPayload) {
        purchase(activity, sku, developerPayload);
    }

    public void updateSubscription(Activity activity, String oldSku, String newSku, String developerPayload) {
        purchase(activity, newSku, developerPayload);
    }

    private SkuDetails skuDetails(String sku) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("productId", sku);
        json.put("type", skuTypes.get(sku) == GooglePayType.SUBS ? "subs" : "inapp");
        return new SkuDetails(new JSONObject(json));
    }

    public void querySkuDetails() {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : skuTypes.keySet()) list.add(skuDetails(sku));
        callback.onIapQuerySkuDetailDidSucceed(list.toArray(new SkuDetails[0]));
    }

    /** Null for a SKU that is not configured. */
    public UnitySkuDetailsImp getSkuDetails(String sku) {
        return skuTypes.containsKey(sku) ? toUnitySkuDetails(skuDetails(sku)) : null;
    }

    public UnitySkuDetailsImp toUnitySkuDetails(SkuDetails details) {
        return new UnitySkuDetailsImp(details.getOriginalJson());
    }

    public UnityPurchaseImp toUnityPurchase(Purchase purchase) {
        return new UnityPurchaseImp(purchase.getSkus().get(0), purchase.getOriginalJson());
    }

    public Purchase[] getSubscriptions() {
        List<Purchase> subs = new ArrayList<>();
        for (Map.Entry<String, Purchase> e : owned.entrySet())
            if (skuTypes.get(e.getKey()) == GooglePayType.SUBS) subs.add(e.getValue());
        return subs.toArray(new Purchase[0]);
    }

    public void restore() {
        callback.onIapSubscriptionDidUpdate(getSubscriptions());
    }

    public void onStart() { Log.d(TAG, "start"); }

    public void onResume() { Log.d(TAG, "resume"); }

    public void onPause() { Log.d(TAG, "pause"); }

    public void onStop() { Log.d(TAG, "stop"); }
}
