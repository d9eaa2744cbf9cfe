// Stand-in for the maker's utilities: application meta-data.
package com.melteno.common.util;

import android.os.Bundle;

import com.melteno.common.AppContext;

public class Util {
    /** The application's meta-data value as text, or null when absent. */
    public static String getMetaData(String key) {
        Bundle metaData = AppContext.getInstance().getApplication().getApplicationInfo().metaData;
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : value.toString();
    }
}
