/*
 * Tests the search screens with Robolectric. Each typed search goes from SearchActivity's field,
 * through the IME search action, to an intent that opens a results activity, whose list fills in
 * the background while waitFor polls for it. Every activity is built through open, which records
 * its controller so that @After pauses, stops and destroys each one before Host.stop. Search
 * history is read back from the default shared preferences under key_search_history.
 */
package com.dorrilio.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrilio.music.Host;
import com.dorrilio.music.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;


/** The search screens, driven as a user does, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Controllers in the order they were opened; they are torn down in that same order.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before public void startHost() { Host.start(); }

    @After public void destroyActivities() {
        // Each controller was left resumed by setup, so the pause, stop and destroy sequence is
        // valid.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        Host.stop();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of a 25 ms sleep and then an idle, about 5 s; sleeping first lets
        // background results post before the looper is drained.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> tags(Activity a) {
        // Each child of the history flow layout is taken to be a TextView; the list is in display
        // order.
        ViewGroup flow = a.findViewById(R.id.search_flowlayout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) out.add(((TextView) flow.getChildAt(i)).getText().toString());
        return out;
    }

    private static String savedHistory() {
        // Returns "" when nothing is stored, which is also the state after the history is cleared.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("key_search_history", "");
    }

    @Test public void typingShowsSuggestionsFromTheService() throws Exception {
        SearchActivity a = open(SearchActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.search_view)).setText("anna");
        ListView list = a.findViewById(R.id.search_suggestions);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.search_history_container).getVisibility());
        assertEquals("anna weller", list.getAdapter().getItem(0));
    }

    @Test public void searchListsMatchingTracksAndATapPlaysTheStream() throws Exception {
        SearchActivity search = open(SearchActivity.class, new Intent());
        EditText field = search.findViewById(R.id.search_view);
        field.setText("  rock ");
        // The search term is trimmed, so "  rock " is sent as "rock".
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("rock", next.getStringExtra("key_search_terms"));

        SearchResultActivity results = open(SearchResultActivity.class, next);
        RecyclerView list = results.findViewById(R.id.recommend_playlist_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Exact 480 by 800 specs bind enough rows for row 1 to be looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("City of Rain", ((TextView) row.findViewById(R.id.track_title)).getText().toString());

        // The tap sends "Action_play" as the newest broadcast. The stream URL it carries is then
        // fetched over HTTP and must answer 200 with an audio content type.
        row.performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent play = sent.get(sent.size() - 1);
        assertEquals("Action_play", play.getAction());
        assertEquals("City of Rain", play.getStringExtra("title"));
        assertTrue(play.getStringExtra("abumUrl").startsWith("https://i.ytimg.com/"));
        String stream = play.getStringExtra("streamUrl");
        assertTrue(stream, stream.startsWith("https://api.soundcloud.com/tracks/4/stream?client_id="));
        HttpURLConnection c = (HttpURLConnection) new URL(stream).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("audio/"));
        c.disconnect();
    }

    @Test public void historyKeepsTermsAndClearingEmptiesIt() throws Exception {
        SearchActivity search = open(SearchActivity.class, new Intent());
        EditText field = search.findViewById(R.id.search_view);
        field.setText("jazz");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The same field is reused, because SearchActivity stays open under the results screen.
        open(SearchResultActivity.class, shadowOf(search).getNextStartedActivity());
        field.setText("blues");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        open(SearchResultActivity.class, shadowOf(search).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        // History is kept newest first: "jazz" and then "blues" gives [blues, jazz].
        assertEquals(List.of("blues", "jazz"), tags(search));

        // A link is kept in the history, not searched.
        field.setText("example.com/song");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(search).getNextStartedActivity());

        // A newly opened screen reads the saved history, with the link first.
        SearchActivity reopened = open(SearchActivity.class, new Intent());
        assertEquals(List.of("example.com/song", "blues", "jazz"), tags(reopened));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.search_history_container).getVisibility());

        reopened.findViewById(R.id.search_history_delete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("", savedHistory());
        assertEquals(View.GONE, reopened.findViewById(R.id.search_history_container).getVisibility());
    }

    @Test public void emptySearchShowsTheHint() {
        SearchActivity search = open(SearchActivity.class, new Intent());
        EditText field = search.findViewById(R.id.search_view);
        // Whitespace only is trimmed to nothing: a hint toast is shown and no screen is started.
        field.setText("   ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Enter search terms", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test public void searchMenuOpensNetSearchWhichSavesTheWords() throws Exception {
        SearchActivity search = open(SearchActivity.class, new Intent());
        ArrayList<View> shown = new ArrayList<>(); // the item as the action bar shows it
        // The menu item is found by its text in the action bar's views; exactly one view must
        // match.
        search.getWindow().getDecorView().findViewsWithText(shown, search.getString(R.string.search_net_music), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        shown.get(0).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(NetSearchWordsActivity.class.getName(), next.getComponent().getClassName());

        NetSearchWordsActivity net = open(NetSearchWordsActivity.class, next);
        // The toolbar's SearchView submits the words.
        android.support.v7.widget.SearchView sv = (android.support.v7.widget.SearchView)
                ((android.support.v7.widget.Toolbar) net.findViewById(R.id.toolbar)).getMenu()
                        .findItem(R.id.menu_search).getActionView();
        // Passing true submits the query. The saved history then begins with "folk", and the
        // results list fills with one entry.
        sv.setQuery("folk", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(savedHistory().startsWith("folk"));
        RecyclerView list = net.findViewById(R.id.recommend_playlist_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }
}
