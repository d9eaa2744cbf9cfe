// Stand-in for the maker's Taichi SDK.
package com.melteno.helper;

import android.app.Application;
import android.util.Log;

public class TaichiHelper {
    public static void init(Application application, String countryCode, long activateTime) {
        Log.d("TaichiHelper", "init " + countryCode + " " + activateTime);
    }
}
