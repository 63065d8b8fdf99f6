/*
 * Helpers for the local song list. openSongMenuItem hosts MusicListFragment in a BaseActivity,
 * finds the row showing a title, opens that row's menu dialog and clicks one item. shows and row
 * walk the view tree to find that row. waitFor polls, idling the main looper between checks, and
 * fails the test on timeout.
 */
package com.dorrilio.music.id3tag;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrilio.music.R;
import com.dorrilio.music.activity.BaseActivity;
import com.dorrilio.music.fragment.MusicListFragment;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** The local song list, its row menu, and waiting for posted and background work. */
public class SongMenuHelper {

    /**
     * The condition is checked before each idle, so one that is already true returns at once.
     * Otherwise it runs up to 300 rounds of 20 ms, then asserts with "timed out" rather than
     * returning false.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the music page, taps the menu of the row showing the title, then the menu item; gives the page. */
    public static FragmentActivity openSongMenuItem(String title, int item) throws InterruptedException {
        final FragmentActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MusicListFragment()).commitNow();
        // A one-element array lets the lambda hand the found row out.
        final View[] row = new View[1];
        waitFor(() -> (row[0] = row(host.getWindow().getDecorView(), title)) != null);
        row[0].findViewById(R.id.viewpager_list_button).performClick();
        // Idling lets the menu's dialog fragment, tagged "music", show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("music");
        ListView list = ((AlertDialog) menu.getDialog()).getListView();
        // item is the menu's zero-based position, and the view passed comes from the adapter; the
        // idle afterwards runs what the click posted.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /**
     * Depth-first: true when any TextView in the subtree, including view itself, shows exactly
     * text.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Descends to the first RecyclerView and returns its direct child whose subtree shows text, so
     * only attached rows can match. A RecyclerView with no match gives null and the search goes on
     * in its siblings.
     */
    private static View row(View view, String text) {
        if (view instanceof RecyclerView) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return ((ViewGroup) view).getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
