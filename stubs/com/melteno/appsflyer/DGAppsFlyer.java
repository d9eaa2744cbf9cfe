// Stand-in for the maker's AppsFlyer wrapper: keeps conversion results, logs events under tag AppsFlyer.
package com.melteno.appsflyer;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DGAppsFlyer {
    private static final DGAppsFlyer instance = new DGAppsFlyer();
    private final List<DGAFConversionListener> listeners = new ArrayList<>();
    private boolean enable;
    private JSONObject conversionData;
    private DGAFEventDataSource eventDataSource;

    public static DGAppsFlyer shared() {
        return instance;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public JSONObject getConversionData() {
        return conversionData;
    }

    public void setEventDataSource(DGAFEventDataSource dataSource) {
        eventDataSource = dataSource;
    }

    public void registerConversionDataListener(DGAFConversionListener listener) {
        listeners.add(listener);
    }

    /** AppsFlyer's conversion result. */
    public void onConversionDataSuccess(Map<String, Object> data) {
        conversionData = data == null ? null : new JSONObject(data);
        for (DGAFConversionListener l : new ArrayList<>(listeners)) l.onAFConversionSuccess(data);
    }

    public void onConversionDataFail(String error) {
        for (DGAFConversionListener l : new ArrayList<>(listeners)) l.onAFConversionFailure(error);
    }

    /** Logs an event with the data source's revenue and currency. */
    public void logEvent(String name, JSONObject values) throws JSONException {
        if (!enable) return;
        if (eventDataSource != null) {
            values.put("af_revenue", eventDataSource.getTotalRevenue());
            values.put("af_currency", eventDataSource.getRevenueCurrency());
        }
        Log.d("AppsFlyer", name + " " + values);
    }
}
