package com.dorrilio.music.adapter;

/**
 * One row of an options sheet: its title and the drawable shown beside it.
 */
public class PopupMenuItem {
    private String title;
    private int icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
