/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it loads no ads
 * and only lets the app's ad calls run.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Called when a shown interstitial is closed.
     */
    public void onAdClosed() {
    }
}
