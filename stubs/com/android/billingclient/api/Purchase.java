// Stand-in for Play Billing's purchase, read from its JSON.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class Purchase {
    private final JSONObject json;

    public Purchase(JSONObject json) {
        this.json = json;
    }

    public String getOriginalJson() {
        return json.toString();
    }

    public ArrayList<String> getSkus() {
        // Always one entry, empty without productId; the library also reads productIds.
        return new ArrayList<>(Collections.singletonList(json.optString("productId")));
    }

    /** Null when the purchase carries no obfuscated ids. */
    public AccountIdentifiers getAccountIdentifiers() {
        return json.has("obfuscatedProfileId") ? new AccountIdentifiers(json.optString("obfuscatedProfileId")) : null;
    }
}
