/*
 * newInstance stores an artist id. onCreateView makes the fragment's toolbar the host's action bar
 * with an up arrow that acts as back, installs an inline adapter over songs, and starts loadSongs.
 * loadSongs queries that artist's songs in the background, swaps in the result, titles the bar
 * with the artist and refreshes. Tapping a row plays the whole list from that row.
 */
package com.dorrilio.music.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrilio.music.R;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.uitl.MusicUtil;

import java.util.ArrayList;

/**
 * The songs of one artist; a row plays the artist's songs from it.
 */
public class ArtistDetailFragment extends LocalMusicBaseFragment {

    /**
     * Starts empty so the list shows no rows until the query returns. The list is replaced whole,
     * never changed in place.
     */
    private ArrayList<MusicInfo> songs = new ArrayList<>();
    private RecyclerView.Adapter<LocalMusicFragment.RowHolder> adapter;
    private ActionBar actionBar;

    public static ArtistDetailFragment newInstance(int artistId) {
        ArtistDetailFragment fragment = new ArtistDetailFragment();
        Bundle args = new Bundle();
        args.putInt("artist_id", artistId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_common, container, false);
        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the back-stack entry that LocalMusicFragment.open adds, so the hidden
                // tabs show again.
                activity.onBackPressed();
            }
        });
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RecyclerView.Adapter<LocalMusicFragment.RowHolder>() {
            @Override
            public LocalMusicFragment.RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new LocalMusicFragment.RowHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_musci_common_item, parent, false));
            }

            @Override
            public void onBindViewHolder(final LocalMusicFragment.RowHolder holder, int position) {
                MusicInfo song = songs.get(position);
                // The second line shows the album, unlike the songs tab, which shows the artist.
                holder.bindSong(song, song.albumName, getFragmentManager());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the row's position at click time. The refresh
                        // after play rebinds the rows so bindSong moves the playing mark.
                        LocalMusicFragment.play(activity, songs, holder.getAdapterPosition());
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return songs.size();
            }
        };
        recyclerView.setAdapter(adapter);
        loadSongs();
        return v;
    }

    @Override
    public void loadSongs() {
        // The id is stored as an int but queried as a string.
        final String artistId = String.valueOf(getArguments().getInt("artist_id"));
        new AsyncTask<Void, Void, ArrayList<MusicInfo>>() {
            @Override
            protected ArrayList<MusicInfo> doInBackground(Void... voids) {
                // Runs off the main thread.
                return MusicUtil.queryMusic(activity, artistId, MusicUtil.START_FROM_ARTIST);
            }

            @Override
            protected void onPostExecute(ArrayList<MusicInfo> result) {
                // Set on the main thread, so the adapter never sees a half-loaded list.
                songs = result;
                // An empty result leaves the title unchanged.
                if (!songs.isEmpty()) {
                    actionBar.setTitle(songs.get(0).artist);
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }
}
