// Stand-in for the maker's ad log.
package com.melteno.googlead.common.utils;

import android.util.Log;

public class DGAdLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
