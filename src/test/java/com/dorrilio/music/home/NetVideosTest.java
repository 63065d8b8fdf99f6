/*
 * Checks the video screens that StubServer feeds: Top Music's count on home, tapping a video in
 * PlaylistNetActivity, and the daily list in PresonRecommedActivity as genres are picked, changed,
 * fail to load and survive a rotation. A tap that starts playback is checked through the
 * SearchEvent it posts on the default EventBus. This test object subscribes to that bus only
 * around the tap. Waiting reuses HomeTest's helpers, and each test runs between Host.start and
 * Host.stop.
 */
package com.dorrilio.music.home;

import static com.dorrilio.music.home.HomeTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorrilio.music.R;
import com.dorrilio.music.activity.PlaylistNetActivity;
import com.dorrilio.music.activity.PresonRecommedActivity;
import com.dorrilio.music.widget.MultipleTextViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import free.rm.dorrilio.model.PlaylistItem;
import free.rm.dorrilio.model.event.SearchEvent;
import com.dorrilio.music.Host;
import stubs.server.StubServer;

/** Videos from the stand-in server: Top Music, a playlist's videos and their tap, the daily genre list. */
@RunWith(RobolectricTestRunner.class)
public class NetVideosTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<SearchEvent> events = new ArrayList<>();

    @Before public void startHost() { Host.start(); }
    @After public void tearDown() { Host.stop(); }

    @Subscribe
    public void onEvent(SearchEvent event) {
        events.add(event);
    }

    @Test
    public void topMusicAndAPlaylistsVideosPlayOnTap() throws Exception {
        final android.support.v7.app.AppCompatActivity home = HomeTest.startHome();
        // Both the view and its count are awaited, because the list fills after home starts.
        assertTrue(waitFor(() -> home.findViewById(R.id.recommend_playlist_recyclerview) != null
                && ((RecyclerView) home.findViewById(R.id.recommend_playlist_recyclerview)).getAdapter().getItemCount() == 6));

        PlaylistItem playlist = new PlaylistItem();
        playlist.setPlaylistId("PL55713C70BA91BD6E");
        playlist.setTitle("Billboard Hot 200");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistNetActivity.class).putExtra("youtube_playlist", playlist);
        PlaylistNetActivity activity = Robolectric.buildActivity(PlaylistNetActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Also waits for three attached rows, since getChildAt(1) below needs a row view to click.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3));

        // Unregistered in finally so a failing click never leaves this object on the process-wide
        // default bus.
        EventBus.getDefault().register(this);
        try {
            list.getChildAt(1).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // One tap posts exactly one event of type 2, carrying all three playlist videos, with the
        // tapped second row's video at index 1.
        assertEquals(1, events.size());
        assertEquals(2, events.get(0).getType());
        assertEquals(1, events.get(0).getTotal());
        assertEquals("a1MornTideW", events.get(0).getVideos().get(1).getId());
        assertEquals(3, events.get(0).getVideos().size());
    }

    @Test
    public void dailyListLoadsForPickedGenresAndChangesWithThem() throws Exception {
        final PresonRecommedActivity activity = Robolectric.buildActivity(PresonRecommedActivity.class).setup().get();
        final MultipleTextViewGroup genres = (MultipleTextViewGroup) activity.findViewById(R.id.main_rl);
        // All 16 genre boxes are awaited before any is clicked, since check only sees boxes
        // already added.
        assertTrue(waitFor(() -> genres.getChildCount() == 16));
        check(genres, "Rock");
        activity.findViewById(R.id.btn_recommed_main).performClick();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));

        activity.findViewById(R.id.btn_genres).performClick();
        // The dialog fragment is found by its tag; its view appears after the transaction runs, so
        // both are awaited.
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("") != null
                && activity.getSupportFragmentManager().findFragmentByTag("").getView() != null));
        final View dialog = activity.getSupportFragmentManager().findFragmentByTag("").getView();
        final MultipleTextViewGroup dialogGenres = (MultipleTextViewGroup) dialog.findViewById(R.id.main_rl);
        assertTrue(waitFor(() -> dialogGenres.getChildCount() == 16));
        // check clicks, so each call toggles that box in the dialog; this pick leaves the list
        // with one video.
        check(dialogGenres, "Rock");
        check(dialogGenres, "Jazz");
        dialog.findViewById(R.id.btn_recommed).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));

        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.iv_play_all).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, events.get(0).getType());
        assertEquals("c3NorthLigh", events.get(0).getVideos().get(0).getId());

        // A change whose list can't load (the network fails) is told on screen.
        activity.findViewById(R.id.btn_genres).performClick();
        // The third condition waits for a new dialog rather than the first one's view.
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("") != null
                && activity.getSupportFragmentManager().findFragmentByTag("").getView() != null
                && activity.getSupportFragmentManager().findFragmentByTag("").getView() != dialog));
        final View again = activity.getSupportFragmentManager().findFragmentByTag("").getView();
        final MultipleTextViewGroup againGenres = (MultipleTextViewGroup) again.findViewById(R.id.main_rl);
        assertTrue(waitFor(() -> againGenres.getChildCount() == 16));
        check(againGenres, "Rock");
        // The server stops only once the dialog is ready, so the failure hits the list load alone;
        // finally restarts it even when the toast never appears, keeping it up for later tests.
        StubServer.stop();
        try {
            again.findViewById(R.id.btn_recommed).performClick();
            assertTrue(waitFor(() -> "Load Failed!!!".equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void genresDialogShownOverARotationStillChangesTheList() throws Exception {
        ActivityController<PresonRecommedActivity> controller = Robolectric.buildActivity(PresonRecommedActivity.class).setup();
        final MultipleTextViewGroup genres = (MultipleTextViewGroup) controller.get().findViewById(R.id.main_rl);
        assertTrue(waitFor(() -> genres.getChildCount() == 16));
        check(genres, "Rock");
        controller.get().findViewById(R.id.btn_recommed_main).performClick();
        controller.get().findViewById(R.id.btn_genres).performClick();
        assertTrue(waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("") != null));

        // The recreated activity and its restored dialog must still be wired together for the Jazz
        // pick below to change the list.
        controller.recreate();
        final PresonRecommedActivity activity = controller.get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The adapter can be null right after recreation, so it is checked before counting.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        final View dialog = activity.getSupportFragmentManager().findFragmentByTag("").getView();
        final MultipleTextViewGroup dialogGenres = (MultipleTextViewGroup) dialog.findViewById(R.id.main_rl);
        assertTrue(waitFor(() -> dialogGenres.getChildCount() == 16));
        check(dialogGenres, "Jazz");
        dialog.findViewById(R.id.btn_recommed).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3));
    }

    /**
     * Clicks every child whose text equals text exactly; a click toggles a box, so two calls with
     * one name leave it as it was. Each child is cast to CheckBox, so any other child type throws.
     */
    private static void check(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.widget.CheckBox box = (android.widget.CheckBox) group.getChildAt(i);
            if (box.getText().toString().equals(text)) box.performClick();
        }
    }
}
