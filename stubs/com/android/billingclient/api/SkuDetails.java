// Stand-in for Play Billing's SKU details, read from their JSON.
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(JSONObject json) {
        this.json = json;
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getOriginalJson() {
        return json.toString();
    }
}
