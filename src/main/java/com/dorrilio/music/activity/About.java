/*
 * Shows the app's version name inside the about text. If the package lookup fails or the version
 * name is null, an empty string is formatted in its place.
 */
package com.dorrilio.music.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dorrilio.music.R;

/**
 * The app's name, version and what it does.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Starts empty, so a lookup that throws still leaves a string to format.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.about_text, version == null ? "" : version));
    }
}
