/*
 * Drives UnityIapImpl as the player activity sets it up, with the billing settings supplied as
 * com.melteno.iab meta-data. GooglePayManager's test hooks add owned SKUs. Results are read back
 * as UnityMessenger lines in the Unity log, and as lifecycle lines under GooglePay. In this
 * environment billing is unavailable, so buying an unowned SKU fails and buying an owned one
 * finishes. Each launch builds a new activity, and the bridge is fetched afresh from
 * GameActivity.getIap.
 */
package com.ixnotia.android.unity;

import static com.ixnotia.android.unity.Logs.of;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.engin.GameActivity;
import com.melteno.googlepay.GooglePayManager;
import com.melteno.unity.imp.UnityIapImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityIapImplTest {
    /**
     * Store JSON expected for gems and vip, used to build the expected messages.
     */
    private static final String INAPP = "{\"productId\":\"gems\",\"type\":\"inapp\"}";
    private static final String SUBS = "{\"productId\":\"vip\",\"type\":\"subs\"}";
    /**
     * Kept so tests can drive the launched activity's lifecycle after launch returns.
     */
    private ActivityController<UnityPlayerActivity> controller;

    /** The bridge the app sets up at launch, with the given meta-data pairs. */
    private UnityIapImpl launch(String... metaData) {
        Bundle bundle = new Bundle();
        // Arguments come in key-value pairs, so launch("key", "k") stores com.melteno.iab.key = k.
        for (int i = 0; i < metaData.length; i += 2) bundle.putString("com.melteno.iab." + metaData[i], metaData[i + 1]);
        // Meta-data must be set before the activity is built, because setup reads it during
        // launch.
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = bundle;
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        // Runs posted setup, so the bridge is ready before it is returned.
        idle();
        return (UnityIapImpl) GameActivity.getIap();
    }

    private UnityIapImpl launchWithSkus() {
        // Configures gems and coins as inapp, vip as a subscription and noads as the no-ad SKU.
        // The log is then cleared, so each test sees only its own calls.
        UnityIapImpl iap = launch("key", "k", "skus.inapp", "gems, coins", "skus.subs", "vip", "skus.noad", "noads");
        ShadowLog.clear();
        return iap;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setupCreatesManagerFromMetaData() {
        launch("key", "k", "skus.inapp", "gems, coins", "skus.non_consumable", "pass", "noad", "2", "skus.noad", "noads");
        // The space after the comma is kept. Splitting "gems, coins" gives gems and " coins",
        // which prints as two spaces. Subs stays null when it is not given.
        assertEquals("create inapp=[gems,  coins] subs=null nonConsumable=[pass]", ShadowLog.getLogsForTag("GooglePay").get(0).msg);
        // Owning pass, the non-consumable, does not remove ads, but owning the no-ad SKU does.
        GooglePayManager.getInstance().testAddOwned("pass");
        assertFalse(GameActivity.getIap().isAdRemoved());
        GooglePayManager.getInstance().testAddOwned("noads");
        assertTrue(GameActivity.getIap().isAdRemoved());
    }

    @Test
    public void noAdBitSelectsAutoNoAdTypeAndTextLeavesItUnset() {
        // With noad set to 2, owning vip removes ads. With noad set to the text two, the same
        // ownership leaves ads on.
        launch("key", "k", "skus.subs", "vip", "noad", "2");
        GooglePayManager.getInstance().testAddOwned("vip");
        assertTrue(GameActivity.getIap().isAdRemoved());

        launch("key", "k", "skus.subs", "vip", "noad", "two");
        GooglePayManager.getInstance().testAddOwned("vip");
        assertFalse(GameActivity.getIap().isAdRemoved());
    }

    @Test
    public void withoutKeyNothingIsCreatedYetIapIsSetUp() {
        // With no key the manager is never created and nothing is logged, yet isIapSetup still
        // reports true.
        assertTrue(launch().isIapSetup());
        assertEquals("", of("GooglePay") + of("Unity"));
    }

    @Test
    public void purchaseFailsUnpaidAndFinishesOwnedWithProfileAsTransId() {
        UnityIapImpl iap = launchWithSkus();
        // gems is not owned yet, so a billing-unavailable failure is reported and no dialog stays
        // showing.
        iap.purchase("gems");
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        GooglePayManager.getInstance().testAddOwned("gems");
        // Once gems is owned, a purchase with a profile reports that profile as transId. A
        // purchase without one reports the text null.
        iap.purchase("gems", "profile-7");
        iap.purchase("gems");
        idle();
        String[] unity = of("Unity").split("\n");
        assertEquals("UnityMessenger.onIapPurchaseDidStart: [gems, " + INAPP + "]", unity[0]);
        assertEquals("UnityMessenger.onIapPurchaseDidFail: [gems, " + INAPP + ", Billing unavailable, BILLING_UNAVAILABLE]", unity[1]);
        // unity[3] and unity[5] hold the two finishes, and the entries between them are not
        // checked.
        assertTrue(unity[3].startsWith("UnityMessenger.onIapPurchaseDidFinish: [{\"sku\":\"gems\",\"transId\":\"profile-7\""));
        assertTrue(unity[5].startsWith("UnityMessenger.onIapPurchaseDidFinish: [{\"sku\":\"gems\",\"transId\":\"null\""));
    }

    @Test
    public void subsAndUpdateSubsGoThroughTheStore() {
        UnityIapImpl iap = launchWithSkus();
        // subs fails like purchase while vip is not owned. Once vip is owned, updateSubs starts
        // and finishes for vip, and the old SKU does not appear in the messages.
        iap.subs("vip");
        idle();
        GooglePayManager.getInstance().testAddOwned("vip");
        iap.updateSubs("old", "vip");
        idle();
        String[] unity = of("Unity").split("\n");
        assertEquals("UnityMessenger.onIapPurchaseDidFail: [vip, " + SUBS + ", Billing unavailable, BILLING_UNAVAILABLE]", unity[1]);
        assertEquals("UnityMessenger.onIapPurchaseDidStart: [vip, " + SUBS + "]", unity[2]);
        assertTrue(unity[3].startsWith("UnityMessenger.onIapPurchaseDidFinish: [{\"sku\":\"vip\",\"transId\":\"null\""));
    }

    @Test
    public void purchaseWithoutActivityOrInitOnlyReports() {
        UnityIapImpl iap = launchWithSkus();
        // After destroy, subs only reports the start, and nothing further follows from it.
        controller.pause().stop().destroy();
        iap.subs("vip", "p");
        // A bridge that was never set up shares the callback. Its updateSubs fails with NOT_INIT
        // and null details, and querySkuDetails with null sends nothing.
        UnityIapImpl fresh = new UnityIapImpl();
        fresh.unityIapCallback = iap.unityIapCallback;
        fresh.updateSubs("a", "vip", "p");
        fresh.querySkuDetails(null);
        idle();
        assertEquals("UnityMessenger.onIapPurchaseDidStart: [vip, " + SUBS + "]\n"
                + "UnityMessenger.onIapPurchaseDidFail: [vip, null, not init, NOT_INIT]", of("Unity"));
        // The manager logs pause and stop only, with no destroy line.
        assertEquals("pause\nstop", of("GooglePay"));
    }

    @Test
    public void queryRestoreAndSubscriptionsReportTheStore() {
        UnityIapImpl iap = launchWithSkus();
        // Before any query, subscriptions are an empty array and subs are not set up.
        assertEquals("[]", iap.getSubscriptions());
        assertFalse(iap.isSubsSetup());
        // An empty array queries every configured SKU: gems, " coins" with its space, then vip.
        iap.querySkuDetails(new String[0]);
        // The first restore reports null, because nothing is owned yet. After vip is owned,
        // restore reports the purchase list.
        iap.restore();
        idle();
        assertTrue(iap.isSubsSetup());
        GooglePayManager.getInstance().testAddOwned("vip");
        iap.restore();
        idle();
        String[] unity = of("Unity").split("\n");
        assertEquals("UnityMessenger.onIapQuerySkuDetailDidSucceed: [[" + INAPP + ", {\"productId\":\" coins\",\"type\":\"inapp\"}, " + SUBS + "]]", unity[0]);
        assertEquals("UnityMessenger.onIapSubscriptionDidUpdate: null", unity[1]);
        assertTrue(unity[2].startsWith("UnityMessenger.onIapSubscriptionDidUpdate: [[{\"sku\":\"vip\""));
        // The store's order id here is GPA. followed by the SKU.
        assertEquals("[{\"orderId\":\"GPA.vip\",\"productId\":\"vip\"}]", iap.getSubscriptions());
    }

    @Test
    public void noAdResetAckSubsUrlAndForeground() {
        UnityIapImpl iap = launchWithSkus();
        GooglePayManager.getInstance().testAddOwned("noads");
        assertTrue(iap.isAdRemoved());
        // testReset clears ownership once the looper idles, so ads come back.
        iap.testReset();
        idle();
        assertFalse(iap.isAdRemoved());

        // setIsAck stores the flag under the order id in the billing_ack preferences.
        iap.setIsAck("GPA.1", true);
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app.getSharedPreferences("billing_ack", Context.MODE_PRIVATE).getBoolean("GPA.1", false));
        // The URL carries this app's package name.
        assertEquals("https://play.google.com/store/account/subscriptions?package=" + app.getPackageName(), iap.getSubsUrl());

        // Each lifecycle step is forwarded to the manager in order.
        controller.pause().stop().start().resume();
        assertEquals("pause\nstop\nstart\nresume", of("GooglePay"));
    }
}
