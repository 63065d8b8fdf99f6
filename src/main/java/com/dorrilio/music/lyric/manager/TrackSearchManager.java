/*
 * Holds one process-wide TrackSearcher, created by start only inside the app's package and only
 * with a non-null handler, and released by stop. search and getTracks go through it while it
 * exists.
 */
package com.dorrilio.music.lyric.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dorrilio.music.lyric.fetch.PackageChecker;
import com.dorrilio.music.lyric.fetch.TrackSearcher;
import com.dorrilio.music.lyric.info.ID3Info;

import java.util.List;

public class TrackSearchManager {

    private static TrackSearchManager instance;

    /**
     * Created lazily on the first call and kept for the life of the process.
     */
    public static TrackSearchManager getInstance() {
        if (instance == null) {
            instance = new TrackSearchManager();
        }

        return instance;
    }

    private TrackSearcher searcher;
    private String version = "VERSION-1.1";//发布标识

    public void start(Context context, Handler handler) {
        String pn = PackageChecker.getPackageName(context);
        if (PackageChecker.isAppPackage(pn)) {
        } else {
            return;
        }

        // Repeated starts keep the first searcher and its handler, so call stop first to switch
        // handlers.
        if (searcher == null) {
            if (handler != null) {
                searcher = new TrackSearcher(handler);
            }
        }
    }

    /**
     * Empty titles and calls before start are ignored without sending any message.
     */
    public void search(String trackTitle) {
        if (searcher != null && !TextUtils.isEmpty(trackTitle)) {
            searcher.search(trackTitle);
        }
    }

    /**
     * Returns null before start or after stop, otherwise the searcher's last parsed list.
     */
    public List<ID3Info.ResultsBean.TrackmatchesBean.TrackBean> getTracks() {
        return searcher != null ? searcher.getTracks() : null;
    }

    /**
     * release clears the searcher's pending messages before the reference is dropped.
     */
    public void stop() {
        if (searcher != null) {
            searcher.release();
            searcher = null;
        }
    }

}
