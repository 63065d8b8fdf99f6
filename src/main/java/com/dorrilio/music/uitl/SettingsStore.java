/*
 * Wraps the default SharedPreferences to store booleans and string lists, keeping each list as one
 * string joined with a fixed separator and split apart again on read.
 */
package com.dorrilio.music.uitl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsStore {

    private SharedPreferences prefs;
    private String defaultValue = "";

    public SettingsStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Splits the stored string on the same separator that putStringList joins with, so an item
     * that itself contained the separator comes back as several items.
     */
    public ArrayList<String> getStringList(String key) {
        String s = this.prefs.getString(key, defaultValue);
        return new ArrayList<>(Arrays.asList(TextUtils.split(s,"‚‗‚")));
    }

    public boolean getBoolean(String key) {
        return this.prefs.getBoolean(key, false);
    }

    public void putStringList(String key, ArrayList<String> list) {
        checkNotNull(key);
        String[] joinString = list.toArray(new String[list.size()]);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        this.prefs.edit().putString(key, TextUtils.join("‚‗‚", joinString)).apply();
    }

    public void putBoolean(String key, boolean value) {
        checkNotNull(key);
        this.prefs.edit().putBoolean(key, value).apply();
    }

    public void checkNotNull(String key) {
        if (key == null)
            throw new NullPointerException();
    }
}
