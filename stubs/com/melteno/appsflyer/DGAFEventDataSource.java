// Stand-in for the maker's AppsFlyer event data source.
package com.melteno.appsflyer;

public interface DGAFEventDataSource {
    double getTotalRevenue();

    String getRevenueCurrency();
}
