package free.rm.dorrilio.app;

import android.util.Log;

/**
 * The app's log: every message goes to logcat under one tag, at the level the method names.
 */
public class AppLog {
    private static final String TAG = "Dorrilio";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
