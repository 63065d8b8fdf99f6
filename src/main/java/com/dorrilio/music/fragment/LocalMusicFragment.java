/*
 * Builds a ViewPager with one Page per title, linked to tabs and opened at page_number. Each Page
 * loads its rows in the background and binds them through RowAdapter and RowHolder. Rows are
 * MusicInfo, FolderInfo or ArtistInfo objects. A song tap plays the list through play. A folder or
 * artist tap pushes a detail fragment through open, which hides the current one. Each Page listens
 * from onCreateView to onDestroyView: a count change reloads it, and a track change only rebinds
 * it so the playing mark moves.
 */
package com.dorrilio.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilio.music.R;
import com.dorrilio.music.info.ArtistInfo;
import com.dorrilio.music.info.FolderInfo;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.service.MusicPlayback;
import com.dorrilio.music.uitl.MusicUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The local music tabs of TabActivity: songs, folders and artists of the device. A folder opens
 * FolderSongsFragment, an artist ArtistDetailFragment, on TabActivity's container.
 */
public class LocalMusicFragment extends LocalMusicBaseFragment {

    /**
     * This action makes every live Page query again; any other received action only refreshes the
     * rows.
     */
    public static final String MUSIC_COUNT_CHANGED = "com.wm.remusic.musiccountchanged";

