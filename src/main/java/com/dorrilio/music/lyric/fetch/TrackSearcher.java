package com.dorrilio.music.lyric.fetch;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.Gson;
import com.dorrilio.music.lyric.info.ID3Info;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Searches tracks by title on a background thread and reports the outcome through handler
 * messages.
 */
public class TrackSearcher {

    private String url;
    private Handler handler;
    private OkHttpClient client;


    private String query;

    /**
     * The last parsed track list; a new parse replaces it whole, so a list once handed out is not
     * changed by a later search.
     */
    private volatile List<ID3Info.ResultsBean.TrackmatchesBean.TrackBean> tracks = new ArrayList<ID3Info.ResultsBean.TrackmatchesBean.TrackBean>();

    //构造器
    public TrackSearcher(Handler handler) {
        this.handler = handler;
    }

    /**
     * The query is URL encoded, so characters such as &, # and + stay part of the track name.
     */
    private String buildUrl(String query) {
        String url = "http://ws.audioscrobbler.com/2.0/?method=track.search&track=" + Uri.encode(query) + "&api_key=YOUR_LASTFM_API_KEY&format=json";

        return url;
    }

    private boolean parseTracks(String response) {
        try {
            Gson gson = new Gson();
            ID3Info id3Info = gson.fromJson(response, ID3Info.class);
            if (id3Info == null
                    || id3Info.getResults() == null
                    || id3Info.getResults().getTrackmatchesBean() == null) {
                MessageSender.sendMessage(handler, 1831601);
                return false;
            }
            List<ID3Info.ResultsBean.TrackmatchesBean.TrackBean> tracks = id3Info.getResults().getTrackmatchesBean().getTrack();
            if (tracks == null) {
                MessageSender.sendMessage(handler, 1831601);
                return false;
            }
            // Old results are replaced only after a valid track list is parsed, so failed parses
            // keep the previous tracks.
            this.tracks = tracks;
            return true;
        } catch (Exception e) {
            MessageSender.sendMessage(handler, 1831601);
            return false;
        }
    }

    public List<ID3Info.ResultsBean.TrackmatchesBean.TrackBean> getTracks() {
        return tracks;
    }

    //通过一个异步线程去抓取
    public void search(String query) {
        //第一步 初始化
        url = "";

        url = buildUrl(query);
        // Each thread fetches its own search's url, not the shared field.
        final String searchUrl = url;

        //第二步 开始抓取;
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetchTracks(searchUrl);
            }
        }).start();
    }

    /**
     * Runs off the main thread, blocking on the network with 15 second timeouts.
     */
    protected String fetchTracks(String url) {
        String responseBody = "";

        //第一步
        if (TextUtils.isEmpty(url)) {
            MessageSender.sendMessage(handler, 1831602);

            responseBody = "";
            return responseBody;
        }

        //第二步 开始抓取;
        client = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // The body is JSON and is parsed as it comes.
                responseBody = response.body().string();

                //第三步 通过抓取得到结果去解析
                // The success message is sent only when parsing has not sent a failure message.
                if (parseTracks(responseBody)) {
                    MessageSender.sendMessage(handler, 1831602);
                }
            } else {
                response.close();
                MessageSender.sendMessage(handler, 1831601);

                responseBody = "";
            }
        } catch (IOException e) {
            MessageSender.sendMessage(handler, 1831601);
            responseBody = "";
        } catch (Exception e) {
            MessageSender.sendMessage(handler, 1831601);
            responseBody = "";
        }

        return responseBody;
    }

    /**
     * Clears pending messages and drops the handler so no later messages are delivered.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
