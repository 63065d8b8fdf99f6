package com.dorrilio.music.uitl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The home page's settings: the day whose intro was shown, and the order of its sections
 * (comma-separated section names, set in NetItemChangeActivity).
 */
public class DailyPrefs {
    private static final String KEY_DAY_SHOWN = "day_shown";
    private static final String KEY_NET_ITEM_ORDER = "net_item_order";
    private static final String DEFAULT_NET_ITEM_ORDER = "Top Music,Featured Playlist,Charts";

    private final SharedPreferences prefs;

    private DailyPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("daily_prefs", Context.MODE_PRIVATE);
    }

    public static DailyPrefs getInstance(Context context) {
        return new DailyPrefs(context);
    }

    public boolean isDayShown(String day) {
        return day.equals(prefs.getString(KEY_DAY_SHOWN, null));
    }

    public void setDayShown(String day) {
        prefs.edit().putString(KEY_DAY_SHOWN, day).apply();
    }

    public String getNetItemOrder() {
        return prefs.getString(KEY_NET_ITEM_ORDER, DEFAULT_NET_ITEM_ORDER);
    }

    public void setNetItemOrder(String order) {
        prefs.edit().putString(KEY_NET_ITEM_ORDER, order).apply();
    }

    /** The order RecommendFragment shows its sections in: the one NetItemChangeActivity saves. */
    public String getSectionOrder() {
        return getNetItemOrder();
    }
}
