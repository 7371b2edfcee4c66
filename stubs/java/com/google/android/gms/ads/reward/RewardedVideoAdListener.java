// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not to be had here:
// an ad service that serves no ad.
package com.google.android.gms.ads.reward;

/**
 * Callbacks of a rewarded video ad. Since no ad is served, none of them is ever called.
 */
public interface RewardedVideoAdListener {

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();
}
