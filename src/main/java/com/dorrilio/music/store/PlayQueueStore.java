/*
 * Stores the queue in private shared preferences: the ids as one comma-separated string and the
 * position as an int. Each instance wraps the same preferences file, so a new one per call sees
 * the same data. Writes use apply, which saves to disk in the background.
 */
package com.dorrilio.music.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the play queue (song ids in order) and the playing position across starts.
 */
public class PlayQueueStore {

    private static final String PREFS = "play_queue";
    private static final String KEY_QUEUE = "queue";
    private static final String KEY_POSITION = "position";
    private final SharedPreferences prefs;

    private PlayQueueStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The store over the application's preferences (which the system keeps one of). */
    public static PlayQueueStore getInstance(Context context) {
        // Creates a new wrapper on each call; every wrapper reads and writes the same stored
        // values.
        return new PlayQueueStore(context);
    }

    public void saveQueue(long[] ids, int position) {
        StringBuilder sb = new StringBuilder();
        for (long id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        // Example: ids {5,12,7} and position 1 are stored as "5,12,7" and 1. An empty array is
        // stored as "".
        prefs.edit().putString(KEY_QUEUE, sb.toString()).putInt(KEY_POSITION, position).apply();
    }

    public long[] getQueue() {
        String saved = prefs.getString(KEY_QUEUE, "");
        // A missing or empty string gives an empty array.
        if (TextUtils.isEmpty(saved)) {
            return new long[0];
        }
        String[] parts = saved.split(",");
        long[] ids = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // A part that is not a number throws NumberFormatException to the caller.
            ids[i] = Long.parseLong(parts[i]);
        }
        return ids;
    }

    public int getPosition() {
        // Returns -1 when no position has been saved yet.
        return prefs.getInt(KEY_POSITION, -1);
    }

    public void clear() {
        // Removes both the queue and the position.
        prefs.edit().clear().apply();
    }
}
