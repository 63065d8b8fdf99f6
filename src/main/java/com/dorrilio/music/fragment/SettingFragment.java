package com.dorrilio.music.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.dorrilio.music.R;

/**
 * The settings screen's preferences, kept in the default shared preferences.
 */
public class SettingFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
