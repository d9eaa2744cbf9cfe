// Stand-in for the maker's purchase types, one bit each.
package com.melteno.googlepay;

public enum GooglePayType {
    INAPP(1), SUBS(2);

    private final long bit;

    GooglePayType(long bit) {
        this.bit = bit;
    }

    /** Null for an unknown bit. */
    public static GooglePayType parse(long bit) {
        for (GooglePayType t : values()) if (t.bit == bit) return t;
        return null;
    }
}
