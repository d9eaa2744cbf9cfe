// Stand-in for the maker's privacy utilities.
package com.melteno.common.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PrivacyUtil {
    /** The EU countries, Iceland, Liechtenstein and Norway. */
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR",
            "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO");

    public static boolean isEEAUser(String country) {
        return country != null && EEA.contains(country.toUpperCase(Locale.ROOT));
    }
}
