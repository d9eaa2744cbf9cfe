// Stand-in for the maker's Unity AppsFlyer implementation: events go to DGAppsFlyer.
package com.melteno.appsflyer;

import com.melteno.common.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityAppsFlyerImpl {
    public void logEvent(String name, String jsonValues) {
        try {
            DGAppsFlyer.shared().logEvent(name, jsonValues == null ? new JSONObject() : new JSONObject(jsonValues));
        } catch (JSONException e) {
            AppContext.recordException(e);
        }
    }
}
