/*
 * Exercises lyric matching from a song's menu. The first test opens a song's menu item, builds
 * MatchLyricsActivity from the intent the host started for a result, searches a title, and hands
 * the results page's source to the WebView's JavaScript bridge by reflection. It then checks the
 * hit count and pager, confirms, and returns the result to the host, which stores the lyric file
 * for that song. The second test checks that a repeated page source does not double the hits and
 * that a certificate error cancels the load. Each test calls Host.start itself, and stopHost ends
 * the host after every test.
 */
package com.dorrilio.music.lyric;

import static com.dorrilio.music.id3tag.SongMenuHelper.openSongMenuItem;
import static com.dorrilio.music.id3tag.SongMenuHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrilio.music.Host;
import com.dorrilio.music.R;
import com.dorrilio.music.activity.MatchLyricsActivity;
import com.dorrilio.music.lyric.fetch.LyricStorage;

import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;


/** Lyrics from a song's menu: search on musixmatch (stand-in), pick one, fetch and store it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class LyricsTest {

    @After
    public void stopHost() {
        // Tests start Host themselves, so the only shared cleanup is stopping it.
        Host.stop();
    }

    @Test
    public void searchPickFetchAndStore() throws Exception {
        Host.start();
        // Opens Morning Light's menu and picks item 4, which the test expects to start
        // MatchLyricsActivity for a result.
        FragmentActivity host = openSongMenuItem("Morning Light", 4);
        DialogFragment menu = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("music");
        // The intent captured here carries the song, and the activity fills its title field from
        // it.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        ActivityController<MatchLyricsActivity> controller = Robolectric.buildActivity(MatchLyricsActivity.class, request.intent).setup();
        MatchLyricsActivity lyrics = controller.get();
        EditText title = lyrics.findViewById(R.id.et_title);
        assertEquals("Morning Light", title.getText().toString());

        // An empty title is refused with a toast before any search is made.
        title.setText("");
        lyrics.findViewById(R.id.iv_search).performClick();
        assertEquals(lyrics.getString(R.string.title_is_empty), ShadowToast.getTextOfLatestToast());

        // The search loads the results URL, with the title added as the last path segment.
        title.setText("River");
        lyrics.findViewById(R.id.iv_search).performClick();
        WebView web = lyrics.findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://www.musixmatch.com/search/River", page);
        // Robolectric's WebView loads no page: the test loads it and runs the page's script call.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        // onPageFinished answers with a javascript: load that calls the bridge's showSource.
        // Checking that URL proves the script call was issued.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("window.local_obj.showSource("));
        showSource(web, page);
        final TextView total = lyrics.findViewById(R.id.tv_total);
        waitFor(() -> total.getVisibility() == View.VISIBLE);
        // One hit, on the page as the top result and in the list; the screen drops the first.
        assertEquals(lyrics.getString(R.string.total) + ": 1", total.getText().toString());
        ViewPager pager = lyrics.findViewById(R.id.vp_guide);
        // The first pager page shows the hit's title and artist on two lines.
        assertEquals("Slow-River\nDelta-Sam", ((TextView) pager.getChildAt(0)).getText().toString());

        // Confirming finishes the activity with a result intent whose KEY_LRC_URL is the chosen
        // lyrics page.
        lyrics.findViewById(R.id.cb_confirm_lyric).performClick();
        assertTrue(lyrics.isFinishing());
        Intent result = shadowOf(lyrics).getResultIntent();
        assertEquals("https://www.musixmatch.com/lyrics/Delta-Sam/Slow-River", result.getStringExtra("KEY_LRC_URL"));
        controller.destroy();
        // The activity is destroyed first, then its result is handed to the host as
        // onActivityResult would be.
        shadowOf(host).receiveResult(request.intent, shadowOf(lyrics).getResultCode(), result);

        // The song id comes from the menu fragment's "music" argument, and LyricStorage.getPath
        // turns it into the lyric file's path. The file is written off the test thread, so both
        // its existence and its text are polled.
        long songId = menu.getArguments().<com.dorrilio.music.info.MusicInfo>getParcelable("music").songId;
        final File stored = new File(LyricStorage.getPath(songId));
        waitFor(stored::exists);
        waitFor(() -> LyricStorage.read(lyrics, stored.getPath()).contains("Down by the slow river I sit and talk"));
        // Once the looper is idle, the song menu dialog is gone.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("music") == null);
    }

    /** Hands the page's source to the bridge, as the script run at onPageFinished does. */
    private static void showSource(WebView web, String page) throws Exception {
        // Fetches the page, has Jsoup take the inner HTML of its html element, wraps it in a head
        // tag, and calls the bridge's showSource. setAccessible lets the reflective call work even
        // when the bridge class is not public.
        String html;
        try (InputStream in = new URL(page).openStream()) {
            html = Jsoup.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).selectFirst("html").html();
        }
        Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
        Method showSource = bridge.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);
        showSource.invoke(bridge, "<head>" + html + "</head>");
    }

    /** A page finished twice lists its hits once; a page whose certificate fails is cancelled, with no way on. */
    @Test
    public void pageFinishedTwiceAndCertificateError() throws Exception {
        Host.start();
        // Only KEY_SONG_TITLE is given, so the activity opens straight away with no song menu in
        // front of it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchLyricsActivity.class).putExtra("KEY_SONG_TITLE", "River");
        ActivityController<MatchLyricsActivity> controller = Robolectric.buildActivity(MatchLyricsActivity.class, intent).setup();
        MatchLyricsActivity lyrics = controller.get();
        lyrics.findViewById(R.id.iv_search).performClick();
        WebView web = lyrics.findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadedUrl();
        showSource(web, page);
        final TextView total = lyrics.findViewById(R.id.tv_total);
        waitFor(() -> total.getVisibility() == View.VISIBLE);
        final ViewPager pager = lyrics.findViewById(R.id.vp_guide);
        // The same source delivered twice builds a new adapter, so the test waits for the adapter
        // object to change, then checks that the total is still 1.
        final PagerAdapter first = pager.getAdapter();
        showSource(web, page);
        waitFor(() -> pager.getAdapter() != first);
        assertEquals(lyrics.getString(R.string.total) + ": 1", total.getText().toString());

        // An array lets the anonymous handler record that cancel was called.
        final boolean[] cancelled = {false};
        SslErrorHandler ssl = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        SslCertificate certificate = new SslCertificate("www.musixmatch.com", "Unknown CA", new Date(), new Date());
        // The certificate is issued by an unknown CA and reported as SSL_UNTRUSTED for the page's
        // URL.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, ssl, new SslError(SslError.SSL_UNTRUSTED, certificate, page));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.destroy();
    }
}
