// Stand-in for the maker's billing errors.
package com.melteno.common;

import com.melteno.billing.UnityBillingError;

public enum BillingError {
    BILLING_UNAVAILABLE;

    public UnityBillingError toUnityBillingError() {
        return UnityBillingError.valueOf(name());
    }
}
