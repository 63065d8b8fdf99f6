package free.rm.dorrilio.model;

/**
 * Kinds of video list, each built with a fixed integer code held in a private final field.
 */
public enum VideoListType {
    FEATURED(0),
    MOST_POPULAR(1),
    SEARCH_QUERY(2),
    CHANNEL_VIDEOS(3),
    SUBSCRIPTIONS_FEED_VIDEOS(4),
    BOOKMARKS_VIDEOS(5),
    PLAYLIST_VIDEOS(7);

    private final int code;

    private VideoListType(int code) {
        this.code = code;
    }
}
