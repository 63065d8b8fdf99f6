/*
 * Holds nine text tag fields for one song, all set together by the constructor. Only title, artist
 * and album have getters and setters, so the other six can't be read back or changed through this
 * class after construction.
 */
package com.dorrilio.music.id3tag;

public class SongTagInfo {
	
	private String title;
	
	private String artist;
	
	private String album;
	
	private String composer;
	
	private String genre;
	
	private String year;
	
	private String track;
	
	private String comment;
	
	private String lyrics;

    /**
     * Each argument is stored as given, with no null or empty checks; year and track are kept as
     * text rather than numbers.
     */
    public SongTagInfo(String title, String artist, String album, String composer, String genre, String year, String track, String comment, String lyrics) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.composer = composer;
        this.genre = genre;
        this.year = year;
        this.track = track;
        this.comment = comment;
        this.lyrics = lyrics;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbum(String album) {
        this.album = album;
    }
}
