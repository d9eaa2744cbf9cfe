// Stand-in for the maker's AppsFlyer conversion listener.
package com.melteno.appsflyer;

import java.util.Map;

public interface DGAFConversionListener {
    void onAFConversionSuccess(Map<String, Object> conversionData);

    void onAFConversionFailure(String error);
}
