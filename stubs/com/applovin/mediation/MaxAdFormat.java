// Stand-in for AppLovin MAX's ad formats.
package com.applovin.mediation;

/**
 * An enum here; the SDK's MaxAdFormat is a class with more formats, such as MREC.
 */
public enum MaxAdFormat {
    BANNER, LEADER, INTERSTITIAL, REWARDED, NATIVE
}
