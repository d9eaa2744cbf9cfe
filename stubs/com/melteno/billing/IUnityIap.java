// Stand-in for the maker's Unity billing bridge interface.
package com.melteno.billing;

import android.content.Context;

public interface IUnityIap {
    void setup(Context ctx, UnityIapCallback unityIapCallback);

    void setIsAck(String orderId, boolean isAck);

    boolean isIapSetup();

    boolean isSubsSetup();

    boolean isIapSupported();

    boolean isSubsSupported();

    boolean isAdRemoved();

    String getSubsUrl();

    void purchase(String sku);

    void purchase(String sku, String developerPayload);

    void subs(String sku);

    void subs(String sku, String developerPayload);

    void updateSubs(String oldSku, String newSku);

    void updateSubs(String oldSku, String newSku, String developerPayload);

    void querySkuDetails(String[] array);

    void restore();

    String getSubscriptions();

    void testReset();
}
