/*
 * Shows the charts by hosting a PlaylistFragment in charts_container under a toolbar whose back
 * arrow closes the screen.
 */
package com.dorrilio.music.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dorrilio.music.R;
import com.dorrilio.music.home.PlaylistFragment;

/**
 * All the charts (the home page's Charts section, "more").
 */
public class ChartsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charts);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.home_charts);
        toolbar.setNavigationIcon(R.drawable.actionbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs only on a fresh start. After recreation the fragment manager restores the fragment
        // that was already added, so adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            PlaylistFragment fragment = new PlaylistFragment();
            Bundle args = new Bundle();
            // The "charts" flag set to true is the only argument the fragment gets from this
            // screen.
            args.putBoolean("charts", true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.charts_container, fragment).commit();
        }
    }
}
