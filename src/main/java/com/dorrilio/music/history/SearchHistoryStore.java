/*
 * Records search terms under key_search_history in SettingsStore and moves a repeated term to the
 * front.
 */
package com.dorrilio.music.history;

import android.content.Context;
import android.text.TextUtils;

import com.dorrilio.music.uitl.SettingsStore;

import java.util.ArrayList;

/**
 * Saves searched words into the search history that the search screens show
 * ("key_search_history", newest first, no repeats).
 */
public class SearchHistoryStore {

    private final SettingsStore store;

    private SearchHistoryStore(Context context) {
        store = new SettingsStore(context.getApplicationContext());
    }

    /**
     * Each call builds a new store on the application context, and no instance is kept.
     */
    public static SearchHistoryStore getInstance(Context context) {
        return new SearchHistoryStore(context);
    }

    public void saveQuery(String query) {
        // Null and empty queries leave the history unchanged.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        ArrayList<String> history = store.getStringList("key_search_history");
        // Removing the term first keeps entries unique: with [a, b], saving b gives [b, a].
        history.remove(query);
        history.add(0, query);
        store.putStringList("key_search_history", history);
    }
}
