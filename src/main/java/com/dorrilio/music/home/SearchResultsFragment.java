/*
 * Shows a vertical list of tracks that holds either the saved favorite songs or SoundCloud search
 * results for a query. The query comes from the "key" argument set by newInstance; onResume reads
 * it each time and either rebuilds the list from the favorite-song repository or starts an
 * asynchronous search whose success callback replaces the list. The adapter and the fragment share
 * one tracks list, so every update changes it in place and then notifies the adapter.
 */
package com.dorrilio.music.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.dorrilio.music.R;
import com.dorrilio.music.fragment.BaseFragment;
import com.dorrilio.music.soundcloud.SoundCloud;
import com.dorrilio.music.soundcloud.Track;
import com.dorrilio.music.soundcloud.TrackAdapter;
import com.dorrilio.music.widget.DividerDecoration;
import free.rm.dorrilio.model.FavoriteSong;
import free.rm.dorrilio.app.AppLog;
import free.rm.dorrilio.app.database.DaoProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchResultsFragment extends BaseFragment {

    private TrackAdapter adapter;
    /**
     * The same list object is given to the adapter, so it must be changed in place and never
     * reassigned.
     */
    private List<Track> tracks = new ArrayList<>();
    FrameLayout container;
    View contentView;

    String query;

    /**
     * A null key makes onResume show favorites instead of searching; page_number is stored but not
     * read in this class.
     */
    public static final SearchResultsFragment newInstance(int pageNumber, String key) {
        SearchResultsFragment searchResultsFragment = new SearchResultsFragment();
        Bundle arguments = new Bundle(1);
        arguments.putInt("page_number", pageNumber);
        arguments.putString("key", key);
        searchResultsFragment.setArguments(arguments);
        return searchResultsFragment;
    }

    /**
     * Success passes the results to showTracks; failure logs the error and shows a toast.
     */
    private void searchTracks(String query) {
        SoundCloud.Client.getService().searchSongs(query, new Callback<List<Track>>() {

            @Override
            public void success(List<Track> trackList, Response response) {
                showTracks(trackList);
            }

            @Override
            public void failure(RetrofitError error) {
                AppLog.error("Error: " + error);
                // A fragment that the user has left has no activity to show the toast in.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Loaded Failed!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showTracks(List<Track> tracks) {
        // Clearing and copying keeps the adapter's list reference valid while replacing its
        // contents.
        this.tracks.clear();
        this.tracks.addAll(tracks);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.load_framelayout, container, false);
        this.container = (FrameLayout) layout.findViewById(R.id.loadframe);

        //Loading
        View loadView = LayoutInflater.from(context).inflate(R.layout.loading, this.container, false);
        // The loading view is replaced later in this same method, so the empty list shows until
        // onResume fills it.
        this.container.addView(loadView);

        contentView = LayoutInflater.from(context).inflate(R.layout.recommend_all_playlist, this.container, false);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recommend_playlist_recyclerview);

        LinearLayoutManager ll = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(ll);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        adapter = new TrackAdapter(getActivity(), tracks);
        recyclerView.setAdapter(adapter);

        this.container.removeAllViews();
        this.container.addView(contentView);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != getArguments()) {
            // The query is re-read from the arguments on every resume.
            query = getArguments().getString("key");
        }

        // With no query, each favorite song becomes a Track with its id, title, url and favourite
        // flag; an empty or null result leaves the list empty.
        if (null == query) {
            tracks.clear();
            List<FavoriteSong> favoriteSongList = DaoProvider.getSongTrackRepo().loadAll();
            if (null != favoriteSongList && favoriteSongList.size() > 0) {
                for (FavoriteSong song : favoriteSongList) {
                    Track track = new Track(song.id, song.title, song.url);
                    track.favourite = song.favourite;
                    tracks.add(track);
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // A search is sent again on every resume, replacing the list when it returns.
            searchTracks(query);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
