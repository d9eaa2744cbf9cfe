// Stand-in for AppLovin's SDK configuration.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final String countryCode;

    /**
     * The AppLovin SDK creates this configuration itself when it initialises and fills in the
     * country; this stub lets any caller build one and returns whatever country code it was given,
     * null included.
     */
    public AppLovinSdkConfiguration(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
