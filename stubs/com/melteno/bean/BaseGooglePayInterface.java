// Stand-in for the maker's pay request callback.
package com.melteno.bean;

public interface BaseGooglePayInterface {
    void onInitialized(String sign, String productId);
}
