package com.dorrilio.music.info;

/**
 * An artist of the device's songs.
 */
public class ArtistInfo {

    public long artistId;
    public String artistName;
    public String sortName;
    public int numberOfTracks;
}
