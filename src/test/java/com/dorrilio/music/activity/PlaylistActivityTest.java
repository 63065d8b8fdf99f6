/*
 * Robolectric tests that drive the playlist and favourites screens through the app's own views and
 * then check what was stored, queued for playback or posted on the EventBus. The flows covered are
 * the music page's rows, the add-to-playlist dialog and the row option sheets. Host.start before
 * each test and Host.stop after it bracket the shared application state. Most helpers measure and
 * lay out a RecyclerView at a fixed size before asking for a row, because
 * findViewHolderForAdapterPosition only returns rows that are bound. AsyncTask loads are routed to
 * a PausedExecutorService, so a test chooses when they run and then drains the main looper to
 * deliver their results.
 */
package com.dorrilio.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrilio.music.Host;
import com.dorrilio.music.MainApplication;
import com.dorrilio.music.R;

import free.rm.dorrilio.model.event.SearchEvent;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dorrilio.music.fragment.MusicOptionsDialog;

import static org.junit.Assert.assertArrayEquals;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import android.support.v4.app.FragmentActivity;

import com.dorrilio.music.dialog.AddToPlaylistDialog;
import com.dorrilio.music.fragment.MusicListFragment;
import com.dorrilio.music.helper.FavoriteManager;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.service.MusicPlayback;

import free.rm.dorrilio.model.PlaylistItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import free.rm.dorrilio.app.MusicDialogFragment;
import free.rm.dorrilio.gui.businessobjects.VideoListAdapter;
import free.rm.dorrilio.app.database.DaoProvider;
import free.rm.dorrilio.model.VideoInfo;

