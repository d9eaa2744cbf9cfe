// Stand-in for the maker's Unity statistics: install time and ad revenue kept in SharedPreferences.
package com.unity.melteno;

import android.content.Context;
import android.content.SharedPreferences;

import com.melteno.common.AppContext;

public class UnitySta {
    private static final long PROCESS_START = System.currentTimeMillis();
    private static final String KEY_ACTIVATE_TIME = "activate_time";

    private static SharedPreferences prefs() {
        return AppContext.getInstance().getApplication().getSharedPreferences("unity_sta", Context.MODE_PRIVATE);
    }

    /** The time of the first start, written then. */
    public static long getAppActivateTime() {
        SharedPreferences prefs = prefs();
        if (!prefs.contains(KEY_ACTIVATE_TIME))
            prefs.edit().putLong(KEY_ACTIVATE_TIME, System.currentTimeMillis()).apply();
        return prefs.getLong(KEY_ACTIVATE_TIME, 0);
    }

    /** True in the process that started the app for the first time. */
    public static boolean isFirstInstall() {
        return getAppActivateTime() >= PROCESS_START;
    }

    public static double getAdRevenue() {
        return prefs().getFloat("ad_revenue", 0f);
    }
}
