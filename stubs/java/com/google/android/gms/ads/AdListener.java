// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not to be had here:
// an ad service that serves no ad.
package com.google.android.gms.ads;

/**
 * Callbacks of an ad load. Since no ad is served and a load gets no answer, none of them is ever called.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
