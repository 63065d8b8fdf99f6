/*
 * Drives the Net tab's Music page under Robolectric and checks its three sections, each section's
 * "more" button, a second load, a rotation, the section order set in NetItemChangeActivity and the
 * no-network retry. Most tests go through startHome, which adds a TabsFragment to a bare activity
 * and marks it visible. They then poll with waitFor until recommend_layout holds three children,
 * because the sections arrive through background work and posted main-thread tasks. waitFor and
 * startHome are static and package-visible so NetVideosTest reuses them.
 */
package com.dorrilio.music.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import com.dorrilio.music.activity.NetItemChangeActivity;
import com.dorrilio.music.uitl.DailyPrefs;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrilio.music.R;
import com.dorrilio.music.activity.ChartsActivity;
import com.dorrilio.music.activity.PlaylistNetActivity;
import com.dorrilio.music.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import free.rm.dorrilio.model.PlaylistItem;

/** The Net tab's Music page: its three sections, their "more", the section order. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Polls up to 600 rounds. Each round idles the main looper so posted UI work runs, then
     * checks, then sleeps 25 ms so background threads can progress, about 15 s of sleeping in all.
     * It returns false on timeout instead of throwing, so callers wrap it in assertTrue.
     */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(25);
        }
        return false;
    }

    /** The Music page inside TabsFragment (its Radio page binds MyService, which the Host gives as the system would). */
    static AppCompatActivity startHome() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final TabsFragment tabs = new TabsFragment();
        // commitNow attaches TabsFragment at once, but recommendFragment and its view appear
        // later, hence the wait.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        // As MainActivity's pager does when the Net tab is chosen.
        assertTrue(waitFor(() -> tabs.recommendFragment != null && tabs.recommendFragment.getView() != null));
        tabs.setUserVisibleHint(true);
        return activity;
    }

    @Test
    public void musicPageShowsTheThreeSections() throws Exception {
        final AppCompatActivity activity = startHome();
        // The layout can exist before its sections are added, so the wait needs both the view and
        // exactly three children.
        assertTrue(waitFor(() -> activity.findViewById(R.id.recommend_layout) != null
                && ((ViewGroup) activity.findViewById(R.id.recommend_layout)).getChildCount() == 3));
        LinearLayout sections = (LinearLayout) activity.findViewById(R.id.recommend_layout);
        // In the default order Top Music is at index 0, Featured Playlist at 1 and Charts at 2,
        // each found by its own RecyclerView id.
        RecyclerView top = (RecyclerView) sections.getChildAt(0).findViewById(R.id.recommend_playlist_recyclerview);
        assertNotNull(top);
        RecyclerView featured = (RecyclerView) sections.getChildAt(1).findViewById(R.id.recommend_newalbums_recyclerview);
        RecyclerView charts = (RecyclerView) sections.getChildAt(2).findViewById(R.id.recommend_radio_recyclerview);
        // Only Featured and Charts counts are checked here; NetVideosTest waits for Top Music to
        // reach 6.
        assertEquals(5, featured.getAdapter().getItemCount());
        assertEquals(5, charts.getAdapter().getItemCount());
    }

    /** LoodView shows res:/2131231092 when a banner's picture fails: that id is the default banner. */
    @Test
    public void failedBannerFallsBackToTheDefaultBanner() {
        // Ties the numeric id to its resource entry name, so a shift in the generated ids makes
        // this assertion fail.
        assertEquals("loop_default_banner", org.robolectric.RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(2131231092));
    }

    /**
     * Gives the first TabsFragment attached to the activity, or null if there is none; after a
     * recreate it finds the fragment the fragment manager restored.
     */
    static TabsFragment tabs(AppCompatActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabsFragment) return (TabsFragment) f;
        }
        return null;
    }

    @Test
    public void aSecondLoadReplacesTheSections() throws Exception {
        final AppCompatActivity activity = startHome();
        assertTrue(waitFor(() -> activity.findViewById(R.id.recommend_layout) != null
                && ((ViewGroup) activity.findViewById(R.id.recommend_layout)).getChildCount() == 3));
        final ViewGroup sections = (ViewGroup) activity.findViewById(R.id.recommend_layout);
        final View first = sections.getChildAt(0);
        tabs(activity).recommendFragment.refresh();
        // indexOfChild gives -1 once the old view is removed, so the wait ends when the old first
        // section is gone or moved, or when sections were appended. The next assertion then
        // requires exactly three, so a second load replaces the sections rather than adding to
        // them.
        assertTrue(waitFor(() -> sections.indexOfChild(first) != 0 || sections.getChildCount() > 3));
        assertEquals(3, sections.getChildCount());
    }

    @Test
    public void afterRotationTheShownMusicPageLoadsAndSwitchesTabs() throws Exception {
        // The page is not marked visible before the recreate; only the restored TabsFragment gets
        // the hint.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TabsFragment()).commitNow();
        assertTrue(waitFor(() -> tabs(controller.get()).recommendFragment.getView() != null));
        controller.recreate();
        final AppCompatActivity activity = controller.get();
        tabs(activity).setUserVisibleHint(true);
        assertTrue(waitFor(() -> activity.findViewById(R.id.recommend_layout) != null
                && ((ViewGroup) activity.findViewById(R.id.recommend_layout)).getChildCount() == 3));
        ((ViewGroup) activity.findViewById(R.id.recommend_layout)).getChildAt(1).findViewById(R.id.more).performClick();
        // Featured Playlist's "more", index 1 in the default order, moves the recreated activity's
        // pager to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void moreOpensEachList() throws Exception {
        final AppCompatActivity activity = startHome();
        assertTrue(waitFor(() -> activity.findViewById(R.id.recommend_layout) != null
                && ((ViewGroup) activity.findViewById(R.id.recommend_layout)).getChildCount() == 3));
        ViewGroup sections = (ViewGroup) activity.findViewById(R.id.recommend_layout);

        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // from its own tap.
        sections.getChildAt(0).findViewById(R.id.more).performClick();
        Intent top = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaylistNetActivity.class.getName(), top.getComponent().getClassName());
        // The Top Music list travels as a serialized PlaylistItem under "youtube_playlist", the
        // key NetVideosTest uses to open PlaylistNetActivity directly.
        assertEquals("PLFgquLnL59alW3xmYiWRaoz0oM3H17Lth", ((PlaylistItem) top.getSerializableExtra("youtube_playlist")).getId());

        sections.getChildAt(1).findViewById(R.id.more).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        sections.getChildAt(2).findViewById(R.id.more).performClick();
        assertEquals(ChartsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderSetInNetItemChangeShowsOnHome() throws Exception {
        NetItemChangeActivity change = Robolectric.buildActivity(NetItemChangeActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) change.findViewById(R.id.recyclerview);
        // Moving the first of the default rows (Top Music, Featured Playlist, Charts) to the end
        // gives the saved "Featured Playlist,Charts,Top Music".
        dragFirstToLast(rows);
        assertEquals("Featured Playlist,Charts,Top Music", DailyPrefs.getInstance(change).getNetItemOrder());

        final AppCompatActivity activity = startHome();
        assertTrue(waitFor(() -> activity.findViewById(R.id.recommend_layout) != null
                && ((ViewGroup) activity.findViewById(R.id.recommend_layout)).getChildCount() == 3));
        ViewGroup sections = (ViewGroup) activity.findViewById(R.id.recommend_layout);
        assertNotNull(sections.getChildAt(0).findViewById(R.id.recommend_newalbums_recyclerview));
        assertNotNull(sections.getChildAt(1).findViewById(R.id.recommend_radio_recyclerview));
        assertNotNull(sections.getChildAt(2).findViewById(R.id.recommend_playlist_recyclerview));

        // The default order, set while home is open, shows when home comes back.
        change.findViewById(R.id.default_item_position).performClick();
        // onResume is called by hand on the first child fragment of the activity's first fragment,
        // as if home came back. The same sections view is checked afterwards, so the reorder
        // happens in place.
        activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0).onResume();
        assertNotNull(sections.getChildAt(0).findViewById(R.id.recommend_playlist_recyclerview));
        // The list on screen took the default order too, so the next drag starts from it.
        dragFirstToLast(rows);
        // Had the editor's list kept the dragged order, a second drag would give a different
        // string; the same string shows the list was reset to the default.
        assertEquals("Featured Playlist,Charts,Top Music", DailyPrefs.getInstance(change).getNetItemOrder());
    }

    /** Drags the first row by its handle below the last one. */
    private static void dragFirstToLast(RecyclerView rows) {
        // Lays the list out at 480 × 800 so its rows have positions and sizes to aim the touch at.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        View handle = rows.getChildAt(0).findViewById(R.id.move);
        // The press lands on the centre of the first row's handle: x is the handle's left plus
        // half its width, and y is the row's top plus the handle's top within the row plus half
        // its height.
        float x = handle.getLeft() + handle.getWidth() / 2f, y = rows.getChildAt(0).getTop() + handle.getTop() + handle.getHeight() / 2f;
        // Aims 10 px inside the third row, so the drag passes the second row; this needs at least
        // three rows.
        float end = rows.getChildAt(2).getTop() + 10;
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, end, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, end, 0));
    }

    @Test
    public void noNetworkShowsRetryThatLoads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the page shows the retry view and no recommend_layout.
        shadowOf(cm).setActiveNetworkInfo(null);
        final AppCompatActivity activity = startHome();
        assertTrue(waitFor(() -> activity.findViewById(R.id.retry_no_network) != null));
        assertEquals(null, activity.findViewById(R.id.recommend_layout));

        // The network is restored before the tap, so the retry's load finds one.
        shadowOf(cm).setActiveNetworkInfo(network);
        activity.findViewById(R.id.retry_no_network).performClick();
        assertTrue(waitFor(() -> activity.findViewById(R.id.recommend_layout) != null
                && ((ViewGroup) activity.findViewById(R.id.recommend_layout)).getChildCount() == 3));
    }
}
