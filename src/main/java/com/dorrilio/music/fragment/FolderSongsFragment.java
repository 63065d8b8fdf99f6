/*
 * Shows the audio files of one folder as a list under a toolbar titled with the folder's name. The
 * folder path arrives through newInstance's arguments and is read in onCreate. onCreateView builds
 * the list with an empty adapter and starts a background query; when the query finishes, its
 * result replaces the songs field and is handed to the adapter. The adapter puts a header row with
 * the song count and a select button above one row per song, so list position p maps to song index
 * p - 1. Tapping the header or a song row starts playback of the whole folder list after a short
 * delay.
 */
package com.dorrilio.music.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilio.music.R;
import com.dorrilio.music.activity.SelectActivity;
import com.web.player.util.HandlerUtils;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.service.MusicPlayback;
import com.dorrilio.music.uitl.MusicUtil;
import com.dorrilio.music.widget.DividerDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderSongsFragment extends LocalMusicBaseFragment {

    private SongAdapter adapter;
    private RecyclerView recyclerView;

    private Toolbar toolbar;
    private ActionBar actionBar;
    private LinearLayoutManager layoutManager;
    private int selectedIndex = 0;
    private String folderPath;

    /**
     * Replaced wholesale by each load rather than filled in place; the adapter receives the new
     * reference only in updateList.
     */
    private List<MusicInfo> songs = new ArrayList<MusicInfo>();

    /**
     * transition_name is stored only when transition is true; folder_path is the one argument this
     * class reads back.
     */
    public static FolderSongsFragment newInstance(String folderPath, boolean transition, String transitionName) {
        FolderSongsFragment fragment = new FolderSongsFragment();

        Bundle args = new Bundle();
        args.putString("folder_path", folderPath);
        args.putBoolean("transition", transition);
        if (transition) {
            args.putString("transition_name", transitionName);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A folder path must be supplied through newInstance, because onCreateView derives the
        // toolbar title from folderPath.
        if (getArguments() != null) {
            folderPath = getArguments().getString("folder_path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_common, container, false);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with no list, so getItemCount is 0 and not even the header shows
        // until the query finishes.
        adapter = new SongAdapter(null);
        recyclerView.setAdapter(adapter);
        setupDecoration();

        loadSongs();

        // The list view's size is treated as independent of its content, so adapter changes don't
        // trigger a relayout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        // The toolbar becomes the host's support action bar, so the attached activity must be an
        // AppCompatActivity or the casts below fail.
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        toolbar.setPadding(0, 0, 0, 0);

        actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Title is the last path segment of the folder
        String name = folderPath.substring(folderPath.lastIndexOf(File.separator), folderPath.length());
        // For /sdcard/Music/Rock, the first substring gives /Rock and this one drops the
        // separator, leaving Rock.
        name = name.substring(name.lastIndexOf(File.separator) + 1, name.length());
        actionBar.setTitle(name);
        // Makes the navigation arrow behave like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupDecoration() {
        DividerDecoration divider = new DividerDecoration(activity, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);
    }

    @Override
    public void loadSongs() {
        // The query runs in doInBackground. The adapter gets the songs and is notified on the main
        // thread, in onPostExecute, so the list never sees a count that changed without notice.
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... unused) {
                return loadInBackground(unused);
            }

            protected void onPostExecute(Void result) {
                updateList(result);
            }

            // Points the adapter at the newly loaded list and redraws every row, the header
            // included, so the count text is refreshed as well.
            protected void updateList(Void result) {
                adapter.setSongs(songs);
                adapter.notifyDataSetChanged();
            }

            protected Void loadInBackground(Void... unused) {
                // The whole query result is assigned at once; the Void result is always null and
                // is not used by onPostExecute.
                songs = MusicUtil.queryMusic(activity, folderPath, MusicUtil.START_FROM_FOLDER);
                return null;
            }
        }.execute();
    }

    /**
     * Position 0 is a header row and positions 1..n map to songs 0..n-1. getItemViewType tags them
     * 0 and 1 so that onCreateViewHolder inflates the matching layout.
     */
    class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Shadows the fragment's songs field, so the bind code and the holders' click handlers
         * read this reference.
         */
        List<MusicInfo> songs;

        public SongAdapter(List<MusicInfo> songs) {
            this.songs = songs;
        }

        public void setSongs(List<MusicInfo> songs) {
            this.songs = songs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ? new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.common_item, parent, false))
                    : new SongViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_musci_common_item, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The header text shows the song count. The select button opens SelectActivity with
            // the whole list as a Parcelable ArrayList extra under ids; the cast needs the list to
            // be an ArrayList at runtime. Any exception while starting the activity is caught and
            // ignored, so in that case the tap does nothing.
            if (holder instanceof HeaderViewHolder) {
                ((HeaderViewHolder) holder).countText.setText("共" + songs.size() + "首");
                ((HeaderViewHolder) holder).selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intentselect = new Intent(activity,
                                    SelectActivity.class);
                            intentselect.putParcelableArrayListExtra("ids",
                                    (ArrayList<? extends Parcelable>) songs);
                            activity.startActivity(intentselect);
                        } catch (UnknownError e) {

                        } catch (Exception e) {
                        }
                    }
                });
            }
            if (holder instanceof SongViewHolder) {

                // Skips past the header: the row at position 3 shows song index 2.
                MusicInfo track = songs.get(position - 1);
                ((SongViewHolder) holder).titleText.setText(track.musicName);

                ((SongViewHolder) holder).artistText.setText(track.artist);

                // Rows are recycled, so the icon is hidden again in the else branch. Without that,
                // a row reused from the playing song would keep the icon.
                if (MusicPlayback.getCurrentAudioId() == track.songId) {
                    ((SongViewHolder) holder).playingIcon.setVisibility(View.VISIBLE);
                    ((SongViewHolder) holder).playingIcon
                            .setImageResource(R.drawable.song_play_icon);
                } else {
                    ((SongViewHolder) holder).playingIcon.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Adds one row for the header; while the list is null there are no rows at all. Three
            // songs give four rows.
            return songs != null ? songs.size() + 1 : 0;
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener {

            TextView countText;
            ImageView selectButton;

            HeaderViewHolder(View itemView) {
                super(itemView);
                countText = (TextView) itemView
                        .findViewById(R.id.play_all_number);
                selectButton = (ImageView) itemView.findViewById(R.id.select);
                // Tapping anywhere on the header plays the folder from its first song.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Runs 70 ms later on the handler from HandlerUtils. Each song gets isLocal set
                // and an album art URI string built from its album id. ids keeps list order, and
                // selects maps each id to its track, so with duplicate ids the later track wins.
                // playAll then starts at index 0 of ids.
                HandlerUtils.getHandler(activity).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        long[] ids = new long[songs.size()];
                        Map<Long, MusicInfo> selects = new HashMap<Long, MusicInfo>();
                        for (int i = 0; i < songs.size(); i++) {
                            MusicInfo track = songs.get(i);
                            ids[i] = track.songId;
                            track.isLocal = true;
                            track.albumArt = MusicUtil.getAlbumArtUri(track.albumId)
                                    + "";
                            selects.put(ids[i], songs.get(i));
                        }
                        MusicPlayback.playAll(getActivity(),
                                selects, ids, 0, false);
                    }
                }, 70);
            }
        }

        public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView titleText;
            TextView artistText;
            ImageView playingIcon;
            ImageView menuButton;

            SongViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.viewpager_list_toptext);
                artistText = (TextView) itemView.findViewById(R.id.viewpager_list_bottom_text);
                playingIcon = (ImageView) itemView.findViewById(R.id.play_state);
                menuButton = (ImageView) itemView.findViewById(R.id.viewpager_list_button);

                // Opens a LocalSongDialogFragment for this row's song through the fragment's own
                // FragmentManager. Any exception from looking up the song or showing the dialog is
                // caught and ignored.
                menuButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {

                            LocalSongDialogFragment.newInstance(songs.get(getAdapterPosition() - 1), 0).show(getFragmentManager(), "music");
                        } catch (ArrayIndexOutOfBoundsException e) {
                        } catch (Exception e) {
                        }
                    }
                });

                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Rebuilds ids and selects exactly as the header click does, then starts at the
                // tapped song: adapter position 4 plays from ids index 3.
                HandlerUtils.getHandler(activity)
                        .postDelayed(new Runnable() {
                            public void run() {
                                long[] ids = new long[songs.size()];
                                Map<Long, MusicInfo> selects = new HashMap<>();
                                for (int i = 0; i < songs.size(); i++) {
                                    MusicInfo track = songs.get(i);
                                    ids[i] = track.songId;
                                    track.isLocal = true;
                                    track.albumArt = MusicUtil.getAlbumArtUri(track.albumId) + "";
                                    selects.put(ids[i], songs.get(i));
                                }
                                // getAdapterPosition is 0 for the header and NO_POSITION (-1) if
                                // the holder was unbound during the 70 ms delay; in both cases
                                // playback is skipped.
                                if (getAdapterPosition() > 0) {
                                    MusicPlayback.playAll(getActivity(), selects, ids, getAdapterPosition() - 1, false);
                                }

                            }
                        }, 70);
            }
        }
    }
}
