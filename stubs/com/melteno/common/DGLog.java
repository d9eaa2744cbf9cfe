// Stand-in for the maker's log helper.
package com.melteno.common;

import android.util.Log;

public class DGLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
