package com.dorrilio.music.home;

/**
 * Switches the home pager to a page; RecommendFragment's "more" of the albums section uses it.
 */
public interface TabSwitcher {
    void selectTab(int index);
}
