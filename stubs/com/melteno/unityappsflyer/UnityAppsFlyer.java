// Stand-in for the maker's Unity AppsFlyer bridge: Unity's events reach the implementation.
package com.melteno.unityappsflyer;

import com.melteno.appsflyer.UnityAppsFlyerImpl;

public class UnityAppsFlyer {
    private static UnityAppsFlyerImpl impl;

    public static void setImpl(UnityAppsFlyerImpl unityAppsFlyerImpl) {
        impl = unityAppsFlyerImpl;
    }

    public static void logEvent(String name, String jsonValues) {
        if (impl != null) impl.logEvent(name, jsonValues);
    }
}
