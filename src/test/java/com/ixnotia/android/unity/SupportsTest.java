/*
 * Exercises the Supports helpers under Robolectric with hand-made MaxAd objects. It covers format
 * to ad type, network to platform, revenue to grade, helper start-up, the MAX country callback,
 * the stored advertising id and the Play Services check. Floors and ids are written into the same
 * preference files the production code reads, game_settings and dg_ad. exceptions collects what
 * DGAdHandler reports, so tests can see errors that do not throw.
 */
package com.ixnotia.android.unity;

import static com.ixnotia.android.unity.Logs.of;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.melteno.common.AppContext;
import com.melteno.googlead.common.model.DGAdGrade;
import com.melteno.googlead.common.model.DGAdPlatform;
import com.melteno.googlead.common.model.DGAdType;
import com.melteno.googlead.common.model.DGPrivacySettings;
import com.melteno.googlead.common.utils.DGAdHandler;
import com.melteno.tactic.owl.base.util.Supports;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SupportsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the exception handler that a test installs, and stays empty unless a test sets
     * one.
     */
    private final List<String> exceptions = new ArrayList<>();

    /**
     * Only these three getters are overridden, and they supply the values these tests feed to
     * Supports.
     */
    private static MaxAd ad(MaxAdFormat format, String network, double revenue) {
        return new MaxAd() {
            @Override public MaxAdFormat getFormat() { return format; }

            @Override public String getNetworkName() { return network; }

            @Override public double getRevenue() { return revenue; }
        };
    }

    @Test
    public void formatsMapToAdTypes() {
        assertEquals(DGAdType.Banner, Supports.getAdType(ad(MaxAdFormat.BANNER, null, 0)));
        // LEADER also counts as Banner, and a null format falls through to Unknown.
        assertEquals(DGAdType.Banner, Supports.getAdType(ad(MaxAdFormat.LEADER, null, 0)));
        assertEquals(DGAdType.Interstitial, Supports.getAdType(ad(MaxAdFormat.INTERSTITIAL, null, 0)));
        assertEquals(DGAdType.RewardedVideo, Supports.getAdType(ad(MaxAdFormat.REWARDED, null, 0)));
        assertEquals(DGAdType.Native, Supports.getAdType(ad(MaxAdFormat.NATIVE, null, 0)));
        assertEquals(DGAdType.Unknown, Supports.getAdType(ad(null, null, 0)));
    }

    @Test
    public void unknownNetworkIsReportedAndCountsAsAppLovin() {
        // The handler records messages, so a report can be checked without anything being thrown.
        DGAdHandler.INSTANCE.setExceptionHandler(e -> exceptions.add(e.getMessage()));
        assertEquals(DGAdPlatform.AdMob, Supports.getAdPlatform(ad(null, "Google AdMob", 0)));
        // An unrecognised network name is reported together with its name and falls back to
        // AppLovin.
        assertEquals(DGAdPlatform.AppLovin, Supports.getAdPlatform(ad(null, "Acme Ads", 0)));
        assertEquals(List.of("unknown network:Acme Ads"), exceptions);
    }

    @Test
    public void revenueIsGradedAgainstFloors() {
        // Sets the Interstitial floors only: High at 5 and Middle at 2.
        app.getSharedPreferences("game_settings", Context.MODE_PRIVATE).edit()
                .putFloat("floor_Interstitial_High", 5f).putFloat("floor_Interstitial_Middle", 2f).apply();
        // The results imply that revenue is scaled by 1000 before comparing. 0.005 gives 5, which
        // reaches High. 0.002 gives 2, which is Middle. 0.0019 gives 1.9, which is below both, so
        // Low.
        assertEquals(DGAdGrade.High, Supports.getGrade(ad(MaxAdFormat.INTERSTITIAL, null, 0.005)));
        assertEquals(DGAdGrade.Middle, Supports.getGrade(ad(MaxAdFormat.INTERSTITIAL, null, 0.002)));
        assertEquals(DGAdGrade.Low, Supports.getGrade(ad(MaxAdFormat.INTERSTITIAL, null, 0.0019)));
        // Banner has no floors stored, so the Float.MAX_VALUE default leaves even 0.005 at Low.
        assertEquals(DGAdGrade.Low, Supports.getGrade(ad(MaxAdFormat.BANNER, null, 0.005)));
        // A null ad gives Low in a release build, because the failed state check does not throw
        // there.
        assertEquals(DGAdGrade.Low, Supports.getGrade(null));

        // Switching the app config to debug makes the same null case fail DGAdAssert and throw.
        AppContext.getInstance().setAppConfig(new AppContext.AppConfig(true, "1.0.25", 27));
        assertThrows(IllegalStateException.class, () -> Supports.getGrade(null));
    }

    @Test
    public void initStartsHelpersAndReportsAbsentOnes() {
        DGAdHandler.INSTANCE.setExceptionHandler(e -> exceptions.add(e.getClass().getSimpleName()));
        // Consent set to true is expected to appear in the AdMob helper log.
        DGPrivacySettings.INSTANCE.setAgreeGDPR(true);
        // Three helper classes that cannot be loaded each report a ClassNotFoundException, and
        // init goes on past them.
        Supports.init(app, "amazon-key");
        assertEquals(List.of("ClassNotFoundException", "ClassNotFoundException", "ClassNotFoundException"), exceptions);
        assertEquals("init amazon-key", of("Amazon"));
        // One init logs 22 entries under the version tag, and the second run after clearing logs
        // the same count.
        assertEquals(22, ShadowLog.getLogsForTag("version").size());
        assertEquals("init, GDPR consent true", of("AdMob"));

        ShadowLog.clear();
        // With no handler set, the unloadable classes do not throw. An empty key skips the init
        // logged under the Amazon tag.
        DGAdHandler.INSTANCE.setExceptionHandler(null);
        Supports.init(app, "");
        assertEquals("", of("Amazon"));
        assertEquals(22, ShadowLog.getLogsForTag("version").size());
    }

    @Test
    public void maxInitTellsCountryToListenerSetAfterwards() {
        List<String> countries = new ArrayList<>();
        // The country arrives through a main-looper post, so a listener set right after initMAX
        // still receives it once the looper idles.
        Supports.initMAX(app, true);
        Supports.setListener(countries::add);
        shadowOf(Looper.getMainLooper()).idle();
        // The expected country is that of the first locale in the app configuration.
        assertEquals(List.of(app.getResources().getConfiguration().getLocales().get(0).getCountry()), countries);
    }

    @Test
    public void advertisingIdIsStoredOne() {
        // Nothing stored under gps_adid in dg_ad gives null.
        assertNull(Supports.getAdvertisingId());
        app.getSharedPreferences("dg_ad", Context.MODE_PRIVATE).edit().putString("gps_adid", "ad-1").apply();
        assertEquals("ad-1", Supports.getAdvertisingId());
    }

    @Test
    public void playServicesCheckPromptsOnlyForUpdate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no Play Services package installed, the check fails and shows no dialog.
        assertFalse(Supports.checkGooglePlayServices(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Version code 1 makes the check fail with a non-cancelable update dialog.
        gms.setLongVersionCode(1);
        shadowOf(app.getPackageManager()).installPackage(gms);
        assertFalse(Supports.checkGooglePlayServices(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SERVICE_VERSION_UPDATE_REQUIRED", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // The positive button starts an activity for result with request code 1000.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // A finishing activity gets no dialog, although the check still fails.
        activity.finish();
        ShadowAlertDialog.reset();
        assertFalse(Supports.checkGooglePlayServices(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // At version code 20000000 the check passes.
        gms.setLongVersionCode(20000000);
        shadowOf(app.getPackageManager()).installPackage(gms);
        assertTrue(Supports.checkGooglePlayServices(activity));
    }
}
