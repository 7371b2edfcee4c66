// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not to be had here:
// an ad service that serves no ad.
package com.google.android.gms.ads.reward;

/**
 * The reward of a watched video. Used as a parameter type only.
 */
public interface RewardItem {
}
