/*
 * Opens the private dg_ad preferences of the AppContext application. SupportsTest shows
 * Supports.getAdvertisingId reading gps_adid from this store.
 */
package com.melteno.tactic.owl.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melteno.common.AppContext;

public class DGAdUtils {

    /** The ad tactic's own preferences, e.g. the advertising id. */
    public static SharedPreferences getSharedPreferences() {
        return AppContext.getInstance().getApplication().getSharedPreferences("dg_ad", Context.MODE_PRIVATE);
    }
}
