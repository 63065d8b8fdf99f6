/*
 * Holds one playlist's values as a plain bean with no logic. Every field has a Serializable type
 * (Long, String or int), so the whole item can travel in an Intent extra.
 */
package free.rm.dorrilio.model;

import java.io.Serializable;

/**
 * A YouTube playlist: a row of YOU_TUBE_PLAYLIST, an entry of assets/playlist_source.json (read
 * with Gson by these field names) and the "youtube_playlist" extra of PlaylistNetActivity.
 * thumbnailImg is a bundled drawable, or -1 when the thumbnail is loaded from thumbnailUrl.
 */
public class PlaylistItem implements Serializable {
    /**
     * Boxed, so null until set; the no-argument constructor leaves it null.
     */
    private Long index;
    private String id;
    private String title;
    private String description;
    private int videoCount;
    private String thumbnailUrl;
    /**
     * When Gson reads an entry without thumbnailImg, it builds the object through the no-argument
     * constructor, so this initializer keeps the field at -1.
     */
    public int thumbnailImg = -1;

    public PlaylistItem() {
    }

    /**
     * Unlike the no-argument constructor, this one applies no default, so a caller that wants the
     * thumbnail loaded from thumbnailUrl must pass -1 itself.
     */
    public PlaylistItem(Long index, String id, String title, String description, int videoCount, String thumbnailUrl, int thumbnailImg) {
        this.index = index;
        this.id = id;
        this.title = title;
        this.description = description;
        this.videoCount = videoCount;
        this.thumbnailUrl = thumbnailUrl;
        this.thumbnailImg = thumbnailImg;
    }

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public String getId() {
        return id;
    }

    /**
     * Sets the id that getId returns.
     */
    public void setPlaylistId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getThumbnailImg() {
        return thumbnailImg;
    }

    public void setThumbnailImg(int thumbnailImg) {
        this.thumbnailImg = thumbnailImg;
    }
}
