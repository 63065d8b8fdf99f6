/*
 * setVideoSource clears the list, marks it loading and starts a PlaylistVideosTask. The task
 * fetches on a background thread; its onPostExecute, on the main thread, clears the loading flag
 * and appends the converted videos. While loading, and with a loading view set, getItemCount
 * counts one row past the videos, which getItemViewType and onCreateViewHolder turn into the
 * loading view. Every video row gets the same listener, so a tap sends the whole current list and
 * the tapped position.
 */
package free.rm.dorrilio.gui.businessobjects;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrilio.music.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import free.rm.dorrilio.app.AppLog;
import free.rm.dorrilio.model.VideoEntry;
import free.rm.dorrilio.model.VideoInfo;
import free.rm.dorrilio.model.VideoListType;
import free.rm.dorrilio.model.event.SearchEvent;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A list of videos (rows of VideoCellHolder). With a video source set, it fetches the videos of a
 * YouTube playlist from the YouTube Data API, showing the loading view as its last row meanwhile.
 * A tap on a row plays the list from that video (SearchEvent 2, which MainActivity plays).
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled with the playlist id, the page size and the API key, in that order; Locale.US keeps
     * %d in ASCII digits.
     */
    private static final String PLAYLIST_ITEMS_URL =
            "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=%s&maxResults=%d&key=%s";
    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    /**
     * The most one request returns; no page token is sent, so videos past the first 50 of a
     * playlist are not fetched.
     */
    private static final int MAX_RESULTS = 50;
    private static final int VIEW_TYPE_VIDEO = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    /**
     * The constructor and setItems keep the list they are given rather than a copy, so appendItems
     * adds into the caller's list.
     */
    protected List<VideoInfo> mItems = new ArrayList<>();
    protected String query = "";
    protected VideoCellHolder.OnVideoClickListener listener = new VideoCellHolder.OnVideoClickListener() {
        @Override
        public void onVideoClick(int position) {
            // Posts mItems itself, not a copy, with the tapped position.
            EventBus.getDefault().post(new SearchEvent(2, mItems, position));
        }
    };
    private Context context;
    private View loadingView;
    private boolean loading;

    public VideoListAdapter(Context context, int type) {
        this.context = context;
    }

    public VideoListAdapter(Context context, List<VideoInfo> items) {
        this.context = context;
        if (items != null) {
            mItems = items;
        }
    }

    public void setActivity(Activity activity) {
        this.context = activity;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /** Shows the videos of the playlist (type PLAYLIST_VIDEOS), fetched anew. */
    public void setVideoSource(VideoListType type, String playlistId) {
        // A fresh list, so a list posted earlier with a SearchEvent is not emptied; notifying now
        // shows the loading row at once.
        mItems = new ArrayList<>();
        loading = true;
        notifyDataSetChanged();
        new PlaylistVideosTask().execute(playlistId);
    }

    public VideoInfo getItem(int position) {
        return mItems.get(position);
    }

    public void appendItems(List<VideoInfo> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<VideoInfo> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the videos is the loading row, and getItemCount allows at most one
        // such row.
        return position < mItems.size() ? VIEW_TYPE_VIDEO : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            // One loadingView serves every loading holder, and a view may have only one parent, so
            // it is detached from any earlier parent before a holder takes it.
            if (loadingView.getParent() != null) {
                ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            }
            return new RecyclerView.ViewHolder(loadingView) {
            };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_cell, parent, false);
        return new VideoCellHolder(view, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoCellHolder) {
            VideoCellHolder cell = (VideoCellHolder) holder;
            // Every row shows its channel line.
            cell.bind(getItem(position), query, null, true);
            cell.setListener(listener);
            // The holder keeps this position until its next bind, and a tap reports it.
            cell.setPosition(position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: three videos while loading, with a loading view set, give four rows, row 3
        // being the loading row; without a loading view no extra row is counted.
        return mItems.size() + (loading && loadingView != null ? 1 : 0);
    }

    /** Fetches one page of a playlist's videos; null when the request fails. */
    private class PlaylistVideosTask extends AsyncTask<String, String, List<VideoEntry>> {
        @Override
        protected List<VideoEntry> doInBackground(String... params) {
            String url = String.format(Locale.US, PLAYLIST_ITEMS_URL, params[0], MAX_RESULTS, YOUTUBE_API_KEY);
            try {
                OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS).build();
                // try-with-resources closes the response and its body on every path, the early
                // null return included.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        AppLog.error("playlistItems: HTTP " + response.code());
                        return null;
                    }
                    // The answer is a JSON object whose items array holds the playlist's videos.
                    JsonObject root = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    return new Gson().fromJson(root.getAsJsonArray("items"), new TypeToken<List<VideoEntry>>() {
                    }.getType());
                }
            } catch (Exception e) {
                AppLog.error("playlistItems: " + e);
                // A null result still reaches onPostExecute, which then ends loading and adds
                // nothing.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<VideoEntry> entries) {
            // Cleared before appendItems, so that one notify both adds the videos and drops the
            // loading row.
            loading = false;
            List<VideoInfo> videos = new ArrayList<>();
            if (entries != null) {
                for (VideoEntry entry : entries) {
                    videos.add(entry.toVideoInfo());
                }
            }
            appendItems(videos);
        }
    }
}
