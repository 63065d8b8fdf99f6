/*
 * Tests the radio station list page against a server that StubServer starts once for the whole
 * class. Before each test, a MyService is built under Robolectric, its binder is registered so the
 * page's bindService reaches that instance, and media info for STREAM is added so
 * ShadowMediaPlayer can prepare it. Pages are StationListFragment inside a bare FragmentActivity,
 * and each test taps rows or buttons. The checks cover the player held in PlayerHolder's
 * companion, the service's foreground notification, toasts, and the row and strip views. tearDown
 * stops that player and destroys the service.
 */
package com.dorrilio.radio;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorrilio.music.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The Radio page against the stand-in server: StationListFragment in a plain FragmentActivity (until
 * MainActivity's tabs hold it), in the app started from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /**
     * The data source given media info. Without that info the shadow player cannot prepare it.
     */
    private static final String STREAM = "http://api.shoutcast.com/stream/1001";

    /**
     * Started once for the class, so every test shares the same server.
     */
    @BeforeClass public static void startServer() { StubServer.start(); }
    @AfterClass public static void stopServer() { StubServer.stop(); }

    private Application app;
    private ServiceController<MyService> service;
    private StationListFragment fragment;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The service is created but not started. Registering its binder for MyService's component
        // name means any bind from the page gets this instance.
        service = Robolectric.buildService(MyService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyService.class), service.get().onBind(null));
        // Robolectric's MediaPlayer "plays" a data source it has media info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        // The player lives in PlayerHolder's companion, so it must be stopped here or its state
        // would reach the next test.
        PlayerHolder.Companion.getPlayer().stop();
        service.destroy();
    }

    /**
     * Up to 500 rounds of running due main-looper tasks, plus a 20 ms real sleep so the network
     * and player threads can progress, about 10 s at most. A condition still false at the end
     * fails the bare assert.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Each call stores a new fragment in the field, which list(), the assertions and later
     * transactions read. commitNow followed by idle runs the work the page posts as it starts.
     */
    private ActivityController<FragmentActivity> openRadioPage() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = page.get();
        fragment = new StationListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(getMainLooper()).idle();
        return page;
    }

    /**
     * RecyclerView creates child views only during layout. Measuring and laying out at 480x800 on
     * every call lets the children reflect the adapter's latest data, and 5 rows fit.
     */
    private RecyclerView list() {
        RecyclerView list = fragment.getView().findViewById(R.id.list_stations);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void playFirstStation() throws InterruptedException {
        // Clicks the first row once one exists, then waits for the shared player to reach playback
        // state 4.
        waitFor(() -> list().getChildCount() > 0);
        list().getChildAt(0).performClick();
        waitFor(() -> PlayerHolder.Companion.getPlayer().getPlaybackState() == 4);
    }

    @Test
    public void listsTheStationsOfTheServer() throws Exception {
        openRadioPage();
        waitFor(() -> list().getChildCount() == 5);
        View row = list().getChildAt(0);
        assertEquals("Harbour FM", text(row, R.id.text_list_title));
        assertEquals("Anna Weller - Morning Tide", text(row, R.id.text_list_text));
        // The bitrate line ends in "Hz", exactly as the row shows it.
        assertEquals("128 Hz", text(row, R.id.text_list_bt));
        assertEquals("Pop", text(row, R.id.text_list_genre));
        assertEquals("Listeners : 231", text(row, R.id.text_list_listeners));
        // rl_tryagain stays hidden when the load succeeds.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.rl_tryagain).getVisibility());
    }

    @Test
    public void offlineShowsTryAgainWhichLoadsOnceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is cleared before the page opens, so the page shows try-again and an
        // empty adapter.
        shadowOf(cm).setActiveNetworkInfo(null);
        openRadioPage();
        View tryAgain = fragment.getView().findViewById(R.id.rl_tryagain);
        assertEquals(View.VISIBLE, tryAgain.getVisibility());
        assertEquals(0, fragment.adapterStationsList.getItemCount());

        // Tapping try-again fills the adapter with the server's 5 stations and hides the view.
        tryAgain.performClick();
        waitFor(() -> fragment.adapterStationsList.getItemCount() == 5);
        assertEquals(View.GONE, tryAgain.getVisibility());
    }

    public static class PlayerEvents {
        boolean enabled;

        @Subscribe
        public void onEvent(PlayerEvent event) {
            enabled = event.isEnabled();
        }
    }

    @Test
    public void tappingAStationPlaysItsStreamAndThePlayButtonStopsIt() throws Exception {
        PlayerEvents events = new PlayerEvents();
        // Unregistering in finally keeps the default bus free of this listener for later tests,
        // even when playing fails.
        EventBus.getDefault().register(events);
        try {
            openRadioPage();
            playFirstStation();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        View page = fragment.getView();
        assertTrue(events.enabled);
        assertEquals("Harbour FM", text(page, R.id.strip_title));
        ImageButton play = page.findViewById(R.id.but_media_play);
        assertTrue(play.isEnabled());
        // The service's latest foreground notification opens the app with the
        // "action_jump_to_radio" action.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("action_jump_to_radio", shadowOf(notification.contentIntent).getSavedIntent().getAction());

        // The play button stops the stream. The player goes to state 1 and the strip title is
        // cleared, but the button stays enabled.
        play.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, PlayerHolder.Companion.getPlayer().getPlaybackState());
        assertEquals("", text(page, R.id.strip_title));
        assertTrue(play.isEnabled());
    }

    @Test
    public void notificationStopEndsTheService() throws Exception {
        openRadioPage();
        playFirstStation();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        FrameLayout parent = new FrameLayout(app);
        // Applying the notification's RemoteViews to a parent gives real views. Clicking stop sets
        // the player to state 1 and makes the service stop itself and leave the foreground.
        notification.contentView.apply(app, parent).findViewById(R.id.iv_stop).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, PlayerHolder.Companion.getPlayer().getPlaybackState());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void theServiceTellsAStreamThatEndedFromOneThatPlays() throws Exception {
        // Registering again for the same source replaces setUp's 60000 ms info with a 2000 ms one.
        // Idling 3 s then runs past the end, so the player reaches state 5 and the service reports
        // that playback ended.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(2000, 0));
        openRadioPage();
        playFirstStation();
        assertFalse(service.get().getPlaybackEnded());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(5, PlayerHolder.Companion.getPlayer().getPlaybackState());
        assertTrue(service.get().getPlaybackEnded());
    }

    @Test
    public void aPageWithoutItsViewIsLeftAloneUntilItIsShownAgain() throws Exception {
        FragmentManager pages = openRadioPage().get().getSupportFragmentManager();
        playFirstStation();
        // Detaching destroys the fragment's view but keeps the fragment, so the stop from the
        // notification arrives while the page has no view. Reattaching rebuilds the view, and
        // playing works again.
        pages.beginTransaction().detach(fragment).commitNow();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.iv_stop).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, PlayerHolder.Companion.getPlayer().getPlaybackState());

        pages.beginTransaction().attach(fragment).commitNow();
        playFirstStation();
        assertEquals("Harbour FM", text(fragment.getView(), R.id.strip_title));
    }

    @Test
    public void aPageOpenedAgainPlaysOnceTheOldPageAndServiceAreGone() throws Exception {
        // Both the first page and its service are gone before a new service is registered and a
        // new page opens. The new page must still bind and play.
        openRadioPage().destroy();
        service.destroy();
        service = Robolectric.buildService(MyService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyService.class), service.get().onBind(null));
        openRadioPage();
        playFirstStation();
        assertEquals("Harbour FM", text(fragment.getView(), R.id.strip_title));
    }

    @Test
    public void stationsThatCannotPlayAreReported() throws Exception {
        openRadioPage();
        waitFor(() -> fragment.adapterStationsList.getItemCount() == 5);
        Station station = fragment.adapterStationsList.getStations().get(1);
        // An empty stream URL gets the "Invalid Station" toast, and the player is left at state 1.
        station.setStreamUrl("");
        list().getChildAt(1).performClick();
        waitFor(() -> "Invalid Station".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, PlayerHolder.Companion.getPlayer().getPlaybackState());

        station.setStreamUrl("http://yp.shoutcast.com/sbin/tunein-station.pls?id=9999");
        list().getChildAt(1).performClick();
        // The player's error reaches MyService, which shows it.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse("Invalid Station".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, PlayerHolder.Companion.getPlayer().getPlaybackState());
        assertTrue(((ImageButton) fragment.getView().findViewById(R.id.but_media_play)).isEnabled());
    }

    @Test
    public void icyUrlsReadTheStream() throws Exception {
        openRadioPage();
        // The page is opened first, and then an icy: URL is read. The first four bytes are
        // expected to be the RIFF marker.
        try (InputStream in = new URL("icy://api.shoutcast.com/stream/1001").openStream()) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertEquals("RIFF", new String(head, "US-ASCII"));
        }
    }
}
