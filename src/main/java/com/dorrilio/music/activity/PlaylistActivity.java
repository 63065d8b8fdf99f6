/*
 * Shows one playlist's songs under a collapsing header that holds the playlist art and a blurred
 * copy of that art as background. onCreate reads the playlist from the launching intent, wires the
 * views and starts one background load: a local playlist comes from FavoriteManager, any other
 * kind from the video repository. Each loader hands its songs to the shared musicList and
 * PlaylistAdapter on the main thread. EventBus events arrive on a background thread and are pushed
 * to the main thread through runOnUiThread or messageHandler; they move the playing marker, hide
 * the player, remove a deleted row or show a failure toast. The adapter puts a header at position
 * 0, so song i sits at adapter position i + 1, and selectedPosition carries a menu's row from the
 * click to the removal event.
 */
package com.dorrilio.music.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.dorrilio.music.MainApplication;
import com.dorrilio.music.R;
import com.dorrilio.music.fragment.LocalMusicFragment;
import com.dorrilio.music.fragment.LocalSongDialogFragment;
import com.dorrilio.music.fragment.MusicOptionsDialog;
import com.web.player.util.HandlerUtils;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.uitl.NetworkUtil;
import com.dorrilio.music.net.TaskCanceller;
import com.dorrilio.music.helper.FavoriteManager;
import com.dorrilio.music.service.MusicPlayback;
import com.dorrilio.music.uitl.AppUtil;
import com.dorrilio.music.uitl.BitmapUtil;
import com.dorrilio.music.uitl.EventLogger;
import com.dorrilio.music.widget.DividerDecoration;
import com.dorrilio.music.widget.appbar.CollapsingToolbarHelper;
import free.rm.dorrilio.app.database.DaoProvider;
import free.rm.dorrilio.model.VideoInfo;
import free.rm.dorrilio.model.event.SearchEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaylistActivity extends BaseActivity implements ObservableScrollViewCallbacks {

    private ArrayList<Object> items;
    private RelativeLayout headerDetailLayout;
    /**
     * The songs the adapter shows. The adapter holds this same list by reference until setSongs is
     * called, and LoadPlaylistTask replaces the field with a new list.
     */
    private ArrayList<MusicInfo> musicList;
    private SparseArray<Object> sparseCache;
    private PlaylistAdapter adapter;
    private Toolbar toolbar;


    private String TAG = "PlaylistActivity";
    private boolean loggingEnabled = true;
    private FrameLayout favContainer;
    private LoadSongsTask loadSongsTask;
    private LoadPlaylistTask loadPlaylistTask;
    /**
     * Song id last shown as playing. It starts empty, so the first non-empty id from a type 3
     * event triggers a refresh.
     */
    private String displayedSongId = "";
    private FrameLayout stateContainer;
    /**
     * onCreate has already started a load, so onResume reloads only on the second and later
     * resumes.
     */
    private boolean isFirstLoad = true;
    private ObservableRecyclerView recyclerView;
    /**
     * Set when the web player was hidden for a menu or share action, so that onResume can bring
     * the player back.
     */
    private boolean showPlayerOnResume;
    private volatile boolean isLoading = false;

    /**
     * Fills the header detail text and shows the detail layout. When isCollected is set, it also
     * replaces the collect label's text.
     */
    Runnable showDetailRunnable = new Runnable() {
        @Override
        public void run() {
            albumDetails.setText(playlistDetail);
            headerDetailLayout.setVisibility(View.VISIBLE);
            if (isCollected) {
                EventLogger.log(loggingEnabled, TAG, "collected");
                collectStateText.setText("\u5df2\u6536\u85cf");
            }
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there; ActionMessage uses it to move work off the EventBus thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 1:
                        // refresh the list only when the playing song really changed
                        if (!TextUtils.isEmpty(currentSongId) && displayedSongId != null
                                && !displayedSongId.equals(currentSongId)) {
                            // Example: displayedSongId "" and currentSongId "abc" differ, so "abc"
                            // is stored and every row rebinds; a second event with "abc" then
                            // changes nothing.
                            displayedSongId = currentSongId;
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    // Messages 6 and 7 are handled the same way; ActionMessage sends them 500 ms
                    // after a menu event or a share event.
                    case 6:
                        if (app != null && app.getPlayerController() != null) {
                            app.getPlayerController().hidePlayer(PlaylistActivity.this);
                            showPlayerOnResume = true;
                        }
                        break;
                    case 7:
                        if (app != null && app.getPlayerController() != null) {
                            app.getPlayerController().hidePlayer(PlaylistActivity.this);
                            showPlayerOnResume = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Written by ActionMessage on an EventBus thread and read by messageHandler on the main
     * thread.
     */
    private String currentSongId;
    private String pendingSongId;
    private boolean isCollected;
    private MainApplication app;
    private TextView collectStateText;
    private ImageView collectIcon;
    private TextView retryText;
    private View loadingView;
    /**
     * Adapter position of the row whose menu was last opened, so 1 for the first song because of
     * the header. Each removal event decrements it before using it as a list index, so every
     * removal needs a fresh menu click to set it again.
     */
    private int selectedPosition;
    private Handler handler;
    private int flexibleSpaceHeight;
    private int screenHeight;
    private int screenWidth;
    private String albumArtUrl, playlistName, playlistId;
    private String playlistDetail;
    private String playlistCountText;
    /**
     * For non-local playlists, the VideoInfo list kept parallel to musicList, index for index;
     * playback events and the options dialog read from it.
     */
    private List<VideoInfo> playlistItems;
    /**
     * Chooses both the loader (favorites database or video repository) and the playback path used
     * for row clicks.
     */
    private boolean isLocal;
    private Context context;
    private ImageView playlistArt;
    private LinearLayout shareLayout;
    /**
     * When zero, loadAlbumArt shows only the placeholder and skips the blurred background for
     * local art.
     */
    private int playlistCount;
    private ImageView albumArt;
    private TextView albumTitle;
    private TextView albumDetails;

    /**
     * Registered in onCreate and unregistered in onDestroy. It is registered without a handler, so
     * onReceive runs on the main thread and reload may touch the views directly.
     */
    private final BroadcastReceiver songDeletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    /**
     * The lists exist before onCreate runs, so setupRecyclerView can give the adapter a non-null
     * list.
     */
    public PlaylistActivity() {
        items = new ArrayList<>();
        musicList = new ArrayList<>();
        sparseCache = new SparseArray<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Without extras the fields keep their defaults: null strings, count 0 and isLocal false,
        // which selects the network load path.
        if (getIntent().getExtras() != null) {
            isLocal = getIntent().getBooleanExtra("islocal", false);
            playlistId = getIntent().getStringExtra("playlistid");
            albumArtUrl = getIntent().getStringExtra("albumart");
            playlistName = getIntent().getStringExtra("playlistname");
            playlistDetail = getIntent().getStringExtra("playlistDetail");
            playlistCountText = getIntent().getStringExtra("playlistcount");
            playlistCount = getIntent().getIntExtra("playlistCountInt", 0);


        }
        context = this;

        setContentView(R.layout.activity_custom_playlist);
        stateContainer = (FrameLayout) findViewById(R.id.state_container);
        headerDetailLayout = (RelativeLayout) findViewById(R.id.headerdetail);


        favContainer = (FrameLayout) findViewById(R.id.playlist_fav);
        toolbar = (Toolbar) findViewById(R.id.toolbar);


        // Used by both view holders to delay a click's playback by 70 ms.
        handler = HandlerUtils.getHandler(PlaylistActivity.this);
        flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        screenHeight = AppUtil.getScreenHeight(this);
        screenWidth = AppUtil.getScreenWidth(this);

        retryText = (TextView) findViewById(R.id.try_again);
        collectStateText = (TextView) findViewById(R.id.playlist_collect_state);
        collectIcon = (ImageView) findViewById(R.id.playlist_collect_view);
        shareLayout = (LinearLayout) findViewById(R.id.playlist_share);
        // Both start hidden; in this code only showDetailRunnable changes the collect label.
        collectIcon.setVisibility(View.INVISIBLE);
        collectStateText.setVisibility(View.INVISIBLE);
        // Must follow the lookups above: initAlbumViews sets a listener on retryText, and
        // loadPlaylistData shows or hides it and adds to stateContainer.
        setupViews();

        // The load started in setupViews runs before app is set, which is why binding and the
        // handlers check app for null. EventBus is registered only after the views exist.
        app = (MainApplication) getApplicationContext();
        EventBus.getDefault().register(this);
        // a song deleted from a row's menu leaves the open list at once
        registerReceiver(songDeletedReceiver, new IntentFilter(LocalMusicFragment.MUSIC_COUNT_CHANGED));
    }


    /**
     * The order matters: the album views must be found before loadAlbumArt writes to them, and the
     * adapter must exist before loadPlaylistData starts a task whose completion calls
     * adapter.setSongs.
     */
    private void setupViews() {
        setupToolbar();
        initAlbumViews();
        loadAlbumArt();
        setupRecyclerView();
        loadPlaylistData();
    }

    /**
     * The action bar and collapsing layout titles are emptied, so the playlist name appears only
     * in tv_title.
     */
    private void setupToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(playlistName);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        CollapsingToolbarLayout collapsingLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_layout);
        collapsingLayout.setTitle("");
        CollapsingToolbarHelper.setup(this, appBarLayout, collapsingLayout, toolbar, ContextCompat.getColor(this, R.color.colorPrimary));

    }

    /**
     * Public, with a single View parameter, which is the signature an XML android:onClick handler
     * needs; it closes the screen.
     */
    public void onFinish(View view) {
        finish();
    }

    /**
     * Besides finding the header views, this makes retryText start the load again.
     */
    private void initAlbumViews() {

        albumArt = (ImageView) findViewById(R.id.album_art);
        albumTitle = (TextView) findViewById(R.id.album_title);
        albumDetails = (TextView) findViewById(R.id.album_details);
        playlistArt = (ImageView) findViewById(R.id.playlist_art);
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPlaylistData();
            }
        });
    }

    /**
     * The adapter is built on musicList, which is still empty here; the loaders fill it later.
     */
    private void setupRecyclerView() {

        recyclerView = (ObservableRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setScrollViewCallbacks(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new PlaylistAdapter(PlaylistActivity.this, musicList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerDecoration(this, 1));
    }

    /**
     * Local playlists load with no network check. Remote ones first check the network, and with no
     * connection only the retry text is shown and nothing loads. Each load adds a new loading
     * view, which the loader removes with removeAllViews when it finishes.
     */
    private void loadPlaylistData() {
        if (isLocal) {
            loadingView = LayoutInflater.from(this).inflate(R.layout.loading, stateContainer, false);
            stateContainer.addView(loadingView);
            loadPlaylistTask = new LoadPlaylistTask();
            loadPlaylistTask.execute();
        } else {

            if (NetworkUtil.isNetworkAvailable(this)) {
                retryText.setVisibility(View.GONE);
                loadingView = LayoutInflater.from(this).inflate(R.layout.loading, stateContainer, false);
                stateContainer.addView(loadingView);
                loadSongsTask = new LoadSongsTask();
                loadSongsTask.execute();
            } else {
                retryText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebinds every row so the play icon moves to the new track.
     */
    @Override
    public void onTrackChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the first resume follows onCreate and only clears the flag; returning from
        // another screen later reloads the list.
        if (!isFirstLoad) {
            reload();
        }
        isFirstLoad = false;

        if (showPlayerOnResume) {
            // The flag is cleared, then set again only when the player is actually shown, so it
            // stays true for as long as the web player keeps playing.
            showPlayerOnResume = false;
            if (app != null && app.isWebPlayerPlaying() && app.getPlayerController() != null) {
                app.getPlayerController().showPlayer(PlaylistActivity.this);
                showPlayerOnResume = true;
            }

        }
    }


    /**
     * Called on later resumes and whenever the song-deleted broadcast arrives.
     */
    private void reload() {
        if (musicList != null) {
            // The list is emptied, and the adapter told so, while the loading view shows.
            musicList.clear();
            adapter.notifyDataSetChanged();
        }

        loadPlaylistData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only the most recently started task of each kind is held in these fields, so those are
        // the ones cancelled.
        if (loadSongsTask != null) {
            loadSongsTask.cancelLoading();
        }
        if (loadPlaylistTask != null) {
            loadPlaylistTask.cancel(true);
        }
        // Matches the single registerReceiver call in onCreate.
        unregisterReceiver(songDeletedReceiver);
        if (EventBus.getDefault().isRegistered(PlaylistActivity.this)) {
            EventBus.getDefault().unregister(PlaylistActivity.this);
        }
        // Nulling the handler is what lets ActionMessage drop events that arrive after
        // destruction.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }

        super.onDestroy();
    }

    /**
     * Sets the header title and the art in three cases. On the local favorites playlist, the art
     * comes from albumArtUrl only when playlistCount is nonzero. On the network favorites
     * playlist, only the placeholder is used. On any other playlist, the placeholder is used when
     * the URL is null or the count is zero. It then tries to build the blurred background.
     */
    private void loadAlbumArt() {

        albumTitle.setText(playlistName);
        if (playlistName != null && playlistName.equals(context.getResources().getString(R.string.my_fav_playlist))) {
            if (playlistCount == 0) {
                Glide.with(context).load("").placeholder(R.drawable.ic_like_local_song_list_big).into(playlistArt);
            } else {
                Glide.with(context).load(Uri.parse(albumArtUrl)).placeholder(R.drawable.ic_like_local_song_list_big).into(playlistArt);

            }
        } else if (playlistName != null && playlistName.equals(context.getResources().getString(R.string.my_fav_net_playlist))) {
            Glide.with(context).load("").placeholder(R.drawable.ic_like_local_song_list_big).into(playlistArt);
        } else {
            if (albumArtUrl == null) {
                playlistArt.setImageResource(R.drawable.ic_like_local_song_list_big);
            } else {
                if (playlistCount == 0) {
                    Glide.with(context).load("").placeholder(R.drawable.ic_like_local_song_list_big).into(playlistArt);
                } else {
                    Glide.with(context).load(Uri.parse(albumArtUrl)).placeholder(R.drawable.ic_like_local_song_list_big).into(playlistArt);
                }

            }
        }

        try {
            // URLUtil.isNetworkUrl is true only for http and https URLs, so a local content or
            // file path takes this branch.
            if (isLocal && !URLUtil.isNetworkUrl(albumArtUrl)) {
                if (playlistCount != 0) {
                    // The bitmap is decoded here on the main thread, because arguments are
                    // evaluated before execute is called; only the blur runs in the background.
                    new BlurAlbumArtTask().execute(BitmapUtil.decodeUri(this, Uri.parse(albumArtUrl), 300, 300));
                    EventLogger.log(loggingEnabled, TAG, "albumpath = " + albumArtUrl);
                }
            } else {
                // use the image already in Fresco's disk cache as the blurred background
                ImageRequest imageRequest = ImageRequest.fromUri(albumArtUrl);

                // Builds the same encoded key Fresco uses when it stores a downloaded image, so a
                // previously loaded cover can be found without a new request.
                CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);

                // A null resource means the image is not on disk, and the header keeps no blurred
                // background.
                BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                if (resource != null) {
                    // The cast assumes the main file cache returns file-backed resources; any
                    // exception thrown here is caught below, and the header stays unblurred.
                    File file = ((FileBinaryResource) resource).getFile();

                    if (file != null) {
                        new BlurAlbumArtTask().execute(BitmapUtil.decodeFile(file, 300, 300));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by ObservableScrollViewCallbacks; scrolling has no effect on this screen.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState state) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * ThreadMode.ASYNC makes EventBus call this on a background thread, so every view change below
     * goes through runOnUiThread or messageHandler. Event types: 3 marks the playing song; 17 and
     * MSG_ITEM_SHARE hide the player; 10 and 5 rebind; 8 and 6 remove a row; 7 reports a failed
     * delete. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void ActionMessage(SearchEvent message) {
        if (message == null) {
            Log.e(TAG, "ActionMessage: is null");
            return;
        }
        switch (message.getType()) {
            case 3:
                if (!isLocal) {
                    // Only remote playlists track the playing song by id; local rows are matched
                    // in onBindViewHolder instead.
                    pendingSongId = message.getLabel();
                    currentSongId = message.getKey();

                    // onDestroy nulls messageHandler, so events that arrive after destruction are
                    // dropped here; it is read once, as onDestroy may null it in between.
                    Handler songHandler = messageHandler;
                    if (songHandler == null) {
                        return;
                    }

                    // The comparison with displayedSongId happens in the handler on the main
                    // thread, not here.
                    songHandler.sendEmptyMessage(1);

                }
                break;
            case 17:
                if (app != null && app.isWebPlayerPlaying()
                        && app.getPlayerController() != null) {
                    if (messageHandler != null) {
                        // The 500 ms delay lets whatever raised the event run before the player is
                        // hidden.
                        messageHandler.sendEmptyMessageDelayed(6, 500);
                    }
                }
                break;
            case SearchEvent.MSG_ITEM_SHARE:
                if (app != null && app.isWebPlayerPlaying()
                        && app.getPlayerController() != null) {
                    if (messageHandler != null) {
                        messageHandler.sendEmptyMessageDelayed(7, 500);
                    }
                }
                break;
            case 10:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });


                break;
            case 5:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });


                break;

            // Removes a song from a local list. Example: a menu opened on adapter position 3
            // leaves selectedPosition at 3; it becomes 2, the list index of that song, and the
            // final notifyDataSetChanged rebinds every row, including the header count.
            case 8:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (musicList != null) {
                            try {
                                selectedPosition = selectedPosition - 1;
                                // An index at or past the end skips the removal; a negative index
                                // throws IndexOutOfBoundsException, which is caught below.
                                if (musicList.size() > selectedPosition) {
                                    musicList.remove(selectedPosition);
                                    adapter.notifyItemRemoved(selectedPosition);
                                    if (selectedPosition != musicList.size()) {
                                        adapter.notifyItemRangeChanged(selectedPosition, musicList.size() - selectedPosition);
                                    }

                                    adapter.notifyDataSetChanged();
                                }
                            } catch (IndexOutOfBoundsException it) {
                                it.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
            // Same removal for remote lists, but the entry is removed from both musicList and
            // playlistItems at the same index to keep them parallel. The full rebind runs even
            // when nothing was removed.
            case 6:
                if (!isLocal && musicList != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    try {
                        selectedPosition = selectedPosition - 1;
                        if (musicList.size() > selectedPosition) {
                            musicList.remove(selectedPosition);
                            playlistItems.remove(selectedPosition);
                            adapter.notifyItemRemoved(selectedPosition);
                            if (selectedPosition != musicList.size()) {
                                adapter.notifyItemRangeChanged(selectedPosition, musicList.size() - selectedPosition);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    } catch (IndexOutOfBoundsException it) {
                        it.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                        }
                    });

                }
                break;
            // The failure toast is shown only for remote playlists.
            case 7:
                if (!isLocal) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PlaylistActivity.this, R.string.delete_failure, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }


    /**
     * Shows a header row and then one row per song. getItemCount is songs.size() + 1, and every
     * song lookup subtracts 1 from the adapter position.
     */
    class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<MusicInfo> songs;

        private Activity activity;

        public PlaylistAdapter(Activity activity, ArrayList<MusicInfo>
                songs) {
            this.songs = songs;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View vw;
            RecyclerView.ViewHolder vh = null;

            // view type 0 is the header, everything else a song row
            if (viewType == 0) {
                vw = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_common_item, parent, false);
                vh = new HeaderViewHolder(vw);
            } else {
                vw = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_playlist_detail_item, parent, false);

                vh = new SongViewHolder(vw);
            }

            return vh;
        }

        /**
         * Only position 0 is the header; every other position is a song row.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        /**
         * Decides the play marker in one of two ways. A local playlist on the built-in player
         * compares the row's songId with MusicPlayback's current audio id. A local playlist on the
         * web player, or any remote playlist, compares the playing title with the row's name, so
         * two songs with the same name are both marked. Unmarked rows show the track number, which
         * is the adapter position: song index 0 shows "1".
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
            if (vh instanceof SongViewHolder) {


                ((SongViewHolder) vh).titleText.setText(songs.get(position - 1).musicName);
                ((SongViewHolder) vh).artistText.setText(songs.get(position - 1).artist);
                final MusicInfo music = songs.get(position - 1);
                // Equals position, not position - 1, because the header is position 0 and
                // numbering starts at 1.
                int trackNumber = position;

                if (isLocal) {
                    if (app != null && !app.isWebPlayerPlaying()) {
                        if (MusicPlayback.getCurrentAudioId() == music.songId) {

                            ((SongViewHolder) vh).trackNumberText.setVisibility(View.GONE);
                            ((SongViewHolder) vh).playStateIcon.setVisibility(View.VISIBLE);

                            ((SongViewHolder) vh).playStateIcon.setImageResource(R.drawable.song_play_icon);

                        } else {
                            ((SongViewHolder) vh).playStateIcon.setVisibility(View.GONE);
                            ((SongViewHolder) vh).trackNumberText.setVisibility(View.VISIBLE);
                            ((SongViewHolder) vh).trackNumberText.setText("" + trackNumber);
                        }
                    } else {

                        if (app != null && app.getPlayingTitle() != null && music.musicName != null && app.getPlayingTitle().equals(music.musicName)) {

                            ((SongViewHolder) vh).trackNumberText.setVisibility(View.GONE);
                            ((SongViewHolder) vh).playStateIcon.setVisibility(View.VISIBLE);

                            ((SongViewHolder) vh).playStateIcon.setImageResource(R.drawable.song_play_icon);
                        } else {

                            ((SongViewHolder) vh).playStateIcon.setVisibility(View.GONE);
                            ((SongViewHolder) vh).trackNumberText.setVisibility(View.VISIBLE);
                            ((SongViewHolder) vh).trackNumberText.setText("" + trackNumber);
                        }


                    }
                } else {
                    if (app != null && app.getPlayingTitle() != null && music.musicName != null && app.getPlayingTitle().equals(music.musicName)) {

                        ((SongViewHolder) vh).trackNumberText.setVisibility(View.GONE);
                        ((SongViewHolder) vh).playStateIcon.setVisibility(View.VISIBLE);

                        ((SongViewHolder) vh).playStateIcon.setImageResource(R.drawable.song_play_icon);
                    } else {

                        ((SongViewHolder) vh).playStateIcon.setVisibility(View.GONE);
                        ((SongViewHolder) vh).trackNumberText.setVisibility(View.VISIBLE);
                        ((SongViewHolder) vh).trackNumberText.setText("" + trackNumber);
                    }
                }


                ((SongViewHolder) vh).popupMenuButton.setOnClickListener(new View.OnClickListener() {
                    // Stores the row for the removal events, which decrement it. With a single
                    // song, the positions are forced to row 1 and index 0. While the menu is open,
                    // the web player is hidden and the menu is flagged as shown. A local song
                    // needs a numeric playlistId; with an empty id no menu appears. A remote
                    // song's dialog also gets the parallel VideoInfo.
                    @Override
                    public void onClick(View view) {
                        selectedPosition = position;
                        int songPosition = position - 1;
                        if (songs.size() == 1) {
                            selectedPosition = 1;
                            songPosition = 0;
                        }
                        if (app != null && app.isWebPlayerPlaying()) {
                            app.getPlayerController().hidePlayer(PlaylistAdapter.this.activity);

                            app.setMenuShown(true);
                        }

                        if (music.isLocal) {
                            if (TextUtils.isEmpty(playlistId))
                                return;

                            LocalSongDialogFragment.newInstance(songs.get(songPosition), 0, true, -1, Long.parseLong(playlistId)).show(((AppCompatActivity)
                                            PlaylistAdapter.this.activity).
                                    getSupportFragmentManager(), "music");

                        } else {
                            try {

                                MusicOptionsDialog.newInstanceWithNet(songs.get(songPosition),
                                        playlistItems.get(position - 1), songs.get(songPosition).getVideoId(), 0).show(((AppCompatActivity)
                                                PlaylistAdapter.this.activity).
                                        getSupportFragmentManager(), "music");

                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            } else if (vh instanceof HeaderViewHolder) {

                ((HeaderViewHolder) vh).countText.setText("(" +
                        getResources().getString(R.string.songs) + ":" + songs.size() + ")");
                ((HeaderViewHolder) vh).selectIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

        }

        /**
         * Example: an empty list still gives 1 item, the header alone; only a null list gives 0.
         */
        @Override
        public int getItemCount() {

            return songs == null ? 0 : (
                    songs.size() + 1);
        }

        /**
         * Replaces the adapter's list reference, then rebinds every row.
         */
        public void setSongs(ArrayList<MusicInfo> songs) {

            this.songs = songs;
            notifyDataSetChanged();
        }

        /**
         * A click anywhere on the row plays from that song.
         */
        public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


            protected TextView titleText;
            protected TextView artistText;
            protected TextView trackNumberText;
            protected ImageView popupMenuButton;
            ImageView playStateIcon;

            public SongViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.song_title);
                artistText = (TextView) itemView.findViewById(R.id.song_artist);
                trackNumberText = (TextView) itemView.findViewById(R.id.trackNumber);
                popupMenuButton = (ImageView) itemView.findViewById(R.id.popup_menu);
                playStateIcon = (ImageView) itemView.findViewById(R.id.play_state);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // After 70 ms, getAdapterPosition is read again. A position of 0 or less (the
                // header, or a holder no longer bound) plays nothing. A local playlist builds an
                // id array and an id-to-song map from all songs and plays from the clicked index;
                // songs with duplicate ids share one map entry. A remote playlist posts a type 2
                // event with the whole playlistItems list, records the clicked title as playing,
                // and rebinds to move the marker.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (isLocal) {
                                HashMap<Long, MusicInfo> nowplayingitems = new HashMap<Long, MusicInfo>();
                                long[] songIds = new long[songs.size()];
                                for (int i = 0; i < songIds.length; i++) {
                                    MusicInfo musicInfo = songs.get(i);
                                    songIds[i] = musicInfo.songId;
                                    nowplayingitems.put(songIds[i], musicInfo);

                                }
                                if (getAdapterPosition() > 0) {
                                    MusicPlayback.playAll(PlaylistActivity.this, nowplayingitems, songIds, getAdapterPosition() - 1, false);
                                }

                            } else {
                                if (getAdapterPosition() > 0) {
                                    EventBus.getDefault().post(new SearchEvent(2, playlistItems, getAdapterPosition() - 1));

                                    int songPos = getAdapterPosition() - 1;
                                    app.setPlayingTitle(playlistItems.get(songPos).getTitle());

                                    adapter.notifyDataSetChanged();
                                }
                            }


                        } catch (IndexOutOfBoundsException it) {
                            it.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }


                }, 70);


            }
        }

        /**
         * The play-all layout is set to GONE and the select icon made invisible, so the click
         * handler below runs only if something makes the layout visible again.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RelativeLayout playAllLayout;
            TextView countText;
            ImageView selectIcon;

            HeaderViewHolder(View itemView) {
                super(itemView);
                countText = (TextView) itemView.findViewById(R.id.play_all_number);
                selectIcon = (ImageView) itemView.findViewById(R.id.select);
                playAllLayout = (RelativeLayout) itemView.findViewById(R.id.play_all_layout);

                playAllLayout.setOnClickListener(this);
                if (selectIcon != null) {
                    selectIcon.setVisibility(View.INVISIBLE);
                }

                if (playAllLayout != null) {
                    playAllLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onClick(View v) {
                // Plays the whole list from index 0. The check only skips a holder whose position
                // is RecyclerView.NO_POSITION (-1).
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLocal) {
                            HashMap<Long, MusicInfo> nowplayingitems = new HashMap<Long, MusicInfo>();
                            long[] songIds = new long[songs.size()];
                            for (int i = 0; i < songIds.length; i++) {
                                MusicInfo musicInfo = songs.get(i);
                                songIds[i] = musicInfo.songId;
                                nowplayingitems.put(songIds[i], musicInfo);

                            }
                            if (getAdapterPosition() > -1) {
                                MusicPlayback.playAll(PlaylistActivity.this, nowplayingitems, songIds, 0, false);
                            }

                        } else {
                            if (getAdapterPosition() > -1) {
                                EventBus.getDefault().post(new SearchEvent(2, playlistItems, 0));
                            }
                        }


                    }
                }, 70);

            }
        }

    }

    /**
     * Blurs one already-decoded bitmap on a worker thread and shows the result in albumArt. A null
     * bitmap or a failed blur yields a null drawable, and nothing changes on screen.
     */
    private class BlurAlbumArtTask extends AsyncTask<Bitmap, Void, Drawable> {


        @Override
        protected Drawable doInBackground(Bitmap... params) {
            return blurBitmap(params);
        }

        @Override
        protected void onPostExecute(Drawable blurredDrawable) {
            showBlurredDrawable(blurredDrawable);
        }

        protected Drawable blurBitmap(Bitmap... params) {
            Drawable drawable = null;
            try {
                if (params[0] != null) {
                    // The blur is done by BitmapUtil.createBlurredDrawable, which is given the
                    // activity and the value 20.
                    drawable = BitmapUtil.createBlurredDrawable(params[0], PlaylistActivity.this, 20);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return drawable;
        }


        protected void showBlurredDrawable(Drawable blurredDrawable) {
            if (blurredDrawable != null) {
                // A TransitionDrawable needs both layers, so with no current image the blurred one
                // is set directly; otherwise the change fades over 200 ms.
                if (albumArt.getDrawable() != null) {
                    // cross-fade from the current image to the blurred one
                    TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                            albumArt.getDrawable(),
                            blurredDrawable
                    });
                    albumArt.setImageDrawable(td);
                    td.startTransition(200);
                } else {
                    albumArt.setImageDrawable(blurredDrawable);
                }
            }
        }
    }

    /**
     * Turns every stored video into a remote MusicInfo on a worker thread; the videos and the
     * converted songs stay in the same order. It reports success or failure back on the main
     * thread.
     */
    class LoadSongsTask extends AsyncTask<Void, Void, Boolean> {
        // Filled on the worker thread; the shown lists take them on the main thread when done.
        private List<VideoInfo> videos;
        private final ArrayList<MusicInfo> loaded = new ArrayList<>();

        @Override
        protected Boolean doInBackground(Void... params) {
            return loadSongsInBackground(params);
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            onSongsLoaded(isSuccess);
        }

        protected Boolean loadSongsInBackground(Void... params) {
            try {

                // A null result counts as failure, the same as any exception, and leads to the
                // retry text.
                videos = DaoProvider.getVideoRepo().loadAll();

                if (videos == null) {
                    return false;
                }
                int count = videos.size();
                for (int i = 0; i < count; i++) {
                    // Fields a video does not supply are filled with fixed values: empty album
                    // name and lyrics, and -1 for the album and artist ids.
                    MusicInfo info = new MusicInfo();
                    info.setVideoId(videos.get(i).getId());
                    info.setTitle(videos.get(i).getTitle());
                    info.setThumbnailUrl(videos.get(i).getThumbnailUrl());
                    info.artist = videos.get(i).getChannelName();
                    info.isLocal = false;
                    info.albumName = "";
                    info.albumId = -1;
                    info.artistId = -1;
                    info.lrc = "";

                    loaded.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        protected void onSongsLoaded(Boolean isSuccess) {
            // Either way, the loading view added by loadPlaylistData is removed; on failure only
            // the retry text replaces it.
            if (!isSuccess) {
                stateContainer.removeAllViews();
                retryText.setVisibility(View.VISIBLE);
            } else {
                stateContainer.removeAllViews();
                recyclerView.setVisibility(View.VISIBLE);
                // The shown list is replaced, not appended to, so a second load lists each video
                // once. The adapter may already hold this same list, so this mainly triggers a
                // full rebind.
                playlistItems = videos;
                musicList.clear();
                musicList.addAll(loaded);
                adapter.setSongs(musicList);
            }
        }

        /**
         * cancel(true) may interrupt the worker thread, and TaskCanceller.cancelAll is called as
         * well. It logs the current thread's name.
         */
        public void cancelLoading() {
            this.cancel(true);
            TaskCanceller.cancelAll();
            Log.e(TAG, " cancled task , + thread" + Thread.currentThread().getName());
        }
    }

    /**
     * Loads a local playlist from FavoriteManager on a worker thread. The musicList field is
     * replaced there, and the adapter keeps showing its old list until onPlaylistLoaded passes the
     * new one to setSongs on the main thread.
     */
    class LoadPlaylistTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return loadPlaylistInBackground(params);
        }

        @Override
        protected void onPostExecute(Void param) {
            onPlaylistLoaded(param);
        }

        protected Void loadPlaylistInBackground(Void... params) {

            musicList = FavoriteManager.getInstance(context).getPlaylistSongs(Long.parseLong(playlistId));

            // drop entries without a title
            for (int i = 0; i < musicList.size(); i++) {
                // The i-- keeps the index on the entry that shifted into place. Example: titles
                // "a", "", "", "b" — index 1 is removed twice, then "b" at index 1 is kept.
                if (TextUtils.isEmpty(musicList.get(i).getTitle())) {
                    musicList.remove(i);
                    i--;
                }

            }

            return null;
        }

        /**
         * Unlike the remote path, the whole state container is hidden after a local load.
         */
        protected void onPlaylistLoaded(Void param) {
            stateContainer.removeAllViews();
            stateContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setSongs(musicList);
        }
    }
}
