/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it loads no ads
 * and only lets the app's ad calls run.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
