/*
 * Stand-in for Fabric, the host of the Crashlytics crash service, which is not rebuilt here: it
 * starts nothing and sends no report.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "started with " + kits.length + " kit(s)");
    }
}
