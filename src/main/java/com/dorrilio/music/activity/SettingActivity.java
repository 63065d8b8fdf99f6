/*
 * Hosts the settings fragment and keeps the summaries of two boolean preferences showing enabled
 * or disabled. Summaries are set from stored values each time the screen resumes. After that they
 * follow changes through the preference listener, which is registered in onResume and removed in
 * onPause, so updates happen only while the screen is in the foreground. The fragment must already
 * be added in onCreate, because onResume reads its preference screen.
 */
package com.dorrilio.music.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.dorrilio.music.R;
import com.dorrilio.music.fragment.SettingFragment;

public class SettingActivity extends AppCompatActivity  implements SharedPreferences.OnSharedPreferenceChangeListener {
	private Toolbar toolbar;
	private String wifiDownloadOnlyKey;
	private String syncTitleKey;
	private SettingFragment settingFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		wifiDownloadOnlyKey = getString(R.string.pref_wifi_download_only_key);
		syncTitleKey = getString(R.string.pref_key_cbp1);

		setupToolbar();

		// replace puts this fragment in place of anything already in the container.
		settingFragment = new SettingFragment();
		getFragmentManager().beginTransaction()
				.replace(R.id.ll_content, settingFragment)
				.commit();
	}


	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar bar = getSupportActionBar();
		bar.setHomeAsUpIndicator(R.drawable.actionbar_back);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setTitle(R.string.setting);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Set up a listener whenever a key changes
		SharedPreferences sharedPref = settingFragment.getPreferenceScreen().getSharedPreferences();
		// Registered before the summaries are refreshed, so a change stored from here on also
		// reaches onSharedPreferenceChanged.
		sharedPref.registerOnSharedPreferenceChangeListener(SettingActivity.this);
		// update the summary of the wifi-only download preference
		updatePreferenceSummary(sharedPref, wifiDownloadOnlyKey);
		// update the summary of the cbp1 preference
		updatePreferenceSummary(sharedPref, syncTitleKey);
	}

	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences sharedPref = settingFragment.getPreferenceScreen().getSharedPreferences();
		sharedPref.unregisterOnSharedPreferenceChangeListener(this);
	}

	// This is where we receive our callback from OnSharedPreferenceChangeListener
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Figure out which preference was changed
		if (key.equals(wifiDownloadOnlyKey)) {
			// Changes to any other key leave the summaries alone.
			updatePreferenceSummary(sharedPreferences, key);
		}else if (key.equals(syncTitleKey)){
			// Gives the same result as updatePreferenceSummary, because the default passed here is
			// also false.
			updatePreferenceSummaryWithDefault(sharedPreferences, key,false);
		}

	}

	private void updatePreferenceSummary(SharedPreferences sharedPreferences, String key) {
		Preference preference = settingFragment.findPreference(key);

		// A key that has not been stored yet reads as false, so the summary shows disabled until
		// the preference is first saved.
		String value = getString(sharedPreferences.getBoolean(key, false) ? R.string.pref_value_enabled : R.string.pref_value_disabled);
		preference.setSummary(value);
	}
	/**
	 * Works like updatePreferenceSummary, except that the caller chooses the value shown when the
	 * key is absent.
	 */
	private void updatePreferenceSummaryWithDefault(SharedPreferences sharedPreferences, String key,boolean def) {
		Preference preference = settingFragment.findPreference(key);

		String value = getString(sharedPreferences.getBoolean(key, def) ? R.string.pref_value_enabled : R.string.pref_value_disabled);
		preference.setSummary(value);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}
}
