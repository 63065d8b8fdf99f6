/*
 * Hosts the app's main screen and coordinates two players: a web video player driven through
 * playerController, and the MusicPlayback stream and music player. Search events from the event
 * bus start, hide or show the web player, and playVideos checks the network before handing video
 * lists to the player on a background thread. One broadcast receiver collects player progress,
 * state and metadata, caches them in fields and republishes them as a type-3 SearchEvent and as
 * the application's PlaybackInfo. The ViewPager, tab icons, drawer menu, phone-call listener and
 * lifecycle callbacks share the MainApplication flags (web player started, showing, hidden,
 * playing) to decide when to pause, resume, hide or show playback.
 */
package com.dorrilio.music.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrilio.music.MainApplication;
import com.dorrilio.music.R;
import com.dorrilio.music.home.TabsFragment;
import com.dorrilio.music.fragment.MusicListFragment;
import com.dorrilio.music.fragment.SleepTimerFragment;
import com.dorrilio.music.helper.FavoriteManager;
import com.dorrilio.music.helper.ShareHelper;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.uitl.SettingsStore;
import com.dorrilio.music.widget.CustomViewPager;
import com.dorrilio.music.uitl.NetworkUtil;
import com.dorrilio.music.info.PlaybackInfo;
import com.dorrilio.music.service.MusicPlayback;
import com.web.player.util.HandlerUtils;
import com.dorrilio.music.adapter.DrawerMenuAdapter;
import com.dorrilio.music.fragment.BottomPlayerFragment;
import com.dorrilio.radio.PlayerEvent;
import com.dorrilio.radio.PlayerHolder;
import com.web.player.control.PermissionChecker;
import com.web.player.control.PlayerController;
import com.web.player.util.PlayerExtras;
import com.web.player.util.ReceiverManager;
import free.rm.dorrilio.model.VideoInfo;
import free.rm.dorrilio.model.event.SearchEvent;
import free.rm.dorrilio.app.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {
    /**
     * Only netTab and musicTab are added, in pager order, so index 0 is the radio page and index 1
     * is the music list; updateTabSelection relies on this order.
     */
    private ArrayList<ImageView> tabs = new ArrayList<ImageView>();
    private ImageView netTab, musicTab, friendsTab, searchTab;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private CustomViewPager viewPager;
    /**
     * drawerSliding marks a drawer drag whose end must restore the web player; pausedByScreenOff
     * records that the screen-off broadcast paused the web player, so onResume resumes only that
     * pause.
     */
    private boolean drawerSliding, pausedByScreenOff;
    private TabsFragment radioFragment;

    private MainApplication app;
    /**
     * These fields cache the latest values from the player broadcasts, so each republished
     * SearchEvent and PlaybackInfo holds the full last-known state even when a broadcast updates
     * only one field.
     */
    private String playerState, playerTitle, playerThumbnail, playingId;
    private double playerCurrentTime = 0, playerDuration = 0;
    private String[] actionFilters;
    /**
     * Both arrive as doubles in broadcasts and are stored truncated to int.
     */
    private int playMode, playingPosition;

    private long lastBackPress = 0;//上次点击返回键的时间
    private SettingsStore settingsStore;

    private boolean gprsAllowed;//是否允许GPRS流量

    /**
     * Cleared only when the mobile-data dialog's third callback finds dialog.isPromptCheckBoxChecked() true; after that,
     * playback on mobile data no longer asks first.
     */
    private boolean showGprsHint = true;
    private boolean hasStarted = false;
    /**
     * Created on the first favorite broadcast and reused after that.
     */
    private FavoriteManager favoriteManager = null;
    // 2: bottom bar hidden while the radio plays, -1: shown
    private int bottomBarState = -1;
    /**
     * Starts true; set false only when a big-player broadcast takes effect, so repeated big-player
     * broadcasts call setBigPlayer once until a small-player broadcast sets it back.
     */
    private boolean smallPlayerMode = true;
    private final PhoneCallListener phoneCallListener = new PhoneCallListener();

    /**
     * Counts type-2 search events that passed the overlay permission check, including those that
     * only showed the Lollipop hint dialog.
     */
    public static int actionCount = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_main);

        getWindow().setBackgroundDrawableResource(R.color.background_material_light_1);

        netTab = (ImageView) findViewById(R.id.bar_net);
        musicTab = (ImageView) findViewById(R.id.bar_music);
        friendsTab = (ImageView) findViewById(R.id.bar_friends);
        searchTab = (ImageView) findViewById(R.id.bar_search);
        musicTab = (ImageView) findViewById(R.id.bar_music);

        drawerLayout = (DrawerLayout) findViewById(R.id.fd);
        drawerList = (ListView) findViewById(R.id.id_lv_left_menu);
        // initViews needs the tab views found above, and initDrawerMenu needs drawerList, so both
        // run after the lookups.
        initViews();
        initDrawerMenu();
        // The controller is created before the event bus registration and the receivers, because
        // their handlers read playerController and app.getPlayerController().
        playerController = new PlayerController();
        app = (MainApplication) getApplicationContext();
        if (app != null)
            app.setPlayerController(playerController);
        EventBus.getDefault().register(this);
        registerPlayerReceiver();
        // settingsStore is assigned after the event bus registration, so the type-2 branch of
        // ActionMessage checks it for null before reading the hint flag.
        settingsStore = new SettingsStore(this);
        setupDrawerListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener pauses playback when a call rings or is answered; see PhoneCallListener.
        // onDestroy stops it.
        telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    /**
     * ThreadMode.ASYNC delivers on a background thread, so every dialog or toast here is posted
     * with runOnUiThread. The event type selects the action; unknown types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void ActionMessage(SearchEvent event) {
        switch (event.getType()) {
            case 1:
                if (!TextUtils.isEmpty(event.getText())) {
                    // Below API 23 there is no runtime overlay permission to check; on 23 and
                    // later, the video is dropped silently unless
                    // PermissionChecker.canDrawOverlays passes.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionChecker.canDrawOverlays(this)) {
                        if (playerController != null) {
                            playerController.play(this, event.getText());
                            ((MainApplication) getApplicationContext()).setWebPlayerStarted(true);
                        }
                    }
                }
                break;
            case 2:
                // A null video list ignores the event. Apart from API 21 and 22, any other level
                // closes the other player through the CLOSE_EXO broadcast and then plays.
                if (event.getVideos() != null)
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionChecker.canDrawOverlays(this)) {
                        actionCount++;
                        // API 21 and 22 show a one-time permission hint first. When the dialog is
                        // shown, this event is not played; the user has to start the list again.
                        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
                            sendBroadcast(new Intent("CLOSE_EXO"));
                            playVideos(event);
                        } else {
                            // When the stored hint flag is true, the dialog is skipped and the
                            // else branch plays at once.
                            if (settingsStore != null && !settingsStore.getBoolean("KEY_HINT_LOLLIPOP_FLOAT_WINDOW_PERMISSION")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new MaterialDialog.Builder(MainActivity.this).title(R.string.tips)
                                                .content(R.string.hint_lollipop_float_window_permission)
                                                .positiveText(R.string.dialog_continue)
                                                .negativeText(R.string.dialog_cancel)
                                                .positiveColor(getResources().getColor(R.color.positive_button_text))
                                                .negativeColor(getResources().getColor(R.color.negative_button_text))
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                                        // Opens the system app-details page for this
                                                        // package, named explicitly by the settings
                                                        // component, so the user can grant the overlay
                                                        // permission.
                                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                        intent.setComponent(new ComponentName("com.android.settings",
                                                                "com.android.settings.applications.InstalledAppDetails"));
                                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                                        startActivity(intent);
                                                    }
                                                })
                                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(MaterialDialog dialog, DialogAction which) {

                                                    }
                                                })
                                                .onAny(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                                        // Whatever dialog.isPromptCheckBoxChecked() returns is saved as the hint
                                                        // flag, so a true value stops the dialog for all
                                                        // later type-2 events.
                                                        boolean remind = dialog.isPromptCheckBoxChecked();
                                                        if (settingsStore != null)
                                                            settingsStore.putBoolean("KEY_HINT_LOLLIPOP_FLOAT_WINDOW_PERMISSION", remind);
                                                    }
                                                })
                                                .checkBoxPromptRes(R.string.not_remind, false, null)
                                                .show();
                                    }
                                });
                            } else {
                                sendBroadcast(new Intent("CLOSE_EXO"));
                                playVideos(event);
                            }
                        }
                    }
                break;
            case SearchEvent.MSG_POP_SHOW:
                // Type 11 hides the web player only while it is showing, and records it as hidden
                // so type 12 or 16 can bring it back.
                if (app != null && app.getPlayerController() != null && app.isWebPlayerShowing()) {
                    app.getPlayerController().hidePlayer(MainActivity.this);
                    app.setWebPlayerHidden(true);
                }
                break;
            case SearchEvent.MSG_POP_HIDE:
                // Type 12 restores a player that a hide step left hidden, choosing the search
                // layout while SearchResultActivity is active.
                if (app != null && app.isWebPlayerHidden() && app.getPlayerController() != null) {
                    if (SearchResultActivity.isActive) {
                        app.getPlayerController().showAllPlayers(MainActivity.this);
                    } else {
                        app.getPlayerController().showPlayer(MainActivity.this);
                    }
                    app.setWebPlayerHidden(false);
                }
                break;
            case SearchEvent.MSG_ITEM_SHARE:
                if (app != null && app.isWebPlayerHidden() && app.getPlayerController() != null) {
                    // Type 16 restores only while SearchActivity is active; otherwise the player
                    // stays hidden and the hidden flag is kept.
                    if (SearchActivity.isActive) {
                        app.getPlayerController().showAllPlayers(MainActivity.this);
                        app.setWebPlayerHidden(false);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void ActionMessage(PlayerEvent playerEvent) {
        // The view change has to run on the thread that owns bottomBarHandler, not on this async
        // thread, so the enabled flag travels as the message object.
        Message message = bottomBarHandler.obtainMessage();
        message.obj = playerEvent.isEnabled();
        message.sendToTarget();

        // Every radio player event also logs analytics, through both a counting event and a
        // first-time tracker.
        PrefsHelper.logEvent("Radio", "Radio_count", "Radio_Play");
        PrefsHelper.trackFirstTime(this, "Radio", "Radio_Person", "Radio_Play");
    }

    public void onSlideMenu(View view) {
        try {
            // Any exception from opening the drawer is printed and ignored, so a layout without
            // the drawer does not crash this handler.
            drawerLayout.openDrawer(Gravity.LEFT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playVideos(final SearchEvent event) {

        if (event != null) {
            //checkNetwork
            boolean onlyWifiDownload = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                    getString(R.string.pref_wifi_download_only_key), false);
            // Starting state: network present and treated as Wi-Fi; only the cases below change
            // it.
            boolean isNoNetwork = false, isWifiNetwork = true;
            // 0: no network, 1: mobile data, 2: wifi
            switch (NetworkUtil.getNetworkType(this)) {
                // Type 0 stops playback with a toast. Type 1 counts as non-Wi-Fi only when the
                // Wi-Fi-only preference is on; with it off, mobile data plays like Wi-Fi. Type 2
                // always plays.
                case 0:
                    isWifiNetwork = true;
                    isNoNetwork = true;
                    break;
                case 1:
                    if (onlyWifiDownload) isWifiNetwork = false;
                    break;
                case 2:
                    if (onlyWifiDownload) {
                        isWifiNetwork = true;
                        isNoNetwork = false;
                    }
                    break;
            }

            if (isNoNetwork) {
                //currently no network, can't play
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, R.string.currently_no_network_no_play, Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (!isWifiNetwork && !gprsAllowed && showGprsHint) {
                //using gprs network, ask before playing
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new MaterialDialog.Builder(MainActivity.this).title(R.string.tips)
                                .content(R.string.currently_use_gprs_no_play)
                                .positiveText(R.string.dialog_continue)
                                .negativeText(R.string.dialog_cancel)
                                .positiveColor(getResources().getColor(R.color.positive_button_text))
                                .negativeColor(getResources().getColor(R.color.negative_button_text))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // Only sets the permission flag; the current list is not
                                        // replayed from this callback.
                                        gprsAllowed = true;
                                    }
                                })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {

                                    }
                                })
                                .onAny(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        boolean remind = dialog.isPromptCheckBoxChecked();
                                        if (remind) {
                                            showGprsHint = false;
                                        }
                                    }
                                })
                                .checkBoxPromptRes(R.string.not_remind, false, null)
                                .show();
                    }
                });
            } else {
                //network ok, can play
                Intent intent = new Intent("com.dorrilio.music.stop");
                intent.putExtra("FLAG", 3);
                sendBroadcast(intent);

                // The list is copied and the player is started off the calling thread. The event's
                // video list must stay unchanged while this runs.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<VideoInfo> infos = event.getVideos();
                        int total = event.getTotal();
                        int videoIdsLength = infos.size();
                        // The three arrays are index-aligned: entry i of each belongs to video i.
                        String[] videoIds = new String[videoIdsLength];
                        String[] videoTitles = new String[videoIdsLength];
                        String[] thumbNails = new String[videoIdsLength];
                        ArrayList<VideoInfo> videoInfos = new ArrayList<>();
                        for (int i = 0; i < videoIdsLength; i++) {
                            videoIds[i] = infos.get(i).getId();
                            videoTitles[i] = infos.get(i).getTitle();
                            thumbNails[i] = infos.get(i).getThumbnailUrl();
                            videoInfos.add(infos.get(i));
                        }
                        if (app != null) {
                            app.setVideoList(videoInfos);
                        }

                        // From Lollipop on, the playerController plays the list. The small player
                        // is set first, and then it switches to big when the app asks for it or
                        // when SearchActivity is active.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (playerController != null) {
                                playerController.updateList(MainActivity.this, videoIds, videoTitles, thumbNails, total);
                                playerController.smallFloat(MainActivity.this);
                                if (app != null) {
                                    app.setWebPlayerStarted(true);
                                    // Only a player already marked as showing is shown again here,
                                    // which clears its hidden flag.
                                    if (app.isWebPlayerShowing()) {
                                        app.getPlayerController().showPlayer(MainActivity.this);
                                        app.setWebPlayerHidden(false);
                                    }
                                    if (app.shouldShowBigPlayer()) {
                                        playerController.bigFloat(MainActivity.this);
                                    }
                                    if (SearchActivity.isActive) {
                                        playerController.bigFloat(MainActivity.this);
                                    }
                                }
                            }
                        } else {
                            // Below Lollipop, the NativePlayer activity is started explicitly by
                            // component with the same arrays. Any failure to start it is printed
                            // and dropped.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                //nativePlayer resides in this package
                                ComponentName componentName = new ComponentName("com.dorrilio.music", "com.web.player.view.NativePlayer");
                                intent.setComponent(componentName);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra(PlayerExtras.videoIdsKey, videoIds);
                                intent.putExtra(PlayerExtras.videoTitlesKey, videoTitles);
                                intent.putExtra(PlayerExtras.thumbnailsKey, thumbNails);
                                // The event's total goes in under the play-position key.
                                intent.putExtra(PlayerExtras.playPositionKey, total);
                                startActivity(intent);
                            } catch (Exception e) {
                                if (e != null)
                                    e.printStackTrace();
                            }
                        }
                    }
                });
                thread.start();
                // Permission to use mobile data covers one list only: example, after Continue sets
                // gprsAllowed, this play resets it, so the next mobile-data request asks again.
                if (!isWifiNetwork && gprsAllowed)
                    gprsAllowed = false;
            }
        }
    }

    private void registerPlayerReceiver() {

        // The same array is kept in the field so onDestroy can unregister exactly these actions.
        actionFilters = new String[]{
                "ACTION_PLAYER_CURRENT",
                "ACTION_PLAYER_DURATION",
                "ACTION_PLAYER_STATE",
                "ACTION_CLOSE_PLAYER",
                "ACTION_PLAYER_TITLE",
                "ACTION_PLAYER_THUMBNAIL",
                "ACTION_PLAYER_PLAYMODE",
                "ACTION_PLAYING_POSITION",
                "ACTION_PLAYING_ID",
                "ACTION_STOP_UPDATE_SCREEN_LOCK_PLAYER",
                Intent.ACTION_SCREEN_OFF,
                Intent.ACTION_SCREEN_ON,
                "ACTION_PAUSE_WEB_PLAYER",
                "ACTION_FAVORITE_SONG",
                "ACTION_UPDATE_ID3_COVER",
                "ACTION_CLOSE_WEB_PLAYER",
                "Action_play",
                "ACTION_SOUNDCLOUD_PLAY_OR_PAUSE",
                "ACTION_SET_WEB_PLAYER_BIG_PLAYER",
                "ACTION_SET_WEB_PLAYER_SMALL_PLAYER"

        };

        ReceiverManager.getInstance(this).register(actionFilters, new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String broadcastAction = intent.getAction();
                // A broadcast with no action is ignored. Branches that return skip the republish
                // at the end; all others fall through to it, so each progress or state update goes
                // out to subscribers and the application.
                if (!TextUtils.isEmpty(broadcastAction)) {
                    if ("ACTION_PLAYER_CURRENT".equals(broadcastAction)) {
                        // Each value broadcast reads the shared PLAYER_RESULT_KEY extra; a missing
                        // double defaults to 0.
                        playerCurrentTime = intent.getDoubleExtra("PLAYER_RESULT_KEY", 0);
                    } else if ("ACTION_PLAYER_DURATION".equals(broadcastAction)) {
                        playerDuration = intent.getDoubleExtra("PLAYER_RESULT_KEY", 0);
                    } else if ("ACTION_PLAYER_STATE".equals(broadcastAction)) {
                        playerState = intent.getStringExtra("PLAYER_RESULT_KEY");
                        if (app != null) {
                            // The application flag is true only for a non-empty state equal to
                            // PlayerExtras.playingState; any other state, or none, marks it not
                            // playing.
                            if (!TextUtils.isEmpty(playerState) && playerState.equals(PlayerExtras.playingState)) {
                                app.setWebPlayerPlaying(true);
                            } else {
                                app.setWebPlayerPlaying(false);
                            }
                        }
                    } else if ("ACTION_CLOSE_PLAYER".equals(broadcastAction)) {
                        // Closing the player posts a type-4 event and clears the application's
                        // playing flag and title, and the cached fields still go out in the type-3
                        // event below.
                        EventBus.getDefault().post(new SearchEvent(4, ""));
                        if (app != null) {
                            app.setWebPlayerPlaying(false);
                            app.setPlayingTitle("");
                        }
                    } else if ("ACTION_PLAYER_TITLE".equals(broadcastAction)) {
                        playerTitle = intent.getStringExtra("PLAYER_RESULT_KEY");
                    } else if ("ACTION_PLAYER_THUMBNAIL".equals(broadcastAction)) {
                        playerThumbnail = intent.getStringExtra("PLAYER_RESULT_KEY");
                    } else if ("ACTION_PLAYER_PLAYMODE".equals(broadcastAction)) {
                        double mode = intent.getDoubleExtra("PLAYER_RESULT_KEY", 0);
                        // Truncates toward zero, for example 2.0 gives 2 and 2.9 gives 2.
                        playMode = (int) mode;
                    } else if ("ACTION_PLAYING_POSITION".equals(broadcastAction)) {
                        double position = intent.getDoubleExtra("PLAYER_RESULT_KEY", 0);
                        playingPosition = (int) position;
                    } else if ("ACTION_PLAYING_ID".equals(broadcastAction)) {
                        playingId = intent.getStringExtra("PLAYER_RESULT_KEY");
                    } else if ("ACTION_STOP_UPDATE_SCREEN_LOCK_PLAYER".equals(broadcastAction)) {
                        // A static flag shared with BottomPlayerFragment; onDestroy sets it back
                        // to false.
                        BottomPlayerFragment.lockScreenUpdateStopped = true;
                    } else if (Intent.ACTION_SCREEN_OFF.equals(broadcastAction)) {
                        // Pauses only a web player that is playing and showing, and records it, so
                        // onResume resumes this pause and no other.
                        if (playerState != null && playerState.equals(PlayerExtras.playingState))
                            if (playerController != null) {
                                if (app != null && app.isWebPlayerShowing()) {
                                    pausedByScreenOff = true;
                                    playerController.pause(MainActivity.this);
                                }
                            }
                    } else if (Intent.ACTION_SCREEN_ON.equals(broadcastAction)) {
                        // only the UI update below
                    } else if ("ACTION_PAUSE_WEB_PLAYER".equals(broadcastAction)) {
                        // The same pause as screen-off, but not recorded, so onResume does not
                        // resume it.
                        if (playerState != null && playerState.equals(PlayerExtras.playingState))
                            if (playerController != null && app != null && app.isWebPlayerShowing()) {
                                playerController.pause(MainActivity.this);
                            }
                    } else if ("ACTION_FAVORITE_SONG".equals(broadcastAction)) {
                        MusicInfo info = null;
                        if (MusicPlayback.getMusicList() != null)
                            info = (MusicInfo) MusicPlayback.getMusicList().get(MusicPlayback.getPlayingPosition());
                        if (info != null) {
                            if (favoriteManager == null)
                                favoriteManager = FavoriteManager.getInstance(MainActivity.this);
                            favoriteManager.addToPlaylist(MainActivity.this, FavoriteManager.FAVORITE_PLAYLIST_ID, info);
                        }
                        return;
                    } else if ("ACTION_UPDATE_ID3_COVER".equals(broadcastAction)) {
                        EventBus.getDefault().post(new SearchEvent(18, ""));
                        return;
                    } else if ("ACTION_CLOSE_WEB_PLAYER".equals(broadcastAction)) {
                        // Closes the web player only when it is playing and showing; the
                        // MusicPlayback stream is paused in any case when it is playing.
                        if (playerState != null && playerState.equals(PlayerExtras.playingState))
                            if (playerController != null && app != null && app.isWebPlayerShowing()) {
                                playerController.closePlayer(MainActivity.this);
                            }
                        if (MusicPlayback.isPlaying()) {
                            MusicPlayback.playOrPause();
                        }
                    } else if ("Action_play".equals(broadcastAction)) {
                        final String title = intent.getStringExtra("title");
                        final String streamUrl = intent.getStringExtra("streamUrl");
                        // The album URL is read from the "abumUrl" extra key as it is spelled.
                        final String albumUrl = intent.getStringExtra("abumUrl");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (app != null) {
                                        app.setStreamPlaying(true);
                                    }
                                    // The other player is closed and MusicPlayback is reset before
                                    // the new title, album and stream are set. An
                                    // IllegalStateException from these calls is swallowed, so a
                                    // bad playback state does not crash the receiver.
                                    Intent intent = new Intent("CLOSE_EXO");
                                    sendBroadcast(intent);
                                    MusicPlayback.reset();
                                    MusicPlayback.setTitle(title);
                                    MusicPlayback.setAlbumUrl(albumUrl);
                                    MusicPlayback.playStream(streamUrl);
                                } catch (IllegalStateException e) {

                                }
                            }
                        });

                        return;
                    } else if ("ACTION_SOUNDCLOUD_PLAY_OR_PAUSE".equals(broadcastAction)) {
                        // Toggles only while a stream is marked playing, after a 60 ms delay on
                        // the HandlerUtils handler.
                        if (app != null && app.isStreamPlaying()) {
                            HandlerUtils.getHandler(MainActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MusicPlayback.playOrPause();
                                }
                            }, 60);
                        }

                        return;
                    } else if ("ACTION_SET_WEB_PLAYER_BIG_PLAYER".equals(broadcastAction)) {
                        if (smallPlayerMode && app != null && app.isWebPlayerShowing() && app.getPlayerController() != null) {
                            app.getPlayerController().bigFloat(MainActivity.this);
                            smallPlayerMode = false;
                        }
                        return;
                    } else if ("ACTION_SET_WEB_PLAYER_SMALL_PLAYER".equals(broadcastAction)) {
                        // Switching to small does not check smallPlayerMode, so it can repeat, and
                        // it always ends in small mode.
                        if (app != null && app.getPlayerController() != null) {
                            app.getPlayerController().smallFloat(MainActivity.this);
                            smallPlayerMode = true;
                        }
                        return;
                    }
                    // The type-3 event carries every cached field. PlaybackInfo gets all except
                    // playing position and id.
                    EventBus.getDefault().post(new SearchEvent(3, playerState, playerDuration, playerCurrentTime, playerTitle, playerThumbnail, playMode, playingPosition, playingId));
                    if (app != null) {
                        PlaybackInfo playbackInfo = new PlaybackInfo();
                        playbackInfo.setState(playerState);
                        playbackInfo.setDuration(playerDuration);
                        playbackInfo.setCurrentTime(playerCurrentTime);
                        playbackInfo.setTitle(playerTitle);
                        playbackInfo.setThumbnail(playerThumbnail);
                        playbackInfo.setPlayMode(playMode);
                        app.setPlaybackInfo(playbackInfo);
                    }
                    // The title goes to the application only when shouldSyncTitle allows it, so a
                    // stale player title does not overwrite it.
                    if (app != null && app.shouldSyncTitle()) {
                        app.setPlayingTitle(playerTitle);
                    }
                }
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        tabs.add(netTab);
        tabs.add(musicTab);
        // The pager holds the radio TabsFragment at 0 and the music list at 1 and opens on the
        // music list, matching musicTab being selected.
        viewPager = (CustomViewPager) findViewById(R.id.main_viewpager);
        MusicListFragment musicListFragment = new MusicListFragment();
        radioFragment = new TabsFragment();
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(radioFragment);
        pagerAdapter.addFragment(musicListFragment);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);
        musicTab.setSelected(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // On a page change, the tabs are updated and the bottom bar is set: page 1 always
            // shows it, and page 0 hides it only while bottomBarState is 2.
            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
                if (position == 1) {
                    findViewById(R.id.bottom_container).setVisibility(View.VISIBLE);
                } else {
                    if (bottomBarState == 2)
                        findViewById(R.id.bottom_container).setVisibility(View.GONE);
                    else
                        findViewById(R.id.bottom_container).setVisibility(View.VISIBLE);
                }
            }
        });
        netTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        musicTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
        searchTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search runs in its own activity, which opens without a transition animation.
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化侧滑菜单
     */
    private void initDrawerMenu() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The header takes list position 0, so the menu items below start at 1 and a click on the
        // header does nothing.
        drawerList.addHeaderView(inflater.inflate(R.layout.nav_header_main, drawerList, false));
        DrawerMenuAdapter drawerMenuAdapter = new DrawerMenuAdapter(this);
        drawerList.setAdapter(drawerMenuAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 1:
                        startActivity(new Intent(MainActivity.this, RecognitionActivity.class));
                        drawerLayout.closeDrawers();
                        break;
                    case 2://evaluate
                        try {
                            // Opens this app's store page. If no market app handles it, a failure
                            // toast is shown.
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(goMarket);
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, R.string.evaluate_faile, Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        break;
                    case 3://sleep timer
                        SleepTimerFragment sleepTimerFragment = new SleepTimerFragment();
                        sleepTimerFragment.show(getSupportFragmentManager(), "timing");
                        drawerLayout.closeDrawers();
                        break;
                    case 4://equalizer
                        try {
                            // Asks the system equalizer panel for the current MusicPlayback audio
                            // session; any failure, including no activity found, falls back to
                            // EqualizerActivity.
                            Intent i = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                            i.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
                            i.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MusicPlayback.getAudioSessionId());
                            i.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
                            // onActivityResult is empty, so the result for request 666 is not
                            // used.
                            startActivityForResult(i, 666);
                        } catch (ActivityNotFoundException notFound) {
                            Intent intent = new Intent(MainActivity.this, EqualizerActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {
                            Intent intent = new Intent(MainActivity.this, EqualizerActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 5://options
                        startActivity(new Intent(MainActivity.this, SettingActivity.class));
                        drawerLayout.closeDrawers();
                        break;
                    case 6://about
                        startActivity(new Intent(MainActivity.this, About.class));
                        drawerLayout.closeDrawers();
                        break;
                    case 7://share
                        ShareHelper shareHelper = new ShareHelper(MainActivity.this);
                        shareHelper.shareApp(getPackageName(), getString(R.string.share),
                                getString(R.string.share_app_subject), getString(R.string.share_app_content));
                        break;
                    case 8://exit
                        // Exit pauses music, unbinds the music service and finishes.
                        // System.exit(0) then ends the whole process, so nothing after it runs.
                        if (MusicPlayback.isPlaying()) {
                            MusicPlayback.playOrPause();
                        }
                        drawerLayout.closeDrawers();
                        unbindMusicService();
                        finish();
                        System.exit(0);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Fragments are served in the order addFragment added them, so the list index is the pager
     * position.
     */
    static class MainPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the list throws IndexOutOfBoundsException from the ArrayList, so
            // getCount must match the fragments added.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Selects the tab whose index matches and deselects the rest; an index with no tab, such as 2,
     * leaves every tab deselected.
     */
    private void updateTabSelection(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            if (index == i) {
                tabs.get(i).setSelected(true);
            } else {
                tabs.get(i).setSelected(false);
            }
        }
    }

    private void setupDrawerListener() {
        if (drawerLayout != null) {
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    // Any drawer movement hides a showing web player so it does not cover the
                    // drawer, and marks it hidden.
                    if (app != null && app.getPlayerController() != null && app.isWebPlayerShowing()) {
                        app.getPlayerController().hidePlayer(MainActivity.this);
                        app.setWebPlayerHidden(true);
                    }
                    drawerSliding = true;
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    if (app != null && app.getPlayerController() != null && app.isWebPlayerShowing()) {
                        app.getPlayerController().hidePlayer(MainActivity.this);
                        app.setWebPlayerHidden(true);
                    }
                    drawerSliding = false;
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    // Closing brings back a web player that is marked showing, and clears the
                    // slide flag.
                    if (app != null && app.getPlayerController() != null && app.isWebPlayerShowing()) {
                        app.getPlayerController().showPlayer(MainActivity.this);
                        app.setWebPlayerHidden(false);
                    }
                    drawerSliding = false;
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                    // Covers a drag that settles back to idle while the flag is still set, which
                    // no open or close callback cleared, so the player is restored here.
                    if (drawerSliding) {
                        if (newState == DrawerLayout.STATE_IDLE) {
                            drawerSliding = false;
                            if (app != null && app.getPlayerController() != null && app.isWebPlayerShowing()) {
                                app.getPlayerController().showPlayer(MainActivity.this);
                                app.setWebPlayerHidden(false);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home item opens the drawer in the same way as onSlideMenu; other
                // items go to the superclass.
                drawerLayout.openDrawer(Gravity.LEFT);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event bus unsubscribe runs only when isRegistered(this) is true for this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unregisters by the same action array used at registration.
        if (actionFilters != null && actionFilters.length > 0)
            ReceiverManager.getInstance(this).unregister(actionFilters);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneCallListener, PhoneStateListener.LISTEN_NONE);
        // These statics outlive the activity, so they are reset here for the next instance. The
        // radio PlayerHolder instance is released too.
        MainApplication.mainActivityVisible = false;
        BottomPlayerFragment.lockScreenUpdateStopped = false;
        PlayerHolder.Companion.getPlayer().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Double back press within one second goes to the home screen instead of finishing:
            // example, a press at 5000 ms shows the toast; one at 5600 ms (600 ≤ 1000) starts
            // home, and one at 6200 ms only shows the toast again.
            if (System.currentTimeMillis() - lastBackPress > 1000) {
                Toast.makeText(this, R.string.exist_app, Toast.LENGTH_SHORT).show();
                lastBackPress = System.currentTimeMillis();
            } else {
                try {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    // A failure to start the home screen is ignored.
                    startActivity(i);
                } catch (SecurityException e) {
                } catch (Exception e) {
                }
            }
            // The back key is consumed here, so the default back handling does not finish the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to every non-null fragment from getFragments(), so fragments that
        // requested through the activity still get their result.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen visible for code reading MainApplication.mainActivityVisible.
        MainApplication.mainActivityVisible = true;
        // Only a pause made by screen-off is resumed, and only if the web player is still showing;
        // the flag is cleared either way.
        if (pausedByScreenOff) {
            pausedByScreenOff = false;
            if (playerController != null && app != null && app.isWebPlayerShowing()) {
                playerController.notifyPlaying(this);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The jump-to-radio action switches to the radio page and selects its tab 2. It does
        // nothing until the pager and fragment exist.
        if ("action_jump_to_radio".equalsIgnoreCase(intent.getAction())) {
            if (viewPager != null && radioFragment != null) {
                viewPager.setCurrentItem(0);
                radioFragment.selectTab(2);
            }
        }
    }

    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing and answered calls pause the web player when it is showing, or else the
            // MusicPlayback player when it is playing. No state here resumes playback after the
            // call ends.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (app != null && app.isWebPlayerShowing()) {
                        PlayerController controller = app.getPlayerController();
                        if (controller != null) {
                            controller.pause(MainActivity.this);
                        }
                    } else
                        if (MusicPlayback.isPlaying())
                            MusicPlayback.playOrPause();
                    break;
            }
        }
    }

    @SuppressLint("HandlerLeak")
    Handler bottomBarHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message object must be the Boolean from a PlayerEvent. True hides the bottom bar
            // and records state 2 for the pager callback; false shows it again.
            if ((Boolean) msg.obj) {
                bottomBarState = 2;
                findViewById(R.id.bottom_container).setVisibility(View.GONE);
            } else {
                bottomBarState = -1;
                findViewById(R.id.bottom_container).setVisibility(View.VISIBLE);
            }
        }
    };
}
