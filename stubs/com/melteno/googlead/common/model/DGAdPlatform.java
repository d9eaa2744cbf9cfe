// Stand-in for the maker's ad platforms: AppLovin and the networks the mediation helpers name.
package com.melteno.googlead.common.model;

public enum DGAdPlatform {
    Unknown, AppLovin, AdMob, Amazon, Fyber, Mintegral, UnityAds, PubMatic, BidMachine, Yandex, TaurusX, VK
}
