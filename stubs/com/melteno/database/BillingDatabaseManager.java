// Stand-in for the maker's billing database: the acknowledged flag kept per order.
package com.melteno.database;

import android.content.Context;

import com.melteno.common.AppContext;

public class BillingDatabaseManager {
    private static final BillingDatabaseManager instance = new BillingDatabaseManager();

    public static BillingDatabaseManager getInstance() {
        return instance;
    }

    public void updateIsAck(String orderId, boolean isAck) {
        AppContext.getInstance().getApplication().getSharedPreferences("billing_ack", Context.MODE_PRIVATE)
                .edit().putBoolean(orderId, isAck).apply();
    }
}
