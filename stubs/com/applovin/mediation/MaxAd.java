// Stand-in for AppLovin MAX's ad.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getNetworkName();

    double getRevenue();
}
