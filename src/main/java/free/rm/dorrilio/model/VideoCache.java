/*
 * Holds one cache entry as a plain bean with no checks: a nullable Long index plus two strings
 * that are stored exactly as given.
 */
package free.rm.dorrilio.model;

/**
 * A row of YOU_TUBE_VIDEO_CACHE: the page token of a cached video list, under its cache key.
 */
public class VideoCache {
    /**
     * Boxed, so it is null until set or passed to the constructor.
     */
    private Long index;
    private String cacheKey;
    private String nextpageToken;

    public VideoCache() {
    }

    public VideoCache(Long index, String cacheKey, String nextpageToken) {
        this.index = index;
        this.cacheKey = cacheKey;
        this.nextpageToken = nextpageToken;
    }

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long index) {
        this.index = index;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getNextpageToken() {
        return nextpageToken;
    }

    public void setNextpageToken(String nextpageToken) {
        this.nextpageToken = nextpageToken;
    }
}
