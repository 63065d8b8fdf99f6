package com.flurry.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK (not served), called members only: an event is written to
 * logcat and sent nowhere.
 */
public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void logEvent(String eventName, Map<String, String> parameters) {
        Log.i("FlurryAgent", eventName + " " + parameters);
    }
}
