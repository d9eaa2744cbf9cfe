// Stand-in for the maker's cloud client.
package com.degoo.diguogameshow;

import android.util.Log;

public class CloudClient {
    public static void setDebug(boolean debug) {
        Log.d("CloudClient", "debug " + debug);
    }
}
