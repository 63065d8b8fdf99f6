/*
 * Downloads one lyrics page on a background thread, pulls the lyrics paragraph out of its HTML
 * with jsoup and saves it as the file for the current track id. Both public fetch methods set the
 * shared baseUrl field and then start a thread that runs fetchLyrics, which reads that field.
 * Every outcome is reported to the handler through MessageSender: 1831202 after a file is saved,
 * and 1831201 on each other path.
 */
package com.dorrilio.music.lyric.fetch;

import android.os.Handler;
import android.text.TextUtils;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class LyricFetcher {

    /**
     * -1 marks no track; it is also the value left after release.
     */
    private long trackId = -1;

    private String baseUrl = "https://www.musixmatch.com/lyrics/";
    private Handler handler;

    //构造器
    public LyricFetcher(Handler handler, long trackId) {
        this.handler = handler;
        this.trackId = trackId;
    }

    /**
     * Each early exit sends 1831201 once and returns, so the handler hears about a failed step
     * without the later steps running.
     */
    private void fetchLyrics(String artist, String title) {
        // The id is read before the download, so a release meanwhile does not change where the
        // lyrics are saved.
        long id = trackId;
        //第一步
        if (TextUtils.isEmpty(baseUrl)) {
            MessageSender.sendMessage(handler, 1831201);
            return;
        }
        try {
            //第二步 抓取
            String baseUrlHtml = LyricStorage.download(baseUrl);

            if (TextUtils.isEmpty(baseUrlHtml)) {
                MessageSender.sendMessage(handler, 1831201);
                return;
            }

            //第三步 解析
            Document doc = Jsoup.parse(baseUrlHtml);
            if (doc == null) {
                MessageSender.sendMessage(handler, 1831201);
                return;
            }
            // With pretty printing off, html() returns the lyrics' inner markup without
            // re-indenting it, so the saved text keeps the page's own line breaks.
            doc.outputSettings(new Document.OutputSettings().prettyPrint(false));

            //第四步 找到指定的元素
            Elements select = doc.select("p.mxm-lyrics__content ");
            if (select == null) {
                MessageSender.sendMessage(handler, 1831201);
                return;
            }
            if (TextUtils.isEmpty(select.html())) {
                MessageSender.sendMessage(handler, 1831201);
                return;
            }

            //第五步 写到本地
            try {
                // Saved under the id captured at the start, at the path LyricStorage.getPath gives
                // for it.
                File file = LyricStorage.save(id, select.html());
                if (file != null) {
                    MessageSender.sendMessage(handler, 1831202);
                } else {
                    MessageSender.sendMessage(handler, 1831201);
                }
            } catch (Exception e) {
                MessageSender.sendMessage(handler, 1831201);
            }

        } catch (Exception e) {
            MessageSender.sendMessage(handler, 1831201);
        }
    }

    /**
     * After release the track id is -1; a fetch already running keeps the id it started with, and
     * its messages are dropped with the handler.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        trackId = -1;
    }

    public void fetchFromUrl(String url) {
        this.baseUrl = "";
        this.baseUrl = url;
        //开始抓取;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchLyrics("", "");
            }
        }).start();
    }

    public void fetchByArtistTitle(final String artist, final String trackTitle) {

        this.baseUrl = "https://www.musixmatch.com/lyrics/";
        // Artist and title are appended without encoding. For example, artist Adele and title
        // Hello give the base URL followed by Adele/Hello.
        this.baseUrl += (artist + "/" + trackTitle);
        //开始抓取;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchLyrics(artist, trackTitle);
            }
        }).start();
    }
}
