/*
 * Holds one process-wide WebSearcher tied to a WebView and handler, created on start and released
 * on stop, and forwards searches and result reads to it.
 */
package com.dorrilio.music.lyric.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dorrilio.music.lyric.fetch.PackageChecker;
import com.dorrilio.music.lyric.fetch.WebSearcher;
import com.dorrilio.music.lyric.info.LyricInfo;

import java.util.List;

public class WebSearchManager {

    private static WebSearchManager instance;

    public static WebSearchManager getInstance() {
        if (instance == null) {
            instance = new WebSearchManager();
        }

        return instance;
    }

    private WebSearcher searcher;
    private String version = "VERSION-1.1";//发布标识

    /**
     * Unlike the other managers, this one creates a searcher even with a null handler or WebView.
     * The searcher's search then returns at once when the WebView is null.
     */
    public void start(Context context, Handler handler, WebView webView) {
        String pn = PackageChecker.getPackageName(context);
        if (PackageChecker.isAppPackage(pn)) {
        } else {
            return;
        }

        if (searcher == null) {
            searcher = new WebSearcher(context, handler, webView);
        }
    }

    public void search(String trackTitle) {
        if (searcher != null && !TextUtils.isEmpty(trackTitle)) {
            searcher.search(trackTitle);
        }
    }

    /**
     * Returns null before start and after stop.
     */
    public WebSearcher getSearcher() {
        return searcher;
    }

    /**
     * The returned list is the searcher's own, so a later search empties it in place.
     */
    public List<LyricInfo> getResults() {
        return searcher == null ? null : searcher.getResults();
    }

    public void stop() {
        if (searcher != null) {
            searcher.release();
            searcher = null;
        }
    }

}
