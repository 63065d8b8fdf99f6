package com.dorrilio.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorrilio.music.Host;
import com.dorrilio.music.R;
import com.dorrilio.music.uitl.DailyPrefs;
import com.dorrilio.music.widget.MultipleTextViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/** The Net tab's own screens: the section order and the daily genre list. */
@RunWith(RobolectricTestRunner.class)
public class NetScreensTest {

    @Before public void startHost() { Host.start(); }
    @After public void stopHost() { Host.stop(); }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    /** Drags the first row by its handle below the last one; returns the rows' texts after. */
    private static List<String> dragFirstToLast(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        View handle = rows.getChildAt(0).findViewById(R.id.move);
        float x = handle.getLeft() + handle.getWidth() / 2f, y = rows.getChildAt(0).getTop() + handle.getTop() + handle.getHeight() / 2f;
        float end = rows.getChildAt(2).getTop() + 10;
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, end, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, end, 0));
        return shown(rows);
    }

    private static List<String> shown(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return texts;
    }

    @Test
    public void defaultOrderShowsAtOnceAndTheNextDragStartsFromIt() {
        NetItemChangeActivity change = Robolectric.buildActivity(NetItemChangeActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) change.findViewById(R.id.recyclerview);
        dragFirstToLast(rows);
        change.findViewById(R.id.default_item_position).performClick();
        assertEquals(Arrays.asList("Top Music", "Featured Playlist", "Charts"), shown(rows));
        dragFirstToLast(rows);
        assertEquals("Featured Playlist,Charts,Top Music", DailyPrefs.getInstance(change).getNetItemOrder());
    }

    private static void check(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            CheckBox box = (CheckBox) group.getChildAt(i);
            if (box.getText().toString().equals(text)) box.performClick();
        }
    }

    @Test
    public void dailyListThatCannotLoadAfterAGenreChangeIsToldOnScreen() throws Exception {
        final PresonRecommedActivity activity = Robolectric.buildActivity(PresonRecommedActivity.class).setup().get();
        final MultipleTextViewGroup genres = (MultipleTextViewGroup) activity.findViewById(R.id.main_rl);
        waitFor(() -> genres.getChildCount() == 16);
        check(genres, "Rock");
        activity.findViewById(R.id.btn_recommed_main).performClick();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.btn_genres).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("") != null
                && activity.getSupportFragmentManager().findFragmentByTag("").getView() != null);
        final View dialog = activity.getSupportFragmentManager().findFragmentByTag("").getView();
        final MultipleTextViewGroup dialogGenres = (MultipleTextViewGroup) dialog.findViewById(R.id.main_rl);
        waitFor(() -> dialogGenres.getChildCount() == 16);
        check(dialogGenres, "Jazz");
        StubServer.stop(); // the network fails
        try {
            dialog.findViewById(R.id.btn_recommed).performClick();
            waitFor(() -> "Load Failed!!!".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.start();
        }
    }
}
