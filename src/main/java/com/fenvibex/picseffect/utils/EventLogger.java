package com.fenvibex.picseffect.utils;

import android.util.Log;

/**
 * Writes the app's diagnostic events to Logcat.
 */
public class EventLogger {
    public static void logEvent(String tag, String message) {
        Log.d(tag, message);
    }
}
