// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), not to be had here:
// an ad service that serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. A load gets no answer (no listener call), so it is never loaded and show does nothing.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
