/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it loads no ads
 * and only lets the app's ad calls run.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad: loadAd fills it at once, and show() ends as an ad that the user closes.
 */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) listener.onAdClosed();
    }
}
