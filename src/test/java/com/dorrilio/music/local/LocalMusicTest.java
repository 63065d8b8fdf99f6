/*
 * Drives the local-music screens under Robolectric the way a user would. Each test builds an
 * activity, finds list rows by their visible text, taps rows and buttons, and checks
 * MusicPlayback's static state or the bottom bar's title. setUp starts Host and empties
 * MusicPlayback before every test, and tearDown stops Host, so no queue or play state carries over
 * between tests. Every tap is followed by waitFor or settle, which run the main looper so the work
 * it posts can finish before anything is asserted. The texts and row helpers walk view trees
 * depth-first and skip hidden views, so only what is on screen counts.
 */
package com.dorrilio.music.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrilio.music.Host;
import com.dorrilio.music.R;
import com.dorrilio.music.activity.BaseActivity;
import com.dorrilio.music.activity.SelectActivity;
import com.dorrilio.music.activity.TabActivity;
import com.dorrilio.music.fragment.BottomPlayerFragment;
import com.dorrilio.music.fragment.MusicListFragment;
import com.dorrilio.music.helper.FavoriteManager;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.service.MusicPlayback;
import com.dorrilio.music.uitl.MusicUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The local music jobs, driven through the screens as a user does, on the media store stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class LocalMusicTest {
    /**
     * The Application returned by Host.start. Tests use it for the cache dir, media queries,
     * intents and permission grants.
     */
    private Application app;

    @Before
    public void setUp() {
        // MusicPlayback is reached only through static calls, so reset and clearQueue are what
        // stop the previous test's queue and play state from leaking into this one.
        app = Host.start();
        MusicPlayback.reset();
        MusicPlayback.clearQueue();
    }

    @After
    public void tearDown() {
        // Pairs with Host.start in setUp, so each test gets its own host.
        Host.stop();
    }

    /**
     * Polls done up to 100 times. Each round advances the main looper by 50 ms of fake time and
     * sleeps 10 ms of real time so other threads can progress, which bounds the wait at about 5 s
     * fake and 1 s real. done is called again at the end, so it must tolerate repeated calls; the
     * queue test relies on this to refresh its holder. If it is still false, the assert fails with
     * "timed out".
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Runs exactly 10 rounds of the same step as waitFor, 500 ms of fake time in all. It is used
     * where there is no condition to wait on, and it never fails.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Collects text depth-first in child order, so the list's order carries into the output. A
     * view that is not VISIBLE is skipped along with its whole subtree. Buttons are TextViews too,
     * so their labels are included.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Fresh-list form of the collector above, used both for whole screens and for single rows.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        texts(root, out);
        return out;
    }

    /** The row (a list's direct child) that shows text. */
    private static View row(View view, String text) {
        // Returns the first visible direct child of any RecyclerView whose texts include the given
        // text, searching depth-first. It returns null when nothing matches, which waitFor
        // conditions treat as not yet loaded.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                // Testing the parent's type returns the whole row rather than the matching
                // TextView. That lets performClick reach the row's listener and lets findViewById
                // find buttons inside the row.
                if (group instanceof android.support.v7.widget.RecyclerView && texts(child).contains(text)) {
                    return child;
                }
                View found = row(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Covers only the activity's own window. Dialogs have separate windows, so the queue test
     * searches a dialog's decor view instead.
     */
    private static View visibleRoot(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * setup() takes BaseActivity through create, start and resume. Then MusicListFragment and
     * BottomPlayerFragment (tagged "bottom") are both added to the content view in a single
     * commitNow, and the method waits until a "Zephyr" row exists, taken as the sign that the list
     * has loaded.
     */
    private FragmentActivity hostWithMusicPage() throws Exception {
        final FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MusicListFragment())
                .add(android.R.id.content, new BottomPlayerFragment(), "bottom").commitNow();
        waitFor(() -> row(visibleRoot(activity), "Zephyr") != null);
        return activity;
    }

    private static String barTitle(Activity activity) {
        // Title shown in the bottom player bar, which follows the song that is playing.
        return ((TextView) activity.findViewById(R.id.playbar_title)).getText().toString();
    }

    @Test
    public void musicPageListsSortedSongsAndPlaysTappedOneWithNextAndPause() throws Exception {
        // Each row gives two visible texts, so titles of neighbouring rows sit two apart. Amber
        // Road at index i, then Blue River at i+2, Morning Light at i+4 and Zephyr at i+6, proves
        // alphabetical order with no rows in between.
        FragmentActivity activity = hostWithMusicPage();
        List<String> shown = texts(visibleRoot(activity));
        int amber = shown.indexOf("Amber Road");
        assertTrue(amber >= 0);
        assertEquals(shown.indexOf("Blue River"), amber + 2);
        assertEquals(shown.indexOf("Morning Light"), amber + 4);
        assertEquals(shown.indexOf("Zephyr"), amber + 6);

        row(visibleRoot(activity), "Blue River").performClick();
        settle();
        assertTrue(MusicPlayback.isPlaying());
        assertEquals("Blue River", barTitle(activity));

        // Next moves to the row after Blue River. The play button then toggles pause and resume,
        // and isPlaying changes with no settle in between.
        activity.findViewById(R.id.playbar_next).performClick();
        settle();
        assertEquals("Morning Light", barTitle(activity));
        activity.findViewById(R.id.playbar_play).performClick();
        assertFalse(MusicPlayback.isPlaying());
        activity.findViewById(R.id.playbar_play).performClick();
        assertTrue(MusicPlayback.isPlaying());
    }

    @Test
    public void queueDialogPlaysRemovesAndClearsAll() throws Exception {
        // Playing Amber Road fills the queue that the playlist button then shows in a dialog.
        final FragmentActivity activity = hostWithMusicPage();
        row(visibleRoot(activity), "Amber Road").performClick();
        settle();
        activity.findViewById(R.id.playbar_playlist).performClick();
        // A one-element array, because the lambda can only capture an effectively final holder.
        final DialogFragment[] queue = new DialogFragment[1];
        // The dialog fragment, its dialog and the Zephyr row in the dialog's own window all appear
        // only after the looper runs, so all three are polled together.
        waitFor(() -> {
            queue[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("playqueue");
            return queue[0] != null && queue[0].getDialog() != null
                    && row(queue[0].getDialog().getWindow().getDecorView(), "Zephyr") != null;
        });
        View dialog = queue[0].getDialog().getWindow().getDecorView();

        // Tapping a queue row plays that entry.
        row(dialog, "Morning Light").performClick();
        settle();
        assertEquals("Morning Light", MusicPlayback.getCurrentTitle());

        // A second tap while the row goes away removes nothing more.
        View delete = row(dialog, "Blue River").findViewById(R.id.play_list_delete);
        // Both taps land before settle runs the looper.
        delete.performClick();
        delete.performClick();
        settle();
        // One entry removed leaves 5, so the queue held 6. Removing a song that is not playing
        // leaves the current one in place.
        assertEquals(5, MusicPlayback.getQueueSize());
        assertEquals("Morning Light", MusicPlayback.getCurrentTitle());
        // Deleting the entry that is playing moves playback to Zephyr, the next song in the list
        // order, and it keeps playing.
        row(dialog, "Morning Light").findViewById(R.id.play_list_delete).performClick();
        settle();
        assertTrue(MusicPlayback.isPlaying());
        assertEquals("Zephyr", barTitle(activity));

        // A "playlist" file in the cache dir exists while the queue has songs. Clear-all empties
        // the queue, stops playback and deletes the file.
        File cached = new File(app.getCacheDir(), "playlist");
        assertTrue(cached.exists());
        dialog.findViewById(R.id.playlist_clear_all).performClick();
        settle();
        assertEquals(0, MusicPlayback.getQueueSize());
        assertFalse(MusicPlayback.isPlaying());
        assertFalse(cached.exists());
    }

    @Test
    public void playNextOnAnEarlierSongKeepsThePlayingOneAndNextPlaysIt() throws Exception {
        FragmentActivity activity = hostWithMusicPage();
        // Morning Light plays first, so Amber Road is a song earlier in the list than the one
        // playing.
        row(visibleRoot(activity), "Morning Light").performClick();
        settle();
        row(visibleRoot(activity), "Amber Road").findViewById(R.id.viewpager_list_button).performClick();
        settle();
        // The row's menu button opens a dialog fragment tagged "music". Item 0 is clicked through
        // performItemClick, using a view the adapter builds for that position.
        ListView menu = ((AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("music")).getDialog()).getListView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        settle();
        assertEquals("Morning Light", barTitle(activity));
        // The playing song does not change, and its row still shows the play_state mark. The next
        // tap then plays Amber Road rather than Zephyr.
        assertEquals(View.VISIBLE, row(visibleRoot(activity), "Morning Light").findViewById(R.id.play_state).getVisibility());
        activity.findViewById(R.id.playbar_next).performClick();
        settle();
        assertEquals("Amber Road", barTitle(activity));
    }

    @Test
    public void folderAndArtistShowTheirSongsAndPlayThem() throws Exception {
        // page_number 1 opens the tab that shows folders. Tapping "Recordings" adds a second
        // fragment, which lists only that folder's songs.
        final TabActivity tabs = Robolectric.buildActivity(TabActivity.class,
                new Intent(app, TabActivity.class).putExtra("page_number", 1)).setup().get();
        waitFor(() -> row(visibleRoot(tabs), "Recordings") != null);
        row(visibleRoot(tabs), "Recordings").performClick();
        waitFor(() -> tabs.getSupportFragmentManager().getFragments().size() == 2);
        waitFor(() -> row(visibleRoot(tabs), "Zephyr") != null);
        assertFalse(texts(visibleRoot(tabs)).contains("Amber Road"));
        row(visibleRoot(tabs), "Zephyr").performClick();
        settle();
        assertEquals("Zephyr", MusicPlayback.getCurrentTitle());

        // The artist id of the first queried song is passed as an int extra, so the long is
        // narrowed by the cast.
        long annaId = MusicUtil.queryMusic(app, null, MusicUtil.START_FROM_LOCAL).get(0).artistId;
        final TabActivity artist = Robolectric.buildActivity(TabActivity.class,
                new Intent(app, TabActivity.class).putExtra("artist", (int) annaId)).setup().get();
        waitFor(() -> row(visibleRoot(artist), "Morning Light") != null);
        List<String> shown = texts(visibleRoot(artist));
        assertTrue(shown.contains("Amber Road"));
        assertFalse(shown.contains("Zephyr"));
        row(visibleRoot(artist), "Morning Light").performClick();
        settle();
        assertEquals("Morning Light", MusicPlayback.getCurrentTitle());
        // Playing from the artist page queues only that artist's songs, which is 2 here.
        assertEquals(2, MusicPlayback.getQueueSize());
    }

    private SelectActivity selectWith(String... titles) throws Exception {
        // Passes every queried song as the "ids" extra, waits for the list, then taps each title
        // in turn. Each title must already be on screen.
        ArrayList<MusicInfo> songs = MusicUtil.queryMusic(app, null, MusicUtil.START_FROM_LOCAL);
        final SelectActivity select = Robolectric.buildActivity(SelectActivity.class,
                new Intent(app, SelectActivity.class).putParcelableArrayListExtra("ids", songs)).setup().get();
        waitFor(() -> row(visibleRoot(select), "Zephyr") != null);
        for (String title : titles) {
            row(visibleRoot(select), title).performClick();
        }
        return select;
    }

    @Test
    public void selectPlaysNextAddsToPlaylistAndDeletes() throws Exception {
        ArrayList<MusicInfo> songs = MusicUtil.queryMusic(app, null, MusicUtil.START_FROM_LOCAL);
        // The queue starts as {s0, s1}, playing index 0 of the first two queried songs.
        MusicPlayback.playAll(app, null, new long[]{songs.get(0).songId, songs.get(1).songId}, 0, false);

        SelectActivity select = selectWith("Zephyr", "Morning Light");
        // Play-next inserts the selection right after the current song: {s0, s1} becomes {s0, s2,
        // s3, s1}. The assertion therefore also fixes that the two chosen titles are query entries
        // 2 and 3.
        select.findViewById(R.id.select_next).performClick();
        settle();
        assertArrayEquals(new long[]{songs.get(0).songId, songs.get(2).songId, songs.get(3).songId, songs.get(1).songId},
                MusicPlayback.getSongIds());

        select.findViewById(R.id.select_addtoplaylist).performClick();
        settle();
        // Add-to-playlist opens a dialog tagged "add". The test expects item 1 to be the
        // favourites playlist, which then holds the 2 selected songs.
        Fragment add = select.getSupportFragmentManager().findFragmentByTag("add");
        ListView list = ((AlertDialog) ((DialogFragment) add).getDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        settle();
        List<MusicInfo> favourites = FavoriteManager.getInstance(app).getPlaylistSongs(FavoriteManager.FAVORITE_PLAYLIST_ID);
        assertEquals(2, favourites.size());

        // Write access to external storage is granted on the shadow application before delete is
        // tapped.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        select.findViewById(R.id.select_del).performClick();
        settle();
        // The latest dialog is the delete confirmation. Pressing its positive button removes both
        // selected songs, so the media query drops to 4 songs, the Zephyr row disappears, and
        // favourites is left empty.
        AlertDialog confirm = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> MusicUtil.queryMusic(app, null, MusicUtil.START_FROM_LOCAL).size() == 4);
        waitFor(() -> row(visibleRoot(select), "Zephyr") == null);
        assertTrue(FavoriteManager.getInstance(app).getPlaylistSongs(FavoriteManager.FAVORITE_PLAYLIST_ID).isEmpty());
    }
}
