/*
 * Holds one song's values with no logic of its own. Each pair of alias getters and setters reads
 * and writes one shared field, so a value set through any spelling is read back through all of
 * them.
 */
package free.rm.dorrilio.model;

import java.util.Date;

/**
 * A song of SONG_TRACK (favourites and recognised songs). Its callers use three spellings of the
 * same values: id = songId, url = streamUrl = streamURL, abumURL = artworkUrl,
 * favourite = favorite = loved (1 loved, 0 not).
 */
public class FavoriteSong {
    /**
     * Boxed, so it stays null after the no-argument constructor until a value is set.
     */
    private Long index;
    /**
     * title, id, url and favourite are public, so callers may also assign them directly; no setter
     * does anything but the assignment, so both ways behave alike.
     */
    public String title;
    public String id;
    public String url;
    private String abumURL;
    private String duration;
    private String site;
    private Date updateDate;
    private String playlistId;
    /**
     * Defaults to 0 (not loved) when the no-argument constructor is used.
     */
    public int favourite;

    public FavoriteSong() {
    }

    /**
     * Stores each argument as given, with no checks: streamURL goes into url and favorite into
     * favourite, and null arguments stay null.
     */
    public FavoriteSong(Long index, String title, String id, String streamURL, String abumURL, String duration, String site, Date updateDate, String playlistId, int favorite) {
        this.index = index;
        this.title = title;
        this.id = id;
        this.url = streamURL;
        this.abumURL = abumURL;
        this.duration = duration;
        this.site = site;
        this.updateDate = updateDate;
        this.playlistId = playlistId;
        this.favourite = favorite;
    }

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSongId() {
        return id;
    }

    /**
     * Writes the same field as setId, so whichever of the two runs last wins.
     */
    public void setSongId(String songId) {
        this.id = songId;
    }

    public String getStreamURL() {
        return url;
    }

    public void setStreamURL(String streamURL) {
        this.url = streamURL;
    }

    public String getStreamUrl() {
        return url;
    }

    /**
     * Same field as setStreamURL; there is one URL, not two.
     */
    public void setStreamUrl(String streamUrl) {
        this.url = streamUrl;
    }

    public String getAbumURL() {
        return abumURL;
    }

    public void setAbumURL(String abumURL) {
        this.abumURL = abumURL;
    }

    public String getArtworkUrl() {
        return abumURL;
    }

    /**
     * Writes abumURL, the field that getAbumURL also returns.
     */
    public void setArtworkUrl(String artworkUrl) {
        this.abumURL = artworkUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public int getFavorite() {
        return favourite;
    }

    public void setFavorite(int favorite) {
        this.favourite = favorite;
    }

    public int getLoved() {
        return favourite;
    }

    /**
     * Accepts any int; nothing here limits it to 1 or 0.
     */
    public void setLoved(int loved) {
        this.favourite = loved;
    }
}
