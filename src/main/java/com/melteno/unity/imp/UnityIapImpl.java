/*
 * Implements the Unity-facing in-app billing interface on top of the GooglePayManager singleton.
 * setup runs init once: it keeps the callback, forwards app resume and pause to the manager, marks
 * the object initialised, and then builds the manager from manifest metadata. Manager events
 * arrive through a DDIapCallback, are converted to Unity types and passed on to unityIapCallback.
 * purchase, subs and updateSubs run on AppContext.run and report a start before opening the store
 * flow. The loading indicator they show is dismissed in the purchase success and failure
 * callbacks. isInit is set before the manager is built, whereas isSubsInit is set only when the
 * first subscription update arrives.
 */
package com.melteno.unity.imp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.melteno.DDIapCallback;
import com.melteno.billing.IUnityIap;
import com.melteno.billing.UnityBillingError;
import com.melteno.billing.UnityIapCallback;
import com.melteno.common.AppContext;
import com.melteno.common.BillingError;
import com.melteno.common.DGLog;
import com.melteno.common.ui.LoadingIndicator;
import com.melteno.common.util.Util;
import com.melteno.database.BillingDatabaseManager;
import com.melteno.googlepay.GooglePayManager;
import com.melteno.googlepay.GooglePayType;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityIapImpl implements IUnityIap {
    /**
     * Set once in init, before the billing manager is built, so it is true even when no billing
     * key is configured; most operations check it first.
     */
    private boolean isInit = false;
    /**
     * Becomes true on the first subscription update, even an empty one, and is never reset.
     */
    private boolean isSubsInit = false;

    /**
     * Assigned only by the first init call; later setup calls keep the original callback.
     */
    public UnityIapCallback unityIapCallback;

    @Override
    public void setup(Context ctx, UnityIapCallback unityIapCallback) {
        init(unityIapCallback);
    }


    private void init(UnityIapCallback unityIapCallback) {
        // Makes repeated setup calls no-ops, so lifecycle callbacks are registered only once.
        if (isInit) return;
        DGLog.d("IAP-Version", "7.1.1.2");
        this.unityIapCallback = unityIapCallback;

        AppContext.getInstance().registerAppLifecycleCallbacks(new AppContext.AppLifecycleCallbacks() {

            @Override
            public void onAppDidResume(Context context) {
                // Resume calls onStart then onResume, and pause calls onPause then onStop,
                // matching the order of Activity lifecycle events.
                GooglePayManager.getInstance().onStart();
                GooglePayManager.getInstance().onResume();
            }

            @Override
            public void onAppDidPause(Context context) {
                GooglePayManager.getInstance().onPause();
                GooglePayManager.getInstance().onStop();
            }

            @Override
            public void onGameDidCreate(Activity activity) {

            }

            @Override
            public void onGameDidResume(Activity activity) {

            }

            @Override
            public void onGameDidPause(Activity activity) {

            }

            @Override
            public void onGameDidDestroy(Activity activity) {

            }
        });

        // Marked before initBillingManager runs, so isIapSetup reports true even if billing
        // creation is skipped.
        isInit = true;

        initBillingManager();
    }

    /**
     * Nothing is created unless "com.melteno.iab.key" is set and non-empty. SKU lists are split on
     * commas without trimming, so "a, b" yields " b". Missing lists are passed as null.
     */
    private void initBillingManager() {
        String publicKey = Util.getMetaData("com.melteno.iab.key");
        if (publicKey != null && !publicKey.isEmpty()) {
            String strInapp = Util.getMetaData("com.melteno.iab.skus.inapp");
            List<String> listInapp = null;
            if (!TextUtils.isEmpty(strInapp)) {
                listInapp = Arrays.asList(strInapp.split(","));
            }
            String strSubs = Util.getMetaData("com.melteno.iab.skus.subs");
            List<String> listSubs = null;
            if (!TextUtils.isEmpty(strSubs)) {
                listSubs = Arrays.asList(strSubs.split(","));
            }

            String strConsumable = Util.getMetaData("com.melteno.iab.skus.non_consumable");
            if (strConsumable != null && !strConsumable.isEmpty()) {
                onCreate(publicKey, listInapp, listSubs, Arrays.asList(strConsumable.split(",")));
            } else {
                onCreate(publicKey, listInapp, listSubs, null);
            }

            // The value must parse as a long, for example "3" becomes GooglePayType.parse(3L).
            // Non-numeric text is ignored by the empty catch, and a null parse result leaves the
            // auto no-ad types unchanged.
            String noAD = Util.getMetaData("com.melteno.iab.noad");
            if (noAD != null && !noAD.isEmpty()) {
                try {
                    long bit = Long.parseLong(noAD);
                    GooglePayType t = GooglePayType.parse(bit);
                    if (t != null) {
                        GooglePayManager.getInstance().setAutoNoAdTypes(t);
                    }
                } catch (NumberFormatException e) {
                }
            }
            String noAdSkus = Util.getMetaData("com.melteno.iab.skus.noad");
            if (noAdSkus != null && !noAdSkus.isEmpty()) {
                // Each comma-separated SKU, untrimmed, is registered as one that removes ads.
                String[] arrNoAdSkus = noAdSkus.split(",");
                for (String str : arrNoAdSkus)
                    GooglePayManager.getInstance().setNoAdInfo(str, true);
            }
        }
    }

    private void onCreate(String publicKey, List<String> inapp, List<String> subscription, List<String> consumable) {

        GooglePayManager.getInstance().onCreate(publicKey, inapp, subscription, consumable, new DDIapCallback() {
            @Override
            public void onIapSetupDidFinish(boolean success) {
                if (unityIapCallback != null)
                    unityIapCallback.onIapSetupDidFinish(success);

            }

            @Override
            public void onIapPurchaseDidFinish(Purchase purchase) {
                // Closes the indicator opened by purchase, subs or updateSubs.
                LoadingIndicator.dismiss();
                Log.d("DGIAP-handlePurchase", "购买成功");
                if (unityIapCallback != null) {
                    UnityPurchaseImp unityPurchase = GooglePayManager.getInstance().toUnityPurchase(purchase);

                    // Details are looked up by the SKU taken from the converted purchase, not from
                    // the raw Purchase.
                    UnitySkuDetailsImp skuDetails = GooglePayManager.getInstance().getSkuDetails(unityPurchase.getSku());
                    AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                    if(accountIdentifiers!=null){
                        unityPurchase.setTransId(accountIdentifiers.getObfuscatedProfileId());
                    }
                    unityIapCallback.onIapPurchaseDidFinish(unityPurchase, skuDetails);
                }
            }

            @Override
            public void onIapPurchaseDidFail(String sku, String errMsg, BillingError error) {
                LoadingIndicator.dismiss();
                UnitySkuDetailsImp skuDetails = GooglePayManager.getInstance().getSkuDetails(sku);
                if (unityIapCallback != null)
                    unityIapCallback.onIapPurchaseDidFail(sku, skuDetails, errMsg, error.toUnityBillingError());
            }

            @Override
            public void onIapQuerySkuDetailDidSucceed(SkuDetails[] array) {
                if (unityIapCallback != null) {
                    // Converts element by element, keeping the manager's order.
                    UnitySkuDetailsImp[] unityArray = new UnitySkuDetailsImp[array.length];
                    for (int i = 0; i < array.length; i++) {
                        unityArray[i] = GooglePayManager.getInstance().toUnitySkuDetails(array[i]);
                    }
                    unityIapCallback.onIapQuerySkuDetailDidSucceed(unityArray);
                }
            }

            @Override
            public void onIapSubscriptionDidUpdate(Purchase[] array) {
                // Set before the empty check, so even a null or empty update marks subscriptions
                // as ready. That case is forwarded as null, not as an empty array.
                isSubsInit = true;
                if (array != null && array.length > 0) {
                    if (unityIapCallback != null) {
                        UnityPurchaseImp[] unityArray = new UnityPurchaseImp[array.length];
                        for (int i = 0; i < array.length; i++) {
                            Purchase s = array[i];
                            unityArray[i] = GooglePayManager.getInstance().toUnityPurchase(s);
                        }
                        unityIapCallback.onIapSubscriptionDidUpdate(unityArray);
                    }
                } else {
                    if (unityIapCallback != null)
                        unityIapCallback.onIapSubscriptionDidUpdate(null);
                }
            }
        });
    }

    @Override
    public void setIsAck(String orderId, boolean isAck) {
        BillingDatabaseManager.getInstance().updateIsAck(orderId, isAck);
    }

    /**
     * Never returns null: an empty array comes back when not initialised or when the manager has
     * no subscriptions.
     */
    public UnityPurchaseImp[] getSubs() {
        if (isInit) {
            Purchase[] subs = GooglePayManager.getInstance().getSubscriptions();
            if (subs != null && subs.length > 0) {
                UnityPurchaseImp[] unityPurchases = new UnityPurchaseImp[subs.length];
                for (int i = 0; i < subs.length; i++) {
                    Purchase purchase = subs[i];
                    UnityPurchaseImp p = GooglePayManager.getInstance().toUnityPurchase(purchase);
                    unityPurchases[i] = p;
                }
                return unityPurchases;
            }
        }
        return new UnityPurchaseImp[0];
    }

    @Override
    public boolean isIapSetup() {
        return isInit;
    }

    @Override
    public boolean isSubsSetup() {
        return isSubsInit;
    }


    @Override
    public boolean isIapSupported() {
        // Requires both local initialisation and the manager's billing support.
        return isInit && GooglePayManager.getInstance().isBillingSupported();
    }

    @Override
    public boolean isSubsSupported() {
        // Same as isSubsSetup, additionally gated on isInit.
        return isInit && isSubsInit;
    }

    @Override
    public boolean isAdRemoved() {
        return GooglePayManager.getInstance().isNoAD();
    }

    @Override
    public String getSubsUrl() {
        return GooglePayManager.getInstance().userManagerSubscription();
    }

    @Override
    public void purchase(String sku) {
        // Passes the literal string "null" as the payload, not a null reference; subs and
        // updateSubs do the same.
        purchase(sku, "null");
    }

    @Override
    public void purchase(final String sku, final String developerPayload) {
        AppContext.run(() -> {
            // Not initialised reports an immediate failure with NOT_INIT and null details, and no
            // start event.
            if (!isInit) {
                if (unityIapCallback != null)
                    unityIapCallback.onIapPurchaseDidFail(sku, null, "not init", UnityBillingError.NOT_INIT);
                return;
            }

            if (unityIapCallback != null) {
                UnitySkuDetailsImp skuDetails = GooglePayManager.getInstance().getSkuDetails(sku);
                // The start event is sent before the activity check, so without an activity Unity
                // gets a start with no later finish or failure, and no indicator is shown.
                unityIapCallback.onIapPurchaseDidStart(sku, skuDetails);
            }

            final Activity activity = AppContext.getInstance().getActivity();
            if (activity == null)
                return;
            // Shows the indicator that the purchase callbacks later dismiss.
            LoadingIndicator.showProgress(activity, false);

            GooglePayManager.getInstance().purchase(activity, sku, developerPayload);

        });
    }

    @Override
    public void subs(String sku) {
        subs(sku, "null");
    }

    @Override
    public void subs(final String sku, final String developerPayload) {
        AppContext.run(() -> {
            if (!isInit) {
                if (unityIapCallback != null)
                    unityIapCallback.onIapPurchaseDidFail(sku, null, "not init", UnityBillingError.NOT_INIT);
                return;
            }

            if (unityIapCallback != null) {
                UnitySkuDetailsImp skuDetails = GooglePayManager.getInstance().getSkuDetails(sku);
                unityIapCallback.onIapPurchaseDidStart(sku, skuDetails);
            }

            final Activity activity = AppContext.getInstance().getActivity();
            if (activity == null)
                return;
            LoadingIndicator.showProgress(activity, false);

            // Same flow as purchase, except the manager's subscription call opens the flow.
            GooglePayManager.getInstance().subscription(activity, sku, developerPayload);

        });
    }

    @Override
    public void updateSubs(String oldSku, String newSku) {
        updateSubs(oldSku, newSku, "null");
    }

    @Override
    public void updateSubs(final String oldSku, final String newSku, final String developerPayload) {
        AppContext.run(() -> {
            if (!isInit) {
                if (unityIapCallback != null)
                    unityIapCallback.onIapPurchaseDidFail(newSku, null, "not init", UnityBillingError.NOT_INIT);
                return;
            }

            if (unityIapCallback != null) {
                UnitySkuDetailsImp skuDetails = GooglePayManager.getInstance().getSkuDetails(newSku);
                // Start and failure events carry newSku; oldSku only goes to the manager.
                unityIapCallback.onIapPurchaseDidStart(newSku, skuDetails);
            }

            final Activity activity = AppContext.getInstance().getActivity();
            if (activity == null)
                return;
            LoadingIndicator.showProgress(activity, false);

            GooglePayManager.getInstance().updateSubscription(activity, oldSku, newSku, developerPayload);

        });

    }

    @Override
    public void querySkuDetails(String[] array) {
        // The array argument is unused; the manager queries the lists it was created with. The
        // isInit check happens before posting, unlike purchase, which checks inside the runnable.
        if (!isInit) return;

        AppContext.run(() -> {
            GooglePayManager.getInstance().querySkuDetails();
        });

    }

    @Override
    public void restore() {
        if (!isInit) return;

        AppContext.run(() -> {
            // Results arrive later through the DDIapCallback events registered in onCreate.
            GooglePayManager.getInstance().restore();
        });

    }

    @Override
    public String getSubscriptions() {
        // Each subscription's original JSON becomes one array element, and entries that fail to
        // parse are skipped. For example, two subscriptions, one with malformed JSON, give a
        // one-element array; none gives "[]".
        UnityPurchaseImp[] subs = getSubs();
        if (subs != null && subs.length > 0) {
            JSONArray array = new JSONArray();
            for (UnityPurchaseImp p : subs) {
                try {
                    JSONObject jo = new JSONObject(p.getOriginalJson());
                    array.put(jo);
                } catch (JSONException e) {
                }
            }
            return array.toString();
        }
        return "[]";
    }


    @Override
    public void testReset() {
        // Clears the manager's no-ad state, but only once initialised; the check runs inside the
        // posted runnable.
        AppContext.run(() -> {
            if (!isInit) return;
            GooglePayManager.getInstance().testClearNoAd();
        });

    }
}
