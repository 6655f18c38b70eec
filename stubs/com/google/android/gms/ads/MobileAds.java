/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it loads no ads
 * and only lets the app's ad calls run.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "initialized for " + applicationId);
    }
}
