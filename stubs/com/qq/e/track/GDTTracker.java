/*
 * Stand-in for the ad-attribution SDK's GDTTracker, which can't be had here: it only logs the
 * event that RegisterActivity reports, and sends nothing.
 */
package com.qq.e.track;

import android.content.Context;
import android.util.Log;

/**
 * The context argument is ignored, and the event goes to logcat under tag GDTTracker.
 */
public class GDTTracker {

    public static void logEvent(Context context, String event) {
        Log.i("GDTTracker", "stand-in, event not sent: " + event);
    }
}
