// Stand-in for the maker's toolkit SDK.
package com.melteno.helper;

import android.app.Application;
import android.util.Log;

public class ToolKitHelper {
    public static void init(Application application, String countryCode, long activateTime) {
        Log.d("ToolKitHelper", "init " + countryCode + " " + activateTime);
    }
}
