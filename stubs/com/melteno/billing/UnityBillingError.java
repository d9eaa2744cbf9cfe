// Stand-in for the maker's billing errors as Unity sees them.
package com.melteno.billing;

public enum UnityBillingError {
    NOT_INIT, BILLING_UNAVAILABLE
}
