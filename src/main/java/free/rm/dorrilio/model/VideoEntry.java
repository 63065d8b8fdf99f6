/*
 * Gson fills the public nested fields by their names. toVideoInfo then turns one item into a
 * VideoInfo.
 */
package free.rm.dorrilio.model;

import java.util.Map;

/**
 * One item of a YouTube Data API playlistItems answer, as Gson reads it.
 */
public class VideoEntry {
    public Snippet snippet;

    public static class Snippet {
        public String title;
        public String description;
        public String channelTitle;
        public Map<String, Thumbnail> thumbnails;
        public ResourceId resourceId;
    }

    public static class Thumbnail {
        public String url;
    }

    public static class ResourceId {
        public String videoId;
    }

    /**
     * Needs snippet and snippet.resourceId to be non-null, or it throws NullPointerException.
     */
    public VideoInfo toVideoInfo() {
        // Prefers the "high" thumbnail and falls back to "default". If the map is null, or neither
        // key is present, the URL passed on is null; a "high" key mapped to null also gives null.
        Thumbnail thumbnail = snippet.thumbnails == null ? null
                : snippet.thumbnails.containsKey("high") ? snippet.thumbnails.get("high") : snippet.thumbnails.get("default");
        // Fills the VideoInfo slots this item has no value for with null, 0 and false.
        return new VideoInfo(null, snippet.resourceId.videoId, snippet.title, null, snippet.channelTitle, null, null,
                null, 0, null, null, thumbnail == null ? null : thumbnail.url, null, snippet.description, false);
    }
}