/**
 * Playlists and favourites, driven from the app's start (the application of the manifest).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

    @Before
    public void startHost() {
        // Paired with stopHost, which runs after every test, whether the test passed or failed.
        Host.start();
    }

    @After
    public void stopHost() {
        Host.stop();
    }

    /**
     * Only the id and title vary. The channel name and thumbnail link are built from the id, so id
     * "a" gives channel "channel a"; every other field is fixed.
     */
    static VideoInfo video(String id, String title) {
        return new VideoInfo(null, id, title, "c", "channel " + id, "0", "0", "", 0, "3:00", "1",
                "https://i.ytimg.com/vi/" + id + "/default.jpg", "en", "", false);
    }

    static void idle() {
        // Runs the main looper's tasks that are due now without moving the clock, so tasks posted
        // with a delay stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks row n of the sheet's list (pop_list). */
    static void clickSheetRow(android.support.v4.app.DialogFragment sheet, int n) {
        RecyclerView list = sheet.getDialog().findViewById(R.id.pop_list);
        // Measuring with 0 and then laying out at 1000 by 2000 binds the rows that fit; asking for
        // a row that was not bound gives null and a NullPointerException on the next call.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
        idle();
    }

    /** Polls the main looper until the condition holds (background loads), at most 5 s. */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round, so one that is already true returns at once;
        // otherwise it takes up to 100 rounds of idle plus a 50 ms sleep, about 5 s.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        // Fails the test if the loads have still not produced the condition after the last round.
        assertTrue(condition.call());
    }

    /**
     * Opens the playlist that the music page shows under this title, as a tap on its row does.
     * Background loads run once the screens have been created and resumed.
     */
    static PlaylistActivity openFromMusicPage(String title) {
        // AsyncTask work from both the music page and the playlist screen waits here until runAll,
        // so the playlist's loads only start after setup has created and resumed the screen.
        PausedExecutorService background = new PausedExecutorService();
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, tapOnMusicPage(title, background)).setup().get();
        // Running the queued loads posts their results to the main thread, and the following idle
        // delivers them.
        background.runAll();
        idle();
        return activity;
    }

    /** The intent that a tap on the music page's row of this title starts; loads run on background. */
    static Intent tapOnMusicPage(String title, PausedExecutorService background) {
        // The override stays in force after this method returns, so the PlaylistActivity later
        // built from the returned intent queues its loads on the same executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        FragmentActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its loads are queued before runAll
        // below.
        page.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MusicListFragment()).commitNow();
        background.runAll();
        idle();
        RecyclerView list = musicPage(page);
        // Clicks every row whose texts include the title. If no row matches, nothing is started
        // and the returned intent is null.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
            }
        }
        return shadowOf(page.getApplication()).getNextStartedActivity();
    }

    /** The music page's list, laid out whole. */
    static RecyclerView musicPage(FragmentActivity page) {
        // Takes the content frame's first child to be the fragment's list; the cast fails if the
        // fragment's root view is something else.
        RecyclerView list = (RecyclerView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // Exact specs of 1000 by 3000 give room for many rows to be bound at once, so the row
        // texts can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    static String openOnlineTitle() {
        // Read from resources so that the lookup uses the same text the music page shows.
        return RuntimeEnvironment.getApplication().getString(R.string.my_fav_net_playlist);
    }

    /**
     * Depth first, in child order: the text of each TextView is added, including an EditText's
     * text; any other view adds nothing unless it is a group.
     */
    static java.util.List<String> textsOf(View view) {
        java.util.List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static RecyclerView rows(PlaylistActivity activity) {
        // Same fixed layout as musicPage, applied to the playlist screen's list so its rows can be
        // looked up.
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    static String rowTitle(PlaylistActivity activity, int row) {
        // The row must be among those bound by the layout in rows, or this throws.
        View v = rows(activity).findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) v.findViewById(R.id.song_title)).getText().toString();
    }

    static void tapRow(PlaylistActivity activity, int row) {
        rows(activity).findViewHolderForAdapterPosition(row).itemView.performClick();
        // Moves the clock 100 ms forward, so click handlers that post work with a short delay also
        // run before the test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Collects the SearchEvents of type 2 (play these videos from index n). */
    public static class PlayRequests {
        final List<SearchEvent> events = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(SearchEvent event) {
            // Any other event type is ignored, such as the type 7 event posted in
            // failedDeleteIsToldOnScreen.
            if (event.getType() == 2) {
                events.add(event);
            }
        }
    }

    /** The songs of the media store stand-in. */
    static ArrayList<MusicInfo> deviceSongs() {
        ArrayList<MusicInfo> songs = new ArrayList<>();
        // Sorted by _ID so that index positions match on every call; only songId and title are
        // filled in.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media._ID);
        while (c.moveToNext()) {
            MusicInfo info = new MusicInfo();
            info.songId = c.getLong(c.getColumnIndex(MediaStore.Audio.Media._ID));
            info.setTitle(c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE)));
            songs.add(info);
        }
        // Closed once every row has been read.
        c.close();
        return songs;
    }

    /** Picks row n of the add-to-playlist dialog shown in the host. */
    static void pickPlaylistRow(AppCompatActivity host, ArrayList<MusicInfo> songs, int n) {
        // After idle the dialog is the latest one shown; the click passes a freshly made view for
        // position n, with n as both position and id.
        AddToPlaylistDialog.newInstance(songs).show(host.getSupportFragmentManager(), "add");
        idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
        idle();
    }

    static EditText editText(View view) {
        // Returns the first EditText in a depth-first walk, or null when the view contains none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void songAddedToAPlaylistIsCountedShowsPlaysAndLeavesWhenDeleted() throws Exception {
        ArrayList<MusicInfo> device = deviceSongs();
        // Hosts the music page so that the playlists it shows can later be checked against what
        // was added.
        final BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MusicListFragment()).commitNow();
        // row 1: the favourites; row 0: a new playlist of the name typed
        pickPlaylistRow(host, new ArrayList<>(device.subList(1, 3)), 1);
        pickPlaylistRow(host, new ArrayList<>(device.subList(0, 1)), 0);
        // Picking row 0 opens a second dialog asking for a name, which is now the latest dialog
        // shown.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(ask.getWindow().getDecorView()).setText("Road trip");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // the music page counts them at once
        String songs = " " + host.getString(R.string.songs);
        waitFor(() -> textsOf(musicPage(host)).containsAll(java.util.Arrays.asList("2" + songs, "Road trip", "1" + songs)));

        // The new playlist comes second in the list, after the favourites entry.
        List<PlaylistItem> playlists = FavoriteManager.getInstance(host).getPlaylists();
        assertEquals(2, playlists.size());
        assertEquals("Road trip", playlists.get(1).getTitle());
        // Playlist ids are stored as strings and are parsed to long to look up the songs.
        assertEquals(device.get(0).songId, FavoriteManager.getInstance(host)
                .getPlaylistSongs(Long.parseLong(playlists.get(1).getId())).get(0).songId);

        PlaylistActivity activity = openFromMusicPage(host.getString(R.string.my_fav_playlist));
        // Three items for two songs: row 0 is a header, whose song count is checked at the end,
        // and the songs follow from row 1.
        assertEquals(3, rows(activity).getAdapter().getItemCount());
        assertEquals(device.get(1).getTitle(), rowTitle(activity, 1));
        assertEquals(device.get(2).getTitle(), rowTitle(activity, 2));

        tapRow(activity, 2);
        // Tapping the second song makes it current, and the queue holds both playlist songs in
        // order, without the header.
        assertEquals(device.get(2).songId, MusicPlayback.getCurrentAudioId());
        assertArrayEquals(new long[]{device.get(1).songId, device.get(2).songId}, MusicPlayback.getSongIds());

        // Delete in a row's menu: the open list loses the song at once (background loads run as they come)
        ShadowPausedAsyncTask.overrideExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        rows(activity).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.popup_menu).performClick();
        idle();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Menu position 2 deletes the song. The list then holds the header and one song, and the
        // header's count reads 1.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        waitFor(() -> rows(activity).getAdapter().getItemCount() == 2);
        assertEquals(device.get(2).getTitle(), rowTitle(activity, 1));
        assertTrue(textsOf(rows(activity).getChildAt(0)).contains("(" + host.getString(R.string.songs) + ":1)"));
    }

    @Test
    public void collectedVideosListOnceAndPlayFromTheTappedRow() throws Exception {
        // Two saved videos give three rows: a header and then Alpha and Beta, in saved order.
        DaoProvider.getVideoRepo().save(video("a", "Alpha"));
        DaoProvider.getVideoRepo().save(video("b", "Beta"));
        PlaylistActivity activity = openFromMusicPage(openOnlineTitle());
        assertEquals(3, rows(activity).getAdapter().getItemCount());
        assertEquals("Beta", rowTitle(activity, 2));

        PlayRequests requests = new PlayRequests();
        // Unregistered in finally, so a failing tap does not leave this subscriber on the default
        // bus for later tests.
        EventBus.getDefault().register(requests);
        try {
            tapRow(activity, 2);
        } finally {
            EventBus.getDefault().unregister(requests);
        }
        // A single tap posts exactly one play request. Its total is the start index, here 1,
        // pointing at "b" within the list of both videos.
        assertEquals(1, requests.events.size());
        assertEquals(1, requests.events.get(0).getTotal());
        assertEquals("b", requests.events.get(0).getVideos().get(1).getId());
        // The application also records the tapped video's title as what is playing.
        assertEquals("Beta", ((MainApplication) activity.getApplication()).getPlayingTitle());
    }

    @Test
    public void leavingAndComingBackWhileTheVideosLoadListsEachOnce() throws Exception {
        DaoProvider.getVideoRepo().save(video("a", "Alpha"));
        DaoProvider.getVideoRepo().save(video("b", "Beta"));
        PausedExecutorService background = new PausedExecutorService();
        ActivityController<PlaylistActivity> screen = Robolectric.buildActivity(PlaylistActivity.class,
                tapOnMusicPage(openOnlineTitle(), background)).setup();
        // The screen is paused and resumed while its loads are still queued; after they run, each
        // video must appear once: 3 rows, not 5.
        screen.pause().resume();
        background.runAll();
        idle();
        assertEquals(3, rows(screen.get()).getAdapter().getItemCount());
        assertEquals("Beta", rowTitle(screen.get(), 2));
    }

    static MusicOptionsDialog openRowMenu(PlaylistActivity activity, int row) {
        // The row's menu button shows a MusicOptionsDialog under the tag "music". The result is
        // null if none is shown, and the cast fails if a different fragment holds that tag.
        rows(activity).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.popup_menu).performClick();
        idle();
        return (MusicOptionsDialog) activity.getSupportFragmentManager().findFragmentByTag("music");
    }

    @Test
    public void rowMenuDeletesTheVideoAndSharesItsLink() throws Exception {
        DaoProvider.getVideoRepo().save(video("a", "Alpha"));
        DaoProvider.getVideoRepo().save(video("b", "Beta"));
        DaoProvider.getVideoRepo().save(video("c", "Gamma"));
        final PlaylistActivity activity = openFromMusicPage(openOnlineTitle());
        // Three saved videos plus the header give four rows, so row 2 is "b".
        assertEquals(4, rows(activity).getAdapter().getItemCount());

        // Sheet row 1 shares the video as an ACTION_SEND intent whose text contains the video's
        // id.
        clickSheetRow(openRowMenu(activity, 2), 1);
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("b"));

        // Sheet row 0 asks for confirmation; the positive button deletes the stored video, and the
        // list then drops to three rows with Gamma moving up to row 2.
        clickSheetRow(openRowMenu(activity, 2), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(activity).getAdapter().getItemCount() == 3);
        assertNull(DaoProvider.getVideoRepo().findByVideoId("b"));
        assertEquals("Gamma", rowTitle(activity, 2));

        // the row after the deleted one plays its own video, and its menu deletes that one
        PlayRequests requests = new PlayRequests();
        EventBus.getDefault().register(requests);
        try {
            tapRow(activity, 2);
        } finally {
            EventBus.getDefault().unregister(requests);
        }
        // The event's total is used as the index into its video list, so after the deletion the
        // tapped row must still map to its own video, "c".
        assertEquals("c", requests.events.get(0).getVideos().get(requests.events.get(0).getTotal()).getId());
        clickSheetRow(openRowMenu(activity, 2), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> DaoProvider.getVideoRepo().findByVideoId("c") == null);
        // After both deletions only "a" is left in the store.
        assertEquals(1, DaoProvider.getVideoRepo().loadAll().size());
    }

    @Test
    public void failedDeleteIsToldOnScreen() throws Exception {
        final PlaylistActivity activity = openFromMusicPage(openOnlineTitle());
        // A type 7 event with no payload makes the open screen show the delete failure text as a
        // toast.
        EventBus.getDefault().post(new SearchEvent(7, null));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.delete_failure), ShadowToast.getTextOfLatestToast());
    }

    /** Collects the video of a web-video row through its options sheet (row 0: collect). */
    static void collectFromRow(AppCompatActivity host, VideoInfo video) {
        // A one-row list of the video is placed in the host. Its options button shows a
        // MusicDialogFragment tagged "music", whose sheet row 0 collects the video.
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(host));
        list.setAdapter(new VideoListAdapter(host, new ArrayList<>(java.util.Collections.singletonList(video))));
        host.setContentView(list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.options_button).performClick();
        idle();
        clickSheetRow((MusicDialogFragment) host.getSupportFragmentManager().findFragmentByTag("music"), 0);
    }

    @Test
    public void collectingAVideoFromItsRowSavesItOnce() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        collectFromRow(host, video("v1", "First"));
        assertEquals("First", DaoProvider.getVideoRepo().findByVideoId("v1").getTitle());
        assertEquals(host.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());

        // Collecting the same id again keeps a single record and shows the already-collected
        // toast.
        collectFromRow(host, video("v1", "First"));
        assertEquals(1, DaoProvider.getVideoRepo().loadAll().size());
        assertEquals(host.getString(R.string.collect_exist), ShadowToast.getTextOfLatestToast());
    }
}
