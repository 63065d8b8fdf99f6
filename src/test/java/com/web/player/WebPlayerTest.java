/*
 * Tests the floating web player end to end under Robolectric. Each test calls PlayerController,
 * which only queues start-service intents, and then deliver() hands every queued intent to one
 * lazily built WebPlayerService and drains the main looper. The page's replies are simulated by
 * reflectively invoking the JavaScript bridge that the view registers (page()). The results are
 * read back in three places: the shadow WebView's last "javascript:" URL (js()), the broadcasts
 * collected in received, and the views held by the shadow window manager.
 */
package com.web.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrilio.music.R;
import com.web.player.control.PermissionChecker;
import com.web.player.control.PlayerController;
import com.web.player.service.WebPlayerService;
import com.web.player.util.DensityUtils;
import com.web.player.util.PlayerKeys;
import com.web.player.util.ReceiverManager;
import com.web.player.view.NativePlayer;
import com.web.player.view.WebPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The floating web player from PlayerController (as MainActivity calls it for SearchEvent 1 and 2)
 * through WebPlayerService and WebPlayerView. Robolectric's WebView runs no script, so the page's
 * side is played by calling the JavaScript interface the view registers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPlayerTest {

    /**
     * IDS, TITLES and THUMBS are parallel arrays, so index i of all three describes one list
     * entry; advancing through the list cues aaa, bbb, ccc in that order.
     */
    private static final String[] IDS = {"aaa", "bbb", "ccc"};
    private static final String[] TITLES = {"Title a", "Title b", "Title c"};
    private static final String[] THUMBS = {"https://i.ytimg.com/a.png", "https://i.ytimg.com/b.png", "https://i.ytimg.com/c.png"};

    private Application app;
    /**
     * Controller calls only send intents, so none of them has an effect until deliver() runs.
     */
    private final PlayerController controller = new PlayerController();
    /**
     * Built from the first delivered intent and then reused, so the list, position and play mode
     * persist between deliveries as they would in a running service.
     */
    private WebPlayerService service;
    /**
     * Incremented for each command so every onStartCommand call gets a distinct start id.
     */
    private int startId;
    /** Broadcasts the player sent, as MainActivity's receiver gets them: action -> last value. */
    private final List<Intent> received = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the cached singleton so that getInstance builds a fresh one bound to this test's
        // application rather than keeping one from an earlier test.
        ReflectionHelpers.setStaticField(ReceiverManager.class, "instance", null);
        // Covers all nine actions that the tests check. The receiver appends in arrival order,
        // which lets lastBroadcast find the latest value by scanning forward.
        ReceiverManager.getInstance(app).register(new String[]{"ACTION_PLAYER_CURRENT", "ACTION_PLAYER_DURATION",
                "ACTION_PLAYER_STATE", "ACTION_CLOSE_PLAYER", "ACTION_PLAYER_TITLE", "ACTION_PLAYER_THUMBNAIL",
                "ACTION_PLAYER_PLAYMODE", "ACTION_PLAYING_POSITION", "ACTION_PLAYING_ID"}, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        });
        // loadList asserts the overlay permission, so it must read as granted before any list is
        // loaded.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Runs every command sent to the service (by the app or by the service itself). */
    private void deliver() {
        Intent intent;
        // The loop also picks up intents that the service sends to itself while handling a
        // command, so chained commands run within the same deliver() call.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(WebPlayerService.class.getName(), intent.getComponent().getClassName());
            if (service == null)
                service = Robolectric.buildService(WebPlayerService.class, intent).create().get();
            service.onStartCommand(intent, 0, ++startId);
        }
        // Runs work that was posted to the main thread while handling commands, such as view
        // updates and cues queued after a state change.
        shadowOf(getMainLooper()).idle();
    }

    private void loadList(int position) {
        assertTrue(PermissionChecker.canDrawOverlays(app)); // MainActivity's guard before playVideos
        // The last argument is the index of the entry that plays first.
        controller.updateList(app, IDS, TITLES, THUMBS, position);
        deliver();
    }

    private List<View> windows() {
        // The shadow window manager records every view added with addView and drops it again on
        // removeView.
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private View window() {
        // Exactly one overlay window is expected; if it is missing or duplicated, the test fails
        // here rather than later on a wrong view.
        assertEquals(1, windows().size());
        return windows().get(0);
    }

    private WebPlayerView player() {
        return (WebPlayerView) window().findViewById(R.id.web_player_view);
    }

    /** What the native side last asked of the page ("javascript:..."). */
    private static String js(WebPlayerView view) {
        // Returns the URL of the last loadUrl call, or null if the view has never had one, which
        // several tests use to prove nothing was asked of the page.
        return ((ShadowWebView) Shadow.extract(view)).getLastLoadedUrl();
    }

    /** The page reporting to WebPlayerInterface. */
    private static void page(WebPlayerView view, String method, String arg) throws Exception {
        Object bridge = ((ShadowWebView) Shadow.extract(view)).getJavascriptInterface("WebPlayerInterface");
        assertNotNull(bridge);
        // Every bridge method used here takes a single String, so lookup by name plus String.class
        // is enough.
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, arg);
        // Bridge callbacks post their work to the main thread, so it is drained before the caller
        // asserts anything.
        shadowOf(getMainLooper()).idle();
    }

    private Object lastBroadcast(String action) {
        Object value = null;
        // Scans every captured intent so the last one with the action wins; the result is null if
        // it was never sent. Values are Objects because some extras are strings and others are
        // doubles.
        for (Intent i : received)
            if (action.equals(i.getAction()))
                value = i.getExtras().get("PLAYER_RESULT_KEY");
        return value;
    }

    @Test
    public void listLoadAddsOverlayWindowAndLoadsPageForChosenId() {
        // Position 1 selects the second entry, so the page must carry videoId 'bbb'.
        loadList(1);

        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window().getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type);
        // The overlay must not take key focus.
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        ShadowWebView.LoadDataWithBaseURL page = ((ShadowWebView) Shadow.extract(player())).getLastLoadDataWithBaseURL();
        assertEquals("https://www.youtube.com", page.baseUrl);
        assertTrue(page.data.contains("videoId: 'bbb'"));
        // The video-id placeholder in the page template must be fully replaced.
        assertFalse(page.data.contains("[VIDEO_ID]"));
        // These are the functions that the native side calls through javascript: URLs, together
        // with the bridge calls the page must make back.
        for (String name : new String[]{"function onVideoPlay(", "function onVideoPause(", "function onSeekTo(",
                "function cueVideo(", "WebPlayerInterface.onReady(", "WebPlayerInterface.onStateChange(",
                "WebPlayerInterface.currentSeconds(", "WebPlayerInterface.duration("})
            assertTrue(name, page.data.contains(name));
    }

    @Test
    public void singleVideoLoadsItsPage() {
        controller.play(app, "zzz");
        deliver();
        assertTrue(((ShadowWebView) Shadow.extract(player())).getLastLoadDataWithBaseURL().data.contains("'zzz'"));
    }

    @Test
    public void listPositionPastTheEndStartsAtTheFirstEntry() {
        // Position 3 equals the list length, which is out of range, so playback falls back to
        // index 0 and 'aaa'.
        loadList(IDS.length);
        assertTrue(((ShadowWebView) Shadow.extract(player())).getLastLoadDataWithBaseURL().data.contains("videoId: 'aaa'"));
    }

    @Test
    public void singleVideoAfterAListDoesNotAdvanceIntoThatList() throws Exception {
        loadList(0);
        // Playing one id after a list replaces that list, so the ending of the single video has
        // nothing to advance into.
        controller.play(app, "zzz");
        deliver();
        WebPlayerView view = player();
        page(view, "onStateChange", "PLAYING");
        // Progress reports normally also broadcast the playing id, as the next test shows; in
        // single-video mode no id is broadcast.
        page(view, "currentSeconds", "1");
        assertEquals(null, endTrack(view));
        assertEquals(null, lastBroadcast("ACTION_PLAYING_ID"));
    }

    @Test
    public void viewMadeInCodeLoadsThePage() {
        WebPlayerView view = new WebPlayerView(app);
        // Null title and thumbnail must not prevent the page from loading.
        view.load("zzz", null, null);
        assertTrue(((ShadowWebView) Shadow.extract(view)).getLastLoadDataWithBaseURL().data.contains("videoId: 'zzz'"));
    }

    @Test
    public void serviceStoppedFromOutsideRemovesItsWindowAndCuesNothingMore() throws Exception {
        loadList(0);
        WebPlayerView view = player();
        page(view, "onStateChange", "PLAYING");
        // The bridge is called directly, without idling, so the cue that ENDED posts stays queued
        // while the service is destroyed.
        Object bridge = ((ShadowWebView) Shadow.extract(view)).getJavascriptInterface("WebPlayerInterface");
        Method m = bridge.getClass().getMethod("onStateChange", String.class);
        m.setAccessible(true);
        m.invoke(bridge, "ENDED"); // the cue of the next entry is queued, not yet run
        service.onDestroy();
        // Running the queued work now must neither reload anything into the view nor leave the
        // window attached.
        shadowOf(getMainLooper()).idle();
        assertTrue(windows().isEmpty());
        assertEquals(null, js(view));
    }

    @Test
    public void pageReportsPlayTheVideoBroadcastProgressAndAdvance() throws Exception {
        loadList(0);
        WebPlayerView view = player();

        // Readiness immediately starts playback.
        page(view, "onReady", "");
        assertEquals("javascript:onVideoPlay()", js(view));

        // Lower-case state names are accepted, and the broadcast uses the upper-case form.
        page(view, "onStateChange", "playing");
        assertEquals("PLAYING", lastBroadcast("ACTION_PLAYER_STATE"));
        // Reaching PLAYING also broadcasts the title and thumbnail of the current entry.
        assertEquals("Title a", lastBroadcast("ACTION_PLAYER_TITLE"));
        assertEquals(THUMBS[0], lastBroadcast("ACTION_PLAYER_THUMBNAIL"));

        page(view, "duration", "200");
        page(view, "currentSeconds", "12.5");
        // A report that does not parse is ignored, so the current position stays at 12.5.
        page(view, "currentSeconds", "not a number");
        assertEquals(200.0, lastBroadcast("ACTION_PLAYER_DURATION"));
        assertEquals(12.5, lastBroadcast("ACTION_PLAYER_CURRENT"));
        assertEquals("aaa", lastBroadcast("ACTION_PLAYING_ID"));
        // Index and play mode are broadcast as doubles: index 0 and mode 1, the default.
        assertEquals(0.0, lastBroadcast("ACTION_PLAYING_POSITION"));
        assertEquals(1.0, lastBroadcast("ACTION_PLAYER_PLAYMODE"));

        page(view, "onStateChange", "ENDED");
        assertEquals("ENDED", lastBroadcast("ACTION_PLAYER_STATE"));
        // In mode 1, ENDED cues the next entry, index 1; the resulting CUED report starts it, and
        // its PLAYING report broadcasts the new title.
        assertEquals("javascript:cueVideo('bbb')", js(view));
        page(view, "onStateChange", "CUED");
        assertEquals("javascript:onVideoPlay()", js(view));
        page(view, "onStateChange", "PLAYING");
        assertEquals("Title b", lastBroadcast("ACTION_PLAYER_TITLE"));
    }

    /** PLAYING then ENDED; returns what the service asked the page for. */
    private String endTrack(WebPlayerView view) throws Exception {
        // PLAYING comes first because ENDED advances only after the track has played, as the check
        // below shows.
        page(view, "onStateChange", "PLAYING");
        page(view, "onStateChange", "ENDED");
        return js(view);
    }

    @Test
    public void endedAdvancesByPlayMode() throws Exception {
        // Starting on the last entry, index 2, makes the end-of-list behaviour of each mode
        // visible.
        loadList(2);
        WebPlayerView view = player();

        // Null means that no URL was ever loaded, so mode 1 stops after the last entry.
        assertEquals(null, endTrack(view)); // sequential stops at the end
        controller.setPlayMode(app, 2);
        deliver();
        assertEquals("javascript:cueVideo('aaa')", endTrack(view)); // list loop wraps
        controller.setPlayMode(app, 3);
        deliver();
        // The previous step left the player on 'aaa', so a repeat of that entry cues 'aaa' again.
        assertEquals("javascript:cueVideo('aaa')", endTrack(view)); // single loop repeats
        controller.setPlayMode(app, 1);
        deliver();
        // Back in mode 1, from index 0 the next entry is index 1, 'bbb'.
        assertEquals("javascript:cueVideo('bbb')", endTrack(view));
        // ENDED without a preceding PLAYING does not cue anything new.
        page(view, "onStateChange", "ENDED"); // no advance without playing first
        assertEquals("javascript:cueVideo('bbb')", js(view));
        controller.setPlayMode(app, 4);
        deliver();
        // Mode 4's choice is not fixed, so any of the three entries is accepted.
        assertTrue(Arrays.asList("javascript:cueVideo('aaa')", "javascript:cueVideo('bbb')",
                "javascript:cueVideo('ccc')").contains(endTrack(view)));
    }

    @Test
    public void pauseResumeSeekNextPreviousUpdateAndClose() throws Exception {
        loadList(0);
        WebPlayerView view = player();

        controller.pause(app);
        deliver();
        assertEquals("javascript:onVideoPause()", js(view));
        controller.notifyPlaying(app);
        deliver();
        assertEquals("javascript:onVideoPlay()", js(view));
        controller.seekTo(app, 30);
        deliver();
        // The int 30 reaches the page as the double 30.0.
        assertEquals("javascript:onSeekTo(30.0)", js(view));

        controller.next(app);
        deliver();
        assertEquals("javascript:cueVideo('bbb')", js(view));
        // Both commands are queued before one deliver() call: the first moves to 'ccc', and the
        // second, already at the end, leaves the player there.
        controller.next(app);
        controller.next(app); // past the end: stays on ccc
        deliver();
        assertEquals("javascript:cueVideo('ccc')", js(view));
        controller.previous(app);
        deliver();
        assertEquals("javascript:cueVideo('bbb')", js(view));

        // Updating the list without a position keeps the current index, 1, so next moves to index
        // 2 of the new list, 'z'.
        controller.updateList(app, new String[]{"x", "y", "z"}, new String[]{"X", "Y", "Z"}, new String[]{"", "", ""});
        controller.next(app);
        deliver();
        assertEquals("javascript:cueVideo('z')", js(view));

        controller.closePlayer(app);
        deliver();
        assertTrue(windows().isEmpty());
        // The close broadcast carries an empty string, and the service then stops itself.
        assertEquals("", lastBroadcast("ACTION_CLOSE_PLAYER"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private void send(String key) {
        // The service receives the given PlayerKeys flag as a boolean extra.
        app.startService(new Intent(app, WebPlayerService.class).putExtra(key, true));
        deliver();
    }

    /**
     * Gravity is set on the window's params, but width and height are set on the player view's
     * params, in dp converted to pixels.
     */
    private void assertWindow(int gravity, int widthDp, int heightDp, int closeVisibility) {
        assertEquals(gravity, ((WindowManager.LayoutParams) window().getLayoutParams()).gravity);
        assertEquals(DensityUtils.dpToPx(app, widthDp), player().getLayoutParams().width);
        assertEquals(DensityUtils.dpToPx(app, heightDp), player().getLayoutParams().height);
        assertEquals(closeVisibility, window().findViewById(R.id.iv_close_player).getVisibility());
    }

    @Test
    public void fourWindowSizesAndTheirControls() throws Exception {
        loadList(0);
        WebPlayerView view = player();
        // The lookup is done once; the window stays attached through every resize, so this view
        // reference remains valid.
        View quick = window().findViewById(R.id.layout_quick_controls);

        controller.bigFloat(app);
        deliver();
        assertWindow(Gravity.RIGHT | Gravity.TOP, 200, 112, View.VISIBLE);

        send(PlayerKeys.enterBigFloatQuickControlsKey);
        assertWindow(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 360, 190, View.INVISIBLE);
        assertEquals(View.VISIBLE, quick.getVisibility());
        page(view, "duration", "200");
        page(view, "currentSeconds", "75");
        page(view, "onStateChange", "PLAYING");
        // 200 seconds is 3 × 60 + 20, shown as "03:20", and 75 seconds shows as "01:15".
        assertEquals("03:20", ((TextView) window().findViewById(R.id.total)).getText().toString());
        assertEquals("01:15", ((TextView) window().findViewById(R.id.current)).getText().toString());
        AppCompatSeekBar bar = (AppCompatSeekBar) window().findViewById(R.id.progress);
        // The seek bar's progress is counted in seconds.
        assertEquals(75, bar.getProgress());
        // The button toggles playback, and since the state is PLAYING it pauses.
        window().findViewById(R.id.start).performClick();
        assertEquals("javascript:onVideoPause()", js(view));
        // The next button goes through the service, so the command has to be delivered before the
        // cue appears.
        window().findViewById(R.id.iv_playnext).performClick();
        deliver();
        assertEquals("javascript:cueVideo('bbb')", js(view));
        bar.setProgress(30);
        // Seeking is sent only when tracking stops, and it too goes through the service.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        deliver();
        assertEquals("javascript:onSeekTo(30.0)", js(view));
        // Three seconds of main-looper time is enough for the strip's own hide timer to fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, quick.getVisibility()); // the strip hides itself

        send(PlayerKeys.exitBigFloatQuickControlsKey);
        assertWindow(Gravity.RIGHT | Gravity.BOTTOM, 200, 112, View.VISIBLE);
        // Leaving the quick controls puts the window back at the bottom right, lifted 52 dp from
        // the bottom edge.
        assertEquals(DensityUtils.dpToPx(app, 52), ((WindowManager.LayoutParams) window().getLayoutParams()).y);

        controller.smallFloat(app);
        deliver();
        assertWindow(Gravity.LEFT | Gravity.BOTTOM, 50, 47, View.INVISIBLE);

        controller.hidePlayer(app);
        deliver();
        // Hiding removes both the player and its close icon; showPlayer restores only the player,
        // and showAllPlayers also brings back the close icon.
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(View.GONE, window().findViewById(R.id.iv_close_player).getVisibility());
        controller.showPlayer(app);
        deliver();
        assertEquals(View.VISIBLE, view.getVisibility());
        controller.showAllPlayers(app);
        deliver();
        assertEquals(View.VISIBLE, window().findViewById(R.id.iv_close_player).getVisibility());
    }

    @Test
    public void oldApisPlayInNativePlayer() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The lowered SDK level makes play take the path that opens the NativePlayer activity
        // instead of the overlay service; the finally block restores the level for whatever runs
        // later.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            controller.play(host, "aaa");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NativePlayer.class.getName(), intent.getComponent().getClassName());

        // The activity is built from the intent that was just sent, so it receives the same id and
        // loads the same page.
        NativePlayer activity = Robolectric.buildActivity(NativePlayer.class, intent).setup().get();
        WebPlayerView view = (WebPlayerView) activity.findViewById(R.id.native_youtube_player);
        assertTrue(((ShadowWebView) Shadow.extract(view)).getLastLoadDataWithBaseURL().data.contains("'aaa'"));
        page(view, "onReady", "");
        assertEquals("javascript:onVideoPlay()", js(view));
        page(view, "onStateChange", "PLAYING");
        // With the state at PLAYING, the play button pauses the video.
        activity.findViewById(R.id.playing_play).performClick();
        assertEquals("javascript:onVideoPause()", js(view));
    }

    @Test
    public void testScreenOpensNativePlayer() throws Exception {
        TestMainActivity activity = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        // The test screen's button must open NativePlayer inside this app's own package with a
        // fixed video id.
        activity.findViewById(R.id.tv_test).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(app.getPackageName(), intent.getComponent().getPackageName());
        assertEquals(NativePlayer.class.getName(), intent.getComponent().getClassName());
        NativePlayer player = Robolectric.buildActivity(NativePlayer.class, intent).setup().get();
        WebPlayerView view = (WebPlayerView) player.findViewById(R.id.native_youtube_player);
        assertTrue(((ShadowWebView) Shadow.extract(view)).getLastLoadDataWithBaseURL().data.contains("videoId: '1GE1-qcp6Ic'"));
        page(view, "onStateChange", "PAUSED");
        // After PAUSED is reported, the same button resumes playback.
        player.findViewById(R.id.playing_play).performClick();
        assertEquals("javascript:onVideoPlay()", js(view));
    }
}
