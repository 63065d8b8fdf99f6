/*
 * Gson fills the annotated fields from the JSON keys they name.
 */
package com.dorrilio.music.soundcloud;

import com.google.gson.annotations.SerializedName;

/**
 * A SoundCloud track as the tracks search returns it.
 */
public class Track {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("stream_url")
    public String streamURL;

    @SerializedName("artwork_url")
    public String artworkURL;

    /**
     * Has no annotation, so Gson matches it by its field name and leaves it at 0 when the key is
     * missing.
     */
    public int favourite;

    public Track() {
    }

    public Track(String id, String title, String streamURL) {
        this.id = id;
        this.title = title;
        this.streamURL = streamURL;
    }
}
