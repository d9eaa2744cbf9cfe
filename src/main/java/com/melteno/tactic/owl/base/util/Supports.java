/*
 * Connects AppLovin MAX ad data and the app's ad-mediation helpers to the app's own ad model, and
 * starts those helpers. The static mappers turn a MaxAd into a DGAdType, DGAdPlatform or
 * DGAdGrade. init starts several optional helpers by reflection and then the Admob helper; initMAX
 * starts MAX and reports the country code to the one static listener. A listener registered
 * through setListener only receives that code if it is set before MAX finishes starting. The
 * remaining helpers read the stored advertising ID and check Google Play services, showing a
 * blocking update dialog when the installed version is too old.
 */
package com.melteno.tactic.owl.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.melteno.admobmediationcombine.AdmobMediationHelper;
import com.melteno.applovinadapter.ApplovinHelper;
import com.melteno.googlead.common.fundation.json.SingleResultCallback;
import com.melteno.googlead.common.model.DGAdGrade;
import com.melteno.googlead.common.model.DGAdPlatform;
import com.melteno.googlead.common.model.DGAdType;
import com.melteno.googlead.common.model.DGPrivacySettings;
import com.melteno.googlead.common.utils.DGAdHandler;
import com.melteno.googlead.common.utils.DGAdUtil;
import com.melteno.tactic.owl.base.common.DGAdAssert;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Field;

public class Supports {

    /**
     * Single shared slot: each setListener call replaces the previous listener, and it is read
     * only inside initMAX's success callback.
     */
    private static Listener listener;
    /**
     * Shared-preferences key that getAdvertisingId reads the advertising ID from.
     */
    private static final String kPlayAdId = "gps_adid";

    /**
     * BANNER and LEADER both map to Banner; any format not tested here yields Unknown.
     */
    public static DGAdType getAdType(MaxAd ad) {
        if (ad.getFormat() == MaxAdFormat.BANNER || ad.getFormat() == MaxAdFormat.LEADER) {
            return DGAdType.Banner;
        } else if (ad.getFormat() == MaxAdFormat.INTERSTITIAL) {
            return DGAdType.Interstitial;
        } else if (ad.getFormat() == MaxAdFormat.REWARDED) {
            return DGAdType.RewardedVideo;
        } else if (ad.getFormat() == MaxAdFormat.NATIVE) {
            return DGAdType.Native;
        } else {
            return DGAdType.Unknown;
        }
    }

    /**
     * An unrecognised network name is reported through DGAdHandler and falls back to AppLovin, so
     * this method never returns Unknown.
     */
    public static DGAdPlatform getAdPlatform(MaxAd ad) {
        DGAdPlatform p = DGAdUtil.stringToPlatform(ad.getNetworkName());
        if (DGAdPlatform.Unknown != p)
            return p;
        DGAdHandler.INSTANCE.onException(String.format("unknown network:%s", ad.getNetworkName()));
        return DGAdPlatform.AppLovin;
    }

    /**
     * ad.getRevenue() is multiplied by 1000 and compared with the ad type's High floor first, then
     * its Middle floor. For example, revenue 0.0025 gives 2.5, which is Middle when the High floor
     * is 3 and the Middle floor is 1. A null ad goes through DGAdAssert.checkState(false), and if
     * that returns, the result is Low.
     */
    public static DGAdGrade getGrade(MaxAd ad) {
        if (ad != null) {
            DGAdType adType = getAdType(ad);
            double revenueMilli = ad.getRevenue() * 1000;
            if (revenueMilli >= DGAdConfig.getInstance().getFloorPrice(adType, DGAdGrade.High)) {
                return DGAdGrade.High;
            } else if (revenueMilli >= DGAdConfig.getInstance().getFloorPrice(adType, DGAdGrade.Middle)) {
                return DGAdGrade.Middle;
            }
        }
        else {
            DGAdAssert.checkState(false);
        }
        return DGAdGrade.Low;
    }

