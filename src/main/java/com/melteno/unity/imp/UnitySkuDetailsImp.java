/*
 * Wraps the store's details JSON unchanged. toString returns it as it is, so Unity receives the
 * raw string.
 */
package com.melteno.unity.imp;

/**
 * What Unity is told of a SKU: the store's JSON of its details.
 */
public class UnitySkuDetailsImp {
    private final String originalJson;

    public UnitySkuDetailsImp(String originalJson) {
        this.originalJson = originalJson;
    }

    @Override
    public String toString() {
        return originalJson;
    }
}
