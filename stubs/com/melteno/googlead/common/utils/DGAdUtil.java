// Stand-in for the maker's ad utilities.
package com.melteno.googlead.common.utils;

import com.melteno.googlead.common.model.DGAdPlatform;

import java.util.Locale;

public class DGAdUtil {
    /** The platform whose name a MAX network name holds, spaces and case aside, e.g. "Google AdMob". */
    public static DGAdPlatform stringToPlatform(String networkName) {
        if (networkName == null) return DGAdPlatform.Unknown;
        String name = networkName.replace(" ", "").toLowerCase(Locale.ROOT);
        for (DGAdPlatform p : DGAdPlatform.values()) {
            if (p != DGAdPlatform.Unknown && name.contains(p.name().toLowerCase(Locale.ROOT))) return p;
        }
        return DGAdPlatform.Unknown;
    }
}