    public static LocalMusicFragment newInstance(int page, String[] titles) {
        LocalMusicFragment fragment = new LocalMusicFragment();
        Bundle args = new Bundle();
        args.putInt("page_number", page);
        args.putStringArray("title", titles);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_music, container, false);
        // The number of titles sets the page count, and page n gets type n, so titles must be
        // ordered songs, folders, artists. A fourth title would get type 3 and load songs again
        // through the switch's default.
        final String[] titles = getArguments().getStringArray("title");
        ViewPager pager = (ViewPager) view.findViewById(R.id.viewpager);
        // Uses the child manager because the pages live inside this fragment, not directly in the
        // activity.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return Page.newInstance(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(pager);
        // Set after the tabs are linked, so the selected tab follows the pager.
        pager.setCurrentItem(getArguments().getInt("page_number"));
        return view;
    }

    /** Shows fragment on TabActivity's container over the tabs; back returns to them. */
    static void open(FragmentActivity host, Fragment fragment) {
        // The current fragment is hidden, not removed, so its views and state survive. The
        // back-stack entry undoes both the hide and the add.
        Fragment current = host.getSupportFragmentManager().findFragmentById(R.id.tab_container);
        android.support.v4.app.FragmentTransaction transaction = host.getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(R.id.tab_container, fragment).addToBackStack(null).commit();
    }

    /** Plays songs from position. */
    static void play(Context context, List<MusicInfo> songs, int position) {
        // Builds the id array and the id-to-song map in one pass. With a duplicate songId, both
        // ids stay in the array but the map keeps the later song. For songs [a(5), b(9)] and
        // position 1, playback starts at id 9.
        long[] ids = new long[songs.size()];
        HashMap<Long, MusicInfo> map = new HashMap<>();
        for (int i = 0; i < ids.length; i++) {
            ids[i] = songs.get(i).songId;
            map.put(ids[i], songs.get(i));
        }
        MusicPlayback.playAll(context, map, ids, position, false);
    }

    /** One tab: 0 songs, 1 folders, 2 artists. */
    public static class Page extends LocalMusicBaseFragment {
        private RowAdapter adapter;
        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A count change needs a fresh query; other actions need only a rebind.
                if (MUSIC_COUNT_CHANGED.equals(intent.getAction())) {
                    loadSongs();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        };

        public static Page newInstance(int type) {
            Page page = new Page();
            Bundle args = new Bundle();
            args.putInt("type", type);
            page.setArguments(args);
            return page;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The layout's root is the RecyclerView itself and is returned as the page's view.
            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_song_list, container, false);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // The type is fixed for the life of the page and chooses both the query and the row
            // binding.
            adapter = new RowAdapter(getArguments().getInt("type"));
            recyclerView.setAdapter(adapter);
            IntentFilter filter = new IntentFilter(MusicPlayback.META_CHANGED);
            filter.addAction(MUSIC_COUNT_CHANGED);
            // Registered once per created view and paired with onDestroyView, so a re-created view
            // does not register twice.
            activity.registerReceiver(receiver, filter);
            loadSongs();
            return recyclerView;
        }

        @Override
        public void onDestroyView() {
            activity.unregisterReceiver(receiver);
            super.onDestroyView();
        }

        @Override
        public void loadSongs() {
            // Taken on the main thread before the task starts; the background query gets the
            // application context rather than the activity.
            final Context context = activity.getApplicationContext();
            new AsyncTask<Void, Void, List<?>>() {
                @Override
                protected List<?> doInBackground(Void... voids) {
                    // 1 gives folders, 2 gives artists, and any other type gives all local songs.
                    switch (adapter.type) {
                        case 1:
                            return MusicUtil.queryFolders(context, false);
                        case 2:
                            return MusicUtil.queryArtists(context);
                        default:
                            return MusicUtil.queryMusic(context, null, MusicUtil.START_FROM_LOCAL);
                    }
                }

                @Override
                protected void onPostExecute(List<?> rows) {
                    // Replaced on the main thread. The element type is open because each tab holds
                    // a different row class.
                    adapter.rows = rows;
                    adapter.notifyDataSetChanged();
                }
            }.execute();
        }

        class RowAdapter extends RecyclerView.Adapter<RowHolder> {
            final int type;
            List<?> rows = new ArrayList<>();

            RowAdapter(int type) {
                this.type = type;
            }

            @Override
            public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RowHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_musci_common_item, parent, false));
            }

            @Override
            public void onBindViewHolder(RowHolder holder, final int position) {
                Object row = rows.get(position);
                // Only song rows get the menu. The playing mark is cleared first because holders
                // are reused; bindSong shows it again for the current song.
                holder.menu.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
                holder.playing.setVisibility(View.GONE);
                if (row instanceof MusicInfo) {
                    MusicInfo song = (MusicInfo) row;
                    holder.bindSong(song, song.artist, getFragmentManager());
                } else if (row instanceof FolderInfo) {
                    holder.top.setText(((FolderInfo) row).folderName);
                    // A folder with count 12 reads as "12 songs  " followed by its path, where
                    // "songs" comes from resources.
                    holder.bottom.setText(((FolderInfo) row).count + " " + getString(R.string.songs) + "  " + ((FolderInfo) row).folderPath);
                } else {
                    holder.top.setText(((ArtistInfo) row).artistName);
                    holder.bottom.setText(((ArtistInfo) row).numberOfTracks + " " + getString(R.string.songs));
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time. Each load replaces rows and calls
                        // notifyDataSetChanged, which rebinds with fresh positions.
                        onRow(position);
                    }
                });
            }

            /**
             * The cast holds because MusicInfo rows appear only in the songs tab, whose list comes
             * from queryMusic.
             */
            @SuppressWarnings("unchecked")
            void onRow(int position) {
                Object row = rows.get(position);
                FragmentActivity host = getActivity();
                if (row instanceof MusicInfo) {
                    play(host, (List<MusicInfo>) rows, position);
                } else if (row instanceof FolderInfo) {
                    open(host, FolderSongsFragment.newInstance(((FolderInfo) row).folderPath, false, null));
                } else {
                    // The artist id is narrowed with (int) to fit newInstance's int parameter.
                    open(host, ArtistDetailFragment.newInstance((int) ((ArtistInfo) row).artistId));
                }
            }

            @Override
            public int getItemCount() {
                // A null result from a query counts as zero rows.
                return rows == null ? 0 : rows.size();
            }
        }
    }

    /**
     * Shared by the tabs and ArtistDetailFragment, so both draw song rows the same way.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView top;
        final TextView bottom;
        final ImageView playing;
        final ImageView menu;

        RowHolder(View itemView) {
            super(itemView);
            top = (TextView) itemView.findViewById(R.id.viewpager_list_toptext);
            bottom = (TextView) itemView.findViewById(R.id.viewpager_list_bottom_text);
            playing = (ImageView) itemView.findViewById(R.id.play_state);
            menu = (ImageView) itemView.findViewById(R.id.viewpager_list_button);
        }

        /** A song's row: its title, the mark while it plays, and the menu of the song's actions. */
        void bindSong(final MusicInfo song, String bottomText, final FragmentManager fragmentManager) {
            top.setText(song.musicName);
            bottom.setText(bottomText);
            // Compares against the current audio id only at bind time, so the mark moves only when
            // the list is rebound.
            playing.setVisibility(MusicPlayback.getCurrentAudioId() == song.songId ? View.VISIBLE : View.GONE);
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is rebuilt on every bind, so it always opens the dialog for the
                    // song now in this row.
                    LocalSongDialogFragment.newInstance(song, 0).show(fragmentManager, "music");
                }
            });
        }
    }
}
