/*
 * Looks up per-type and per-grade floor prices in the game function settings through one shared
 * instance.
 */
package com.melteno.tactic.owl.base.util;

import com.degoo.diguogameshow.AppConfig;
import com.melteno.common.AppContext;
import com.melteno.googlead.common.model.DGAdGrade;
import com.melteno.googlead.common.model.DGAdType;

/**
 * Ad floor prices from the remote game settings, e.g. "floor_Banner_High". A missing floor is never
 * reached.
 */
public class DGAdConfig {
    private static final DGAdConfig instance = new DGAdConfig();

    public static DGAdConfig getInstance() {
        return instance;
    }

    /** The eCPM floor of a grade for the ad type. */
    public double getFloorPrice(DGAdType type, DGAdGrade grade) {
        // The key joins the two enum names. For example, DGAdType.Interstitial with DGAdGrade.High
        // reads floor_Interstitial_High, which SupportsTest sets to 5 in the game_settings
        // preferences.
        return AppConfig.getGameFunctionSetting(AppContext.getInstance().getApplication(),
                "floor_" + type + "_" + grade, Float.MAX_VALUE);
    }
}
