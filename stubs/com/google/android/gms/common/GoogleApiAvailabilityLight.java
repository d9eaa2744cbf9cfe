// Stand-in for Play services' availability check: reads the installed com.google.android.gms package.
package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GoogleApiAvailabilityLight {
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;
    private static final GoogleApiAvailabilityLight instance = new GoogleApiAvailabilityLight();

    public static GoogleApiAvailabilityLight getInstance() {
        return instance;
    }

    /**
     * Gives only these three results; the library also reports a disabled or invalid package.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        try {
            long version = context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0).getLongVersionCode();
            return version < GOOGLE_PLAY_SERVICES_VERSION_CODE ? ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED : ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    /** The store page of Play services, or null when nothing needs resolving. */
    public Intent getErrorResolutionIntent(Context context, int errorCode, String trackingSource) {
        // Any other code gets the store page here; the library gives settings for a disabled
        // package.
        if (errorCode == ConnectionResult.SUCCESS) return null;
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE));
    }

    public String getErrorString(int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SUCCESS: return "SUCCESS";
            case ConnectionResult.SERVICE_MISSING: return "SERVICE_MISSING";
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: return "SERVICE_VERSION_UPDATE_REQUIRED";
            default: return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
        }
    }
}
