/*
 * Builds a three-column grid of playlist cards for the home page. It fills the grid from one of
 * two sources, chosen once when the view is created by the "charts" argument:
 * getFeaturedPlaylists, or the playlists read from the JSON asset. AllPlaylistAdapter keeps its
 * own reference to the list it is given, so the number of cards shown always follows that list's
 * size.
 */
package com.dorrilio.music.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrilio.music.R;
import com.dorrilio.music.fragment.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import free.rm.dorrilio.app.AppLog;
import free.rm.dorrilio.model.PlaylistItem;

/**
 * The home "Playlist" page: every playlist of assets/playlist_source.json, or, with the argument
 * "charts" (ChartsActivity), every chart of getFeaturedPlaylists. A tap opens the playlist's videos.
 */
public class PlaylistFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recommend_all_playlist, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recommend_playlist_recyclerview);
        // Three cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Without arguments the page shows the asset playlists, not the charts.
        boolean charts = getArguments() != null && getArguments().getBoolean("charts");
        recyclerView.setAdapter(new AllPlaylistAdapter(charts ? getFeaturedPlaylists() : readPlaylists()));
        return view;
    }

    /**
     * Parses playlist_source.json as one object and takes the arrays under the first three titles
     * of the playlist_title string array, in that order, so their cards follow one another. Gson
     * builds each PlaylistItem from its array element.
     */
    private ArrayList<PlaylistItem> readPlaylists() {
        ArrayList<PlaylistItem> playlists = new ArrayList<>();
        try {
            String[] titles = getResources().getStringArray(R.array.playlist_title);
            JsonObject json = new JsonParser().parse(readStream(getActivity().getAssets().open("playlist_source.json"))).getAsJsonObject();
            // The title array needs at least three entries, and the JSON needs an array under each
            // of those three titles; otherwise an exception stops the loop.
            for (int i = 0; i < 3; i++) {
                for (JsonElement item : json.getAsJsonArray(titles[i])) {
                    playlists.add(new Gson().fromJson(item, PlaylistItem.class));
                }
            }
        } catch (Exception e) {
            // On any failure the items read so far are still returned, so the grid may show part
            // of the playlists, or none.
            AppLog.error(e.toString());
        }
        return playlists;
    }

    /** The cards of PlaylistAdapter, all of them. */
    private class AllPlaylistAdapter extends PlaylistAdapter {
        private final ArrayList<PlaylistItem> playlists;

        AllPlaylistAdapter(ArrayList<PlaylistItem> playlists) {
            super(playlists);
            // Keeps the same list it handed to the parent, so getItemCount counts every item in
            // it.
            this.playlists = playlists;
        }

        @Override
        public int getItemCount() {
            return playlists.size();
        }
    }
}
