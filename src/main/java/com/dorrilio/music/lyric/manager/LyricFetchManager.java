/*
 * Holds one process-wide LyricFetcher, created on first start and discarded on stop, and forwards
 * fetch requests to it only while it exists.
 */
package com.dorrilio.music.lyric.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dorrilio.music.lyric.fetch.LyricFetcher;
import com.dorrilio.music.lyric.fetch.PackageChecker;

public class LyricFetchManager {

    private static LyricFetchManager instance;

    /**
     * Created lazily on the first call and kept for the life of the process.
     */
    public static LyricFetchManager getInstance() {
        if (instance == null) {
            instance = new LyricFetchManager();
        }

        return instance;
    }

    private LyricFetcher fetcher;
    private String version = "VERSION-1.1";//发布标识

    public void start(Context context, Handler handler, long trackId) {
        String pn = PackageChecker.getPackageName(context);
        if (PackageChecker.isAppPackage(pn)) {
        } else {
            return;
        }

        // A start while a fetcher exists is ignored, so a new track id takes effect only after
        // stop. A null handler creates nothing, and later fetches are skipped.
        if (fetcher == null) {
            if (handler != null) {
                fetcher = new LyricFetcher(handler, trackId);
            }
        }
    }

    public void fetchFromUrl(String url) {
        if (fetcher != null && !TextUtils.isEmpty(url)) {
            fetcher.fetchFromUrl(url);
        }
    }

    /**
     * Both artist and title must be non-empty, since the fetcher puts them into the page path.
     */
    public void fetchByArtistTitle(String artist, String trackTitle) {
        if (fetcher != null
                && !TextUtils.isEmpty(trackTitle)
                && !TextUtils.isEmpty(artist)) {
            fetcher.fetchByArtistTitle(artist, trackTitle);
        }
    }

    public void stop() {
        if (fetcher != null) {
            fetcher.release();
            fetcher = null;
        }
    }

}
