// Stand-in for the maker's ad types.
package com.melteno.googlead.common.model;

public enum DGAdType {
    Banner, Interstitial, RewardedVideo, Native, Unknown
}
