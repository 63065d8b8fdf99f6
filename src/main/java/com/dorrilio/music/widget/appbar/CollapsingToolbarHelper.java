package com.dorrilio.music.widget.appbar;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;

/**
 * Colours a collapsing header: the content scrim and the toolbar take the given colour once the
 * header has collapsed, and are clear while it is open.
 */
public class CollapsingToolbarHelper {

    public static void setup(Activity activity, AppBarLayout appBarLayout,
                             final CollapsingToolbarLayout collapsingLayout, final Toolbar toolbar, final int color) {
        collapsingLayout.setContentScrimColor(color);
        collapsingLayout.setStatusBarScrimColor(color);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout bar, int verticalOffset) {
                boolean collapsed = bar.getTotalScrollRange() + verticalOffset == 0;
                toolbar.setBackgroundColor(collapsed ? color : 0);
            }
        });
    }
}
