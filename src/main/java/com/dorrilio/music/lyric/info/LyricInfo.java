package com.dorrilio.music.lyric.info;

/**
 * One lyric search result: title, artist and the address of its lyric page.
 */
public class LyricInfo {

    private String title;
    private String artist;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getLrcUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
