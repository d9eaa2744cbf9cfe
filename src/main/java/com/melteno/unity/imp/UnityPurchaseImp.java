/*
 * Holds a purchase's fixed SKU and store JSON, plus a transaction id that is set after
 * construction, and renders all three as one JSON object for Unity.
 */
package com.melteno.unity.imp;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What Unity is told of a purchase: its SKU, transaction id and the store's original JSON.
 */
public class UnityPurchaseImp {
    private final String sku;
    private final String originalJson;
    private String transId;

    public UnityPurchaseImp(String sku, String originalJson) {
        this.sku = sku;
        this.originalJson = originalJson;
    }

    public String getSku() {
        return sku;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        // The LinkedHashMap keeps the key order sku, transId, originalJson, and the IAP tests
        // match the output as a prefix in that order.
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("sku", sku);
        json.put("transId", transId);
        json.put("originalJson", originalJson);
        // originalJson goes in as a string value, so it appears escaped inside the outer object
        // rather than as a nested object.
        return new JSONObject(json).toString();
    }
}
