// Stand-in for the maker's game activity base: IP look-up, IAP and ad start, remote config, system UI.
package com.engin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.degoo.diguogameshow.AppConfig;
import com.melteno.billing.IUnityIap;
import com.melteno.billing.UnityBillingError;
import com.melteno.billing.UnityIapCallback;
import com.melteno.common.AppContext;
import com.melteno.googlead.common.model.DGAdSettings;
import com.melteno.tactic.owl.base.OwlGopherTactic;
import com.melteno.unity.imp.UnityPurchaseImp;
import com.melteno.unity.imp.UnitySkuDetailsImp;
import com.unity.melteno.Permissions;

import java.util.Locale;

public abstract class GameActivity extends Activity {
    private static IUnityIap iap;
    private String countryCode;

    protected abstract ViewGroup getContentView();

    protected abstract void runOnRenderThread(Runnable runnable);

    /** The IAP bridge that Unity's calls reach. */
    public static IUnityIap getIap() {
        return iap;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No IP service here: the look-up answers with the device locale's country.
        AppContext.run(() -> {
            if (!isFinishing()) onIP("", Locale.getDefault().getCountry(), true);
        });
    }

    public void onIP(String ip, String country, boolean status) {
        countryCode = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void initIap(IUnityIap unityIap) {
        iap = unityIap;
        unityIap.setup(this, new UnityIapCallback() {
            @Override public void onIapSetupDidFinish(boolean success) {
                UnityMessenger.send("onIapSetupDidFinish", success);
            }

            @Override public void onIapPurchaseDidStart(String sku, UnitySkuDetailsImp details) {
                UnityMessenger.send("onIapPurchaseDidStart", sku, details);
            }

            @Override public void onIapPurchaseDidFinish(UnityPurchaseImp purchase, UnitySkuDetailsImp details) {
                UnityMessenger.send("onIapPurchaseDidFinish", purchase, details);
            }

            @Override public void onIapPurchaseDidFail(String sku, UnitySkuDetailsImp details, String errMsg, UnityBillingError error) {
                UnityMessenger.send("onIapPurchaseDidFail", sku, details, errMsg, error);
            }

            @Override public void onIapQuerySkuDetailDidSucceed(UnitySkuDetailsImp[] details) {
                UnityMessenger.send("onIapQuerySkuDetailDidSucceed", (Object) details);
            }

            @Override public void onIapSubscriptionDidUpdate(UnityPurchaseImp[] purchases) {
                UnityMessenger.send("onIapSubscriptionDidUpdate", (Object) purchases);
            }
        });
    }

    public void initAd(OwlGopherTactic tactic, DGAdSettings settings) {
        tactic.start(this, settings);
    }

    protected void requestRemoteConfig() {
        AppConfig.load();
    }

    protected void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
