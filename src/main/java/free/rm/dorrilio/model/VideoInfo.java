/*
 * Serializable holder for one video's metadata, passed between screens as a fragment argument and
 * stored by the video repository. Counts, duration and publish date are kept as text rather than
 * parsed numbers. The thumbs-up percentage exists in both text and int forms. The playable link is
 * not stored but built from the id on each call.
 */
package free.rm.dorrilio.model;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    /**
     * Fixed so that objects serialized by one build can be read back by another while the fields
     * stay compatible.
     */
    public static final long serialVersionUID = 10000000;
    /**
     * Public and boxed, so it may be null until assigned; the full constructor takes it first.
     */
    public Long index;
    private String id; // Unique Video Id
    private String title; // Title of the video
    private String channelId; // Channel id
    private String channelName; // Channel name
    private String likeCount; // Like count
    private String dislikeCount; // Dislike count
    /**
     * The text and int forms of the thumbs-up percentage are set independently; nothing here keeps
     * them in agreement.
     */
    private String thumbsUpPercentageStr; // Thumbs up percentage as text
    private int thumbsUpPercentage; // Thumbs up percentage
    private String duration; // Duration
    private String viewsCount; // Views count
    private String publishDate; // Publish Date
    private String thumbnailUrl; // Thumbnail URL
    private String language; // Language
    private String description; // Video description
    private boolean isLiveStream; // Whether the video is a live stream
    private String url; // Address of a play queue entry
    private String author; // Author of a play queue entry

    /**
     * Sets every field except publishDate, url and author, which stay null until their setters are
     * called.
     */
    public VideoInfo(Long index,
                     String id,
                     String title,
                     String channelId,
                     String channelName,
                     String likeCount,
                     String dislikeCount,
                     String thumbsUpPercentageStr,
                     int thumbsUpPercentage,
                     String duration,
                     String viewsCount,
                     String thumbnailUrl,
                     String language,
                     String description,
                     boolean isLiveStream) {
        this.index = index;
        this.id = id;
        this.title = title;
        this.channelId = channelId;
        this.channelName = channelName;
        this.likeCount = likeCount;
        this.dislikeCount = dislikeCount;
        this.thumbsUpPercentageStr = thumbsUpPercentageStr;
        this.thumbsUpPercentage = thumbsUpPercentage;
        this.duration = duration;
        this.viewsCount = viewsCount;
        this.thumbnailUrl = thumbnailUrl;
        this.language = language;
        this.description = description;
        this.isLiveStream = isLiveStream;
    }

    /**
     * Leaves every reference field null, the int at zero and the live flag false;
     * MusicDialogFragment uses this as its fallback when no video is passed.
     */
    public VideoInfo() {

    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public int getThumbsUpPercentage() {
        return thumbsUpPercentage;
    }

    public String getThumbsUpPercentageStr() {
        return thumbsUpPercentageStr;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getDislikeCount() {
        return dislikeCount;
    }

    public String getDuration() {
        return duration;
    }

    public String getViewsCount() {
        return viewsCount;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Formats the id into the short-link template on every call; a null id is printed as the text
     * "null".
     */
    public String getVideoUrl() {
        return String.format("https://youtu.be/%s", id);
    }

    public String getLanguage() {
        return language;
    }

    public String getDescription() {
        return description;
    }

    public boolean isLiveStream() {
        return isLiveStream;
    }

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setDislikeCount(String dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public void setViewsCount(String viewsCount) {
        this.viewsCount = viewsCount;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Returns the same field as isLiveStream.
     */
    public boolean isLive() {
        return isLiveStream;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setThumbsUpPercentageStr(String thumbsUpPercentageStr) {
        this.thumbsUpPercentageStr = thumbsUpPercentageStr;
    }

    public void setThumbsUpPercentage(int thumbsUpPercentage) {
        this.thumbsUpPercentage = thumbsUpPercentage;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLiveStream(boolean liveStream) {
        this.isLiveStream = liveStream;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
