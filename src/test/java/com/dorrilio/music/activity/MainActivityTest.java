/*
 * Starts the app through Host (stub server, stub media store and bound services), clears
 * MusicPlayback's queue and playing state, then launches MainActivity from the launcher intent.
 * Each test drives the screen through clicks, broadcasts, EventBus posts or key events. It waits
 * by advancing the main looper, which runs the posted work and timers. tearDown takes the activity
 * down before the services, so the activity's own stop and destroy steps still find them running.
 */
package com.dorrilio.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorrilio.music.Host;
import com.dorrilio.music.MainApplication;
import com.dorrilio.music.R;
import com.dorrilio.music.fragment.SettingFragment;
import com.dorrilio.music.helper.FavoriteManager;
import com.dorrilio.music.home.TabsFragment;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.service.MusicPlayback;
import com.dorrilio.music.uitl.MusicUtil;
import com.dorrilio.music.widget.CustomViewPager;
import com.dorrilio.radio.PlayerEvent;
import com.web.player.service.WebPlayerService;
import com.web.player.util.PlayerExtras;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import free.rm.dorrilio.model.VideoInfo;
import free.rm.dorrilio.model.event.SearchEvent;

/** The main screen, started as the launcher, and the players and screens it joins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * All three are set again in setUp, so each test gets a fresh application and activity.
     */
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Must run before the activity is built, so any bind the activity makes during setup finds
        // the services already registered.
        app = Host.start();
        // Clears the playing song and the queue, so every test starts with nothing playing.
        MusicPlayback.reset();
        MusicPlayback.clearQueue();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Guards the premise of every test: the manifest's launcher entry is MainActivity, so the
        // real start path is exercised.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and becoming visible.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // The activity goes first, while the services it uses are still alive; then Host.stop
        // destroys the services so none keeps listening into the next test.
        controller.pause().stop().destroy();
        Host.stop();
    }

    /**
     * Polls the condition up to 600 rounds. Each round advances the main looper by 50 ms of
     * virtual time and sleeps 10 ms of real time, so work on other threads can progress. That is
     * about 30 s of looper time at most. The final assert checks the condition once more, so a
     * timeout fails the test.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Plays a one-song queue built from the first local song of the stub media store, then waits
     * until playback reports playing; get(0) throws if the store has no songs.
     */
    private void playFirstSong() throws Exception {
        MusicInfo song = MusicUtil.queryMusic(app, null, MusicUtil.START_FROM_LOCAL).get(0);
        MusicPlayback.playAll(activity, Collections.singletonMap(song.songId, song), new long[]{song.songId}, 0, false);
        waitFor(MusicPlayback::isPlaying);
    }

    /**
     * Builds the row's view from the adapter and clicks it as a user tap would, then idles so the
     * click's work runs. Returns the next started activity intent, or null if the row started
     * none. Reading it consumes it, so later calls see only newer starts.
     */
    private Intent drawerRow(int position) {
        ListView list = (ListView) activity.findViewById(R.id.id_lv_left_menu);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startShowsTheMusicPageTabsAndBottomPlayer() {
        CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.main_viewpager);
        // The pager opens on page 1, the music page, with its bar button selected.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.bar_music).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_container).getVisibility());
        assertNotNull(activity.findViewById(R.id.playbar_title));

        activity.findViewById(R.id.bar_net).performClick();
        // The net button switches to page 0.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.bar_net).isSelected());
        activity.findViewById(R.id.bar_search).performClick();
        // The search button starts its own activity instead of switching pages.
        assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        activity.onSlideMenu(null);
        for (int i = 0; i < 20; i++) { // the drawer slides in as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
        }
        // Twenty rounds give the drawer 1 s of looper time to finish opening.
        assertTrue(((DrawerLayout) activity.findViewById(R.id.fd)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerRowsDoTheirJobs() throws Exception {
        // Rows 1 and 2 start the recognition screen and the store page for the app's package.
        assertEquals(RecognitionActivity.class.getName(), drawerRow(1).getComponent().getClassName());
        assertEquals("market://details?id=com.dorrilio.music", drawerRow(2).getDataString());

        // Something must be playing before the timer is set, so that its stop can be observed.
        playFirstSong();
        drawerRow(3);
        // The lambda supplies the activity, so the interface's default dialog() can look up the
        // timer's dialog.
        AlertDialog timer = (AlertDialog) ((SleepTimerFragmentHolder) () -> activity).dialog();
        // The first choice stops playback after 15 minutes: it is still playing at 14, and stopped
        // after one more.
        timer.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertTrue(MusicPlayback.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(MusicPlayback.isPlaying());

        Intent panel = drawerRow(4);
        // Row 4 first asks for the system's audio effect panel.
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, panel.getAction());
        // With activity checks on, a start whose intent no activity resolves fails, and the
        // asserted result shows the row then opens EqualizerActivity. The check is turned off
        // again because the setting stays on the application's shadow.
        shadowOf(app).checkActivities(true);
        assertEquals(EqualizerActivity.class.getName(), drawerRow(4).getComponent().getClassName());
        shadowOf(app).checkActivities(false);

        Intent settings = drawerRow(5);
        // The settings intent is started by hand, because the shadow only records it.
        SettingActivity settingActivity = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        SettingFragment fragment = (SettingFragment) settingActivity.getFragmentManager().findFragmentById(R.id.ll_content);
        String key = app.getString(R.string.pref_wifi_download_only_key);
        android.preference.CheckBoxPreference wifiOnly = (android.preference.CheckBoxPreference) fragment.findPreference(key);
        // Checking the box must both store the preference and update its summary.
        wifiOnly.setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, false));
        assertEquals(app.getString(R.string.pref_value_enabled), wifiOnly.getSummary());

        assertEquals(About.class.getName(), drawerRow(6).getComponent().getClassName());
        Intent share = drawerRow(7);
        // Sharing goes through a chooser that wraps the send intent with the share text.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.share_app_content), send.getStringExtra(Intent.EXTRA_TEXT));

        SecurityManager old = System.getSecurityManager();
        // Turns System.exit into a SecurityException so the JVM keeps running. checkPermission
        // allows everything else, so the old manager can be put back afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            @Override public void checkPermission(Permission perm) { }
        });
        try {
            drawerRow(8);
        } catch (SecurityException expected) {
            // If row 8 does not exit, no exception is thrown, and only the finishing check below
            // applies.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(activity.isFinishing());
    }

    /** The sleep timer dialog that row 3 shows. */
    private interface SleepTimerFragmentHolder {
        MainActivity activity();

        /**
         * Idles first, so the fragment transaction that adds the "timing" fragment has committed
         * before the lookup by tag.
         */
        default android.app.Dialog dialog() {
            shadowOf(Looper.getMainLooper()).idle();
            return ((android.support.v4.app.DialogFragment) activity().getSupportFragmentManager().findFragmentByTag("timing")).getDialog();
        }
    }

    @Test
    public void aWebVideoTappedOnTheNetTabStopsThePlayingSong() throws Exception {
        // Makes Settings.canDrawOverlays report true.
        ShadowSettings.setCanDrawOverlays(true);
        playFirstSong();
        activity.findViewById(R.id.bar_net).performClick();
        // The net tab's content loads in the background, so the test waits until the layout exists
        // with its three sections.
        waitFor(() -> activity.findViewById(R.id.recommend_layout) != null
                && ((ViewGroup) activity.findViewById(R.id.recommend_layout)).getChildCount() == 3);
        android.support.v7.widget.RecyclerView top = (android.support.v7.widget.RecyclerView) ((ViewGroup) activity
                .findViewById(R.id.recommend_layout)).getChildAt(0).findViewById(R.id.recommend_playlist_recyclerview);
        // The first section's list must have loaded all six of its items before the first one is
        // tapped.
        waitFor(() -> top.getAdapter().getItemCount() == 6);
        top.getChildAt(0).performClick();
        waitFor(() -> !MusicPlayback.isPlaying());
        // The play bar goes back to showing its play action.
        assertEquals(app.getString(R.string.playbar_play), activity.findViewById(R.id.playbar_play).getContentDescription());
    }

    @Test
    public void playerBroadcastsReachPlaybackInfo() {
        app.sendBroadcast(new Intent("ACTION_PLAYER_TITLE").putExtra("PLAYER_RESULT_KEY", "Morning Tide"));
        app.sendBroadcast(new Intent("ACTION_PLAYER_DURATION").putExtra("PLAYER_RESULT_KEY", 180.0));
        // Delivery waits for the looper, so all three values arrive at the idle below.
        app.sendBroadcast(new Intent("ACTION_PLAYER_STATE").putExtra("PLAYER_RESULT_KEY", PlayerExtras.playingState));
        shadowOf(Looper.getMainLooper()).idle();
        MainApplication application = (MainApplication) app;
        assertEquals(PlayerExtras.playingState, application.getPlaybackInfo().getState());
        assertEquals("Morning Tide", application.getPlaybackInfo().getTitle());
        assertEquals(180.0, application.getPlaybackInfo().getDuration(), 0);
        assertTrue(application.isWebPlayerPlaying());
    }

    @Test
    public void backTwiceLeavesAndARingingCallPauses() throws Exception {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.exist_app), ShadowToast.getTextOfLatestToast());
        // The first back press only shows the toast and starts nothing; the second goes to the
        // home screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        playFirstSong();
        // A ringing call must pause the local player.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MusicPlayback.isPlaying());
    }

    @Test
    public void afterARotationARingingCallPausesTheWebPlayerOnce() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        VideoInfo video = new VideoInfo();
        video.setId("a1MornTideW");
        // A SearchEvent of type 2 with one video opens the web player.
        EventBus.getDefault().post(new SearchEvent(2, new ArrayList<>(Collections.singletonList(video)), 0));
        waitFor(((MainApplication) app)::isWebPlayerShowing);
        // recreate mimics a rotation: the old activity instance is destroyed and a new one is
        // built.
        controller.recreate();
        // Drops the service starts made before the call, so only the starts caused by the call are
        // counted.
        shadowOf(app).clearStartedServices();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        shadowOf(Looper.getMainLooper()).idle();
        int pauses = 0;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            pauses += next.getBooleanExtra("PAUSE_PLAYER_KEY", false) ? 1 : 0;
        }
        // Exactly one pause: a listener left over from the old activity instance would make two.
        assertEquals(1, pauses);
    }

    @Test
    public void eventsAndBroadcastsOfOtherScreensReachTheirPlayers() throws Exception {
        // a video list (SearchEvent 2) goes to the web player's service
        ShadowSettings.setCanDrawOverlays(true);
        VideoInfo video = new VideoInfo();
        video.setId("a1MornTideW");
        video.setTitle("Morning Tide");
        ArrayList<VideoInfo> videos = new ArrayList<>(Collections.singletonList(video));
        EventBus.getDefault().post(new SearchEvent(2, videos, 0));
        // A one-slot array, because the lambda can only capture an effectively final variable.
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            // Drains the started services until one carries the video ids; other starts are
            // skipped and consumed.
            for (Intent next; started[0] == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (next.hasExtra("VIDEO_ID_ARRAY_KEY")) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        assertEquals(WebPlayerService.class.getName(), started[0].getComponent().getClassName());
        assertEquals("a1MornTideW", started[0].getStringArrayExtra("VIDEO_ID_ARRAY_KEY")[0]);

        // a SoundCloud stream (Action_play) plays in the music service
        String stream = "https://api.soundcloud.com/tracks/1/stream?client_id=x";
        // Registers the stream with the shadow player, with a 30000 ms duration and no preparation
        // delay, so preparing it succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(30000, 0));
        app.sendBroadcast(new Intent("Action_play").putExtra("title", "Morning Tide").putExtra("streamUrl", stream));
        waitFor(() -> MusicPlayback.isPlaying() && "Morning Tide".equals(MusicPlayback.getCurrentTitle()));

        // the radio hides the bottom bar; its notification reopens the radio page
        EventBus.getDefault().post(new PlayerEvent(true, 0));
        waitFor(() -> activity.findViewById(R.id.bottom_container).getVisibility() == View.GONE);
        controller.newIntent(new Intent("action_jump_to_radio"));
        shadowOf(Looper.getMainLooper()).idle();
        // The radio notification's intent moves the pager to page 0 and the tabs inside it to page
        // 2.
        assertEquals(0, ((CustomViewPager) activity.findViewById(R.id.main_viewpager)).getCurrentItem());
        TabsFragment tabs = (TabsFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabsFragment).findFirst().get();
        assertEquals(2, ((android.support.v4.view.ViewPager) tabs.getView().findViewById(R.id.viewpager)).getCurrentItem());

        // the favourite action keeps the playing song in the favourites
        MusicPlayback.reset();
        playFirstSong();
        app.sendBroadcast(new Intent("ACTION_FAVORITE_SONG"));
        shadowOf(Looper.getMainLooper()).idle();
        // The favourite broadcast stores the playing song, which must then be the first song of
        // playlist 10L.
        assertEquals(MusicPlayback.getCurrentTitle(), FavoriteManager.getInstance(app).getPlaylistSongs(10L).get(0).getTitle());
    }
}