    /**
     * Each helper is looked up by class name, its static INSTANCE field is read, and a method is
     * invoked on it. Every step is wrapped in its own try, so a class absent from the classpath or
     * a failed call is only reported, and the later steps still run. The Admob helper is always
     * called last and directly.
     */
    public static void init(Context ctx, String applovinAdId) {

        try {
            Class<?> clazz = Class.forName("com.melteno.bigmediationcombine.DGBigMediationHelper");
            Field m = clazz.getDeclaredField("INSTANCE");
            Object instance = m.get(null);
            clazz.getMethod("init").invoke(instance);
        } catch (Exception e) {
            // With no exception handler registered, the exception is dropped silently.
            if (DGAdHandler.INSTANCE.getExceptionHandler() != null) {
                DGAdHandler.INSTANCE.getExceptionHandler().onAdException(e);
            }
        }

        try {
            Class<?> clazz = Class.forName("com.melteno.middlemediationcombine.DGMiddleMediationHelper");
            Field m = clazz.getDeclaredField("INSTANCE");
            Object instance = m.get(null);
            // getMethod matches the parameter types exactly, so this helper's init must take
            // (Context, String); any other signature ends in NoSuchMethodException and is
            // reported.
            clazz.getMethod("init", Context.class, String.class).invoke(instance, ctx, applovinAdId);
        } catch (Exception e) {
            if (DGAdHandler.INSTANCE.getExceptionHandler() != null) {
                DGAdHandler.INSTANCE.getExceptionHandler().onAdException(e);
            }
        }

        try {
            Class<?> clazz = Class.forName("com.melteno.lowmediationcombine.DGLowMediationHelper");
            Field m = clazz.getDeclaredField("INSTANCE");
            Object instance = m.get(null);
            clazz.getMethod("init").invoke(instance);
        } catch (Exception e) {
            if (DGAdHandler.INSTANCE.getExceptionHandler() != null) {
                DGAdHandler.INSTANCE.getExceptionHandler().onAdException(e);
            }
        }

        try {
            Class<?> clazz = Class.forName("com.melteno.russiamediationcombine.DGRussiaMediationHelper");
            Field m = clazz.getDeclaredField("INSTANCE");
            Object instance = m.get(null);
            clazz.getMethod("init").invoke(instance);
        } catch (Exception e) {
            if (DGAdHandler.INSTANCE.getExceptionHandler() != null) {
                DGAdHandler.INSTANCE.getExceptionHandler().onAdException(e);
            }
        }

        try {
            Class<?> clazzInmobi = Class.forName("com.melteno.inmobiadapter.InmobiHelper");
            Field inmobiM = clazzInmobi.getDeclaredField("INSTANCE");
            Object inmobiInstance = inmobiM.get(null);
            clazzInmobi.getMethod("inmobiDataUpload", Context.class).invoke(inmobiInstance, ctx);
        } catch (Exception e) {
            if (DGAdHandler.INSTANCE.getExceptionHandler() != null) {
                DGAdHandler.INSTANCE.getExceptionHandler().onAdException(e);
            }
        }

        // Consent is read once here, so a later change in DGPrivacySettings is not passed to the
        // Admob helper by this method.
        boolean isAgreeGDPR = DGPrivacySettings.INSTANCE.isAgreeGDPR();
        AdmobMediationHelper.INSTANCE.init(ctx, isAgreeGDPR);
    }

    public static void initMAX(Context ctx, boolean hasUserConsent) {
        // Only a successful start reaches the listener, with the SDK configuration's country code;
        // a failed start produces no listener call.
        ApplovinHelper.INSTANCE.init(ctx, hasUserConsent, new SingleResultCallback<AppLovinSdkConfiguration>() {
            @Override
            public void onSuccess(AppLovinSdkConfiguration appLovinSdkConfiguration) {
                if (listener != null) {
                    listener.onMaxInitialized(appLovinSdkConfiguration.getCountryCode());
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    public static String getAdvertisingId() {
        // Returns null when nothing has been stored under the key.
        return DGAdUtils.getSharedPreferences().getString(kPlayAdId, null);
    }

    /**
     * Returns true only for SUCCESS. An IllegalStateException or any other status returns false at
     * once, except SERVICE_VERSION_UPDATE_REQUIRED, which also returns false but first shows a
     * dialog whose OK button launches the resolution intent with request code 1000.
     */
    public static boolean checkGooglePlayServices(final Activity activity) {
        final GoogleApiAvailabilityLight googleAPI = GoogleApiAvailabilityLight.getInstance();
        if (googleAPI != null) {
            int result;
            try {
                result = googleAPI.isGooglePlayServicesAvailable(activity);
                if (result == ConnectionResult.SUCCESS) {
                    return true;
                }
                if (result != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    return false;
                }
            } catch (IllegalStateException e) {
                return false;
            }
            // Only an outdated Play Services install gets the update prompt
            final Intent intent = googleAPI.getErrorResolutionIntent(activity, result, "");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(googleAPI.getErrorString(result));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    startActivityForResult(activity,intent, 1000);
                }
            });
            // Back presses and outside touches cannot dismiss the dialog, so OK is the only way to
            // close it.
            builder.setCancelable(false);
            // Avoids showing a dialog on an activity that is already closing.
            if (!activity.isFinishing()) {
                builder.show();
            }
        }
        return false;
    }
    public static void setListener(Listener listener) {
        Supports.listener = listener;
    }

    public interface Listener {
        void onMaxInitialized(String countryCode);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null resolution intent is skipped here, so OK then only closes the dialog.
        if (intent == null) return;
        activity.startActivityForResult(intent,requestCode);
    }
}
