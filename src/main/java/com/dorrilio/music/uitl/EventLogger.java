package com.dorrilio.music.uitl;

import android.util.Log;

/**
 * Debug log lines that a screen turns on or off with its own flag.
 */
public class EventLogger {

    public static void log(boolean enabled, String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
