// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not to be had here:
// an ad service that serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Entry point of the ads SDK. Initialising does nothing; the rewarded video ad it hands out never loads.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
