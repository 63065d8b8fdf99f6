/*
 * Builds one scrolling list of the local library: three summary rows with counts, one row per app
 * playlist, a fixed row for the online favourites, then every device song. loadSongs refills the
 * songs, playlists and counts on a background thread and swaps them in together on the main
 * thread. It runs on each resume and whenever the receiver hears that songs or playlists changed.
 * A saved tag edit triggers a media rescan, and the end of that scan sends the same broadcast. The
 * receiver and the EventBus subscription last as long as the view.
 */
package com.dorrilio.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrilio.music.R;
import com.dorrilio.music.activity.PlaylistActivity;
import com.dorrilio.music.activity.TabActivity;
import com.dorrilio.music.helper.FavoriteManager;
import com.dorrilio.music.id3tag.AudioFileInfo;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.service.MusicPlayback;
import com.dorrilio.music.uitl.MusicUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import free.rm.dorrilio.model.PlaylistItem;

/**
 * The music page (MainActivity's page 1): entries for the local songs, folders and artists (they
 * open TabActivity on that tab), the playlists and the saved videos (PlaylistActivity), then the
 * device's songs by name; a song row plays the list from it. It has the media store scan a song
 * again once the tag editor saved it.
 */
public class MusicListFragment extends LocalMusicBaseFragment {

    /**
     * The number of summary rows at the top. Their order matches R.array.music_local_title and the
     * page numbers passed to TabActivity.
     */
    private static final int ENTRIES = 3;
    private ArrayList<MusicInfo> songs = new ArrayList<>();
    private ArrayList<PlaylistItem> playlists = new ArrayList<>();
    private int folderCount;
    private int artistCount;
    private Adapter adapter;
    /**
     * A playback metadata change only rebinds the rows, while a song count or playlist change
     * needs a full reload.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocalMusicFragment.MUSIC_COUNT_CHANGED.equals(intent.getAction())
                    || "com.dorrilio.music.playlistchanged".equals(intent.getAction())) {
                loadSongs();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_song_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        IntentFilter filter = new IntentFilter(MusicPlayback.META_CHANGED);
        filter.addAction(LocalMusicFragment.MUSIC_COUNT_CHANGED);
        filter.addAction("com.dorrilio.music.playlistchanged");
        // Registered here and released in onDestroyView. Each view creation must be matched by
        // that release, because EventBus throws when the same subscriber registers twice.
        activity.registerReceiver(receiver, filter);
        EventBus.getDefault().register(this);
        return recyclerView;
    }

    /** Mp3EditorActivity saved a song's tags: the media store reads the file again, then the song lists reload. */
    @Subscribe
    public void onTagsSaved(AudioFileInfo info) {
        // The application context is used because the scan callback can arrive after this fragment
        // or its activity is gone.
        final Context context = activity.getApplicationContext();
        MediaScannerConnection.scanFile(context, new String[]{info.audioFile.getFile().getPath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // This broadcast reaches this fragment's own receiver, if it is still
                        // registered, which reloads so the edited tags show.
                        context.sendBroadcast(new Intent(LocalMusicFragment.MUSIC_COUNT_CHANGED));
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSongs();
    }

    @Override
    public void onDestroyView() {
        activity.unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void loadSongs() {
        final Context context = activity.getApplicationContext();
        // Results go into the task's own fields and are copied to the fragment only in
        // onPostExecute, on the main thread, so the adapter never reads a half-filled set.
        new AsyncTask<Void, Void, Void>() {
            ArrayList<MusicInfo> newSongs;
            ArrayList<PlaylistItem> newPlaylists;
            int folders;
            int artists;

            @Override
            protected Void doInBackground(Void... voids) {
                newSongs = MusicUtil.queryMusic(context, null, MusicUtil.START_FROM_LOCAL);
                folders = MusicUtil.queryFolders(context, true).size();
                artists = MusicUtil.queryArtists(context).size();
                // getPlaylists returns the favourites playlist first and then the others by id,
                // each with its song count.
                newPlaylists = FavoriteManager.getInstance(context).getPlaylists();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                songs = newSongs;
                playlists = newPlaylists;
                folderCount = folders;
                artistCount = artists;
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    private void openTab(int page) {
        Intent intent = new Intent(activity, TabActivity.class);
        intent.putExtra("page_number", page);
        startActivity(intent);
    }

    /**
     * A null playlist stands for the online favourites row, which sends only its name and islocal
     * false. A local playlist also sends its id, name, art and song count, with the count both as
     * text and as an int.
     */
    private void openPlaylist(PlaylistItem playlist) {
        Intent intent = new Intent(activity, PlaylistActivity.class);
        if (playlist == null) {
            intent.putExtra("islocal", false);
            intent.putExtra("playlistname", getString(R.string.my_fav_net_playlist));
        } else {
            intent.putExtra("islocal", true);
            intent.putExtra("playlistid", playlist.getId());
            intent.putExtra("playlistname", playlist.getTitle());
            intent.putExtra("albumart", playlist.getThumbnailUrl());
            intent.putExtra("playlistcount", playlist.getVideoCount() + "");
            intent.putExtra("playlistCountInt", playlist.getVideoCount());
        }
        startActivity(intent);
    }

    class Adapter extends RecyclerView.Adapter<LocalMusicFragment.RowHolder> {

        /**
         * The adapter position of the first song, after the three summary rows, the playlists and
         * the online favourites row. With two playlists it is 3 + 2 + 1 = 6, so positions 3 and 4
         * are playlists, 5 is online favourites, and 7 shows songs.get(1).
         */
        private int songsStart() {
            return ENTRIES + playlists.size() + 1;
        }

        @Override
        public LocalMusicFragment.RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LocalMusicFragment.RowHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_musci_common_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final LocalMusicFragment.RowHolder holder, int position) {
            String[] entries = getResources().getStringArray(R.array.music_local_title);
            // Holders are reused across row kinds, so the menu and playing views are hidden first,
            // and only the song branch shows the menu again.
            holder.menu.setVisibility(View.GONE);
            holder.playing.setVisibility(View.GONE);
            if (position < ENTRIES) {
                holder.top.setText(entries[position]);
                // Row 0 counts songs, row 1 folders and row 2 artists.
                int count = position == 0 ? songs.size() : position == 1 ? folderCount : artistCount;
                holder.bottom.setText(String.valueOf(count));
            } else if (position < songsStart() - 1) {
                PlaylistItem playlist = playlists.get(position - ENTRIES);
                holder.top.setText(playlist.getTitle());
                holder.bottom.setText(playlist.getVideoCount() + " " + getString(R.string.songs));
            } else if (position == songsStart() - 1) {
                holder.top.setText(R.string.my_fav_net_playlist);
                holder.bottom.setText("");
            } else {
                MusicInfo song = songs.get(position - songsStart());
                holder.menu.setVisibility(View.VISIBLE);
                holder.bindSong(song, song.artist, getFragmentManager());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not taken from the bind, so a
                    // click after the rows shift still maps to the current item.
                    int p = holder.getAdapterPosition();
                    if (p < ENTRIES) {
                        openTab(p);
                    } else if (p < songsStart() - 1) {
                        openPlaylist(playlists.get(p - ENTRIES));
                    } else if (p == songsStart() - 1) {
                        openPlaylist(null);
                    } else {
                        // Plays the whole song list starting from the clicked song's index.
                        LocalMusicFragment.play(activity, songs, p - songsStart());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return songsStart() + songs.size();
        }
    }
}
