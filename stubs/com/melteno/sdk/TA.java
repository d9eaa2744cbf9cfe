// Stand-in for the maker's analytics (TA): events are logged under tag TA with the super properties.
package com.melteno.sdk;

import android.content.Context;
import android.util.Log;

import com.melteno.analytics.thinkingdata.TALabel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TA {
    private static final Map<String, JSONObject> superProperties = new HashMap<>();
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
        superProperties.clear();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isOn(String label) {
        return initialized && TALabel.DEFAULT.toString().equals(label);
    }

    public static void track(String label, String event, JSONObject properties) {
        Log.d("TA", label + " " + event + " " + properties + " super " + superProperties.get(label));
    }

    public static void setSuperProperties(String label, JSONObject properties) {
        JSONObject all = superProperties.containsKey(label) ? superProperties.get(label) : new JSONObject();
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                all.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            Log.e("TA", "super properties", e);
        }
        superProperties.put(label, all);
        Log.d("TA", label + " super properties " + all);
    }
}
