// Stand-in for the maker's Amazon ads helper.
package com.melteno.amazonadapter;

import android.content.Context;
import android.util.Log;

public class AmazonHelper {
    public static void initAmazon(Context context, String appKey) {
        Log.d("Amazon", "init " + appKey);
    }
}
