/*
 * Keeps boolean flags in the private "app_config" preferences and reports analytics events through
 * Flurry. trackFirstTime logs an event only while its flag is absent or true, then stores false,
 * so each flag yields its event once unless the preferences are cleared.
 */
package free.rm.dorrilio.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PrefsHelper {
    public static void trackFirstTime(Context context, String firstEvent, String firstEventKey, String configPreference) {
        if (isFlagEnabled(context, configPreference)) {
            // The flag's own preference name is sent as the parameter value.
            logEvent(firstEvent, firstEventKey, configPreference);
            setFlag(context, false, configPreference);
        }
    }

    public static void logEvent(String eventName, String paramName, String paramValue) {
        Map<String, String> params = new HashMap<>();
        params.put(paramName, paramValue);
        logEventWithParams(eventName, params);
    }

    public static void logEventWithParams(String eventName, Map<String, String> paramValuesMap) {
        com.flurry.android.FlurryAgent.logEvent(eventName, paramValuesMap);
    }

    public static boolean isFlagEnabled(Context context, String preference) {
        SharedPreferences preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // Absent keys read as true, so every flag starts out enabled.
        return preferences.getBoolean(preference, true);
    }

    public static void setFlag(Context context, boolean flag, String preference) {
        SharedPreferences preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(preference, flag);
        // apply writes to disk asynchronously, but an immediate isFlagEnabled call already sees
        // the new in-memory value.
        editor.apply();
    }
}
