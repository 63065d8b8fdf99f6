/*
 * Tests the music recognition screen with Robolectric: a ShadowAudioRecord source feeds WAV clip
 * samples to the microphone, and the tests poll the main looper until the screen changes. They
 * then check texts, visibility, broadcasts, the player's state and stored tracks. Each test gets a
 * fresh host with microphone and phone-state permissions granted, and a newly built
 * RecognitionActivity. After each test the audio source is cleared, so no read continues from an
 * earlier test's clip.
 */
package com.dorrilio.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilio.music.Host;
import com.dorrilio.music.R;
import com.dorrilio.music.service.MusicPlayback;
import com.music.listener.RecognitionListener;
import com.music.result.MusicResult;
import com.music.retrieval.MusicRetriever;

import free.rm.dorrilio.app.database.DaoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;


/**
 * The Music tab as the drawer opens it: the microphone (AudioRecord) hears a clip, the stand-in
 * recognition service names the song, SoundCloud finds it, the player panel plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionActivityTest {

    /**
     * Rebuilt before each test by openScreen.
     */
    private RecognitionActivity activity;

    @After
    public void stopHost() {
        ShadowAudioRecord.clearSource();
        Host.stop();
    }

    @Before
    public void openScreen() {
        Application app = Host.start();
        // Granted before the activity is built, so the permissions are already held when it
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        activity = Robolectric.buildActivity(RecognitionActivity.class).setup().get();
    }

    /** The catalogue's clip (16-bit PCM after the 44-byte WAV header), each sample times factor. */
    private static short[] clip(String name, double factor) throws Exception {
        // Clips are read from the directory named by the stubs.dir system property.
        byte[] wav = Files.readAllBytes(new File(System.getProperty("stubs.dir"), "server-data/audio/" + name).toPath());
        // Skips a fixed 44-byte header and reads the samples little-endian, as WAV stores them.
        ByteBuffer pcm = ByteBuffer.wrap(wav, 44, wav.length - 44).order(ByteOrder.LITTLE_ENDIAN);
        // Two bytes per sample; an odd trailing byte is dropped.
        short[] samples = new short[(wav.length - 44) / 2];
        for (int i = 0; i < samples.length; i++) {
            // Scaling is followed by a cast that truncates, so sample 1000 with factor 0.5 gives
            // 500; the half-volume clip in clipMatchingNothingShowsNoMatch is built this way.
            samples[i] = (short) (pcm.getShort() * factor);
        }
        return samples;
    }

    /**
     * Feeds the microphone the samples, then silence. After `until` samples a read waits, as a live
     * microphone's does, until `open` is set (null: never waits).
     */
    private static AtomicInteger hear(final short[] samples, final int until, final AtomicBoolean open) {
        // Counts the samples handed out so far. It is returned so a test can watch how far the
        // reader has got.
        final AtomicInteger position = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // The check runs only at the start of a read, so a read can pass until. With until
                // 4000, a 2048-sample read starting at 2048 ends at 4096, and the next read waits
                // in 10 ms sleeps until open is set.
                while (open != null && position.get() >= until && !open.get()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // An interrupt while waiting ends the read with 0 samples.
                        return 0;
                    }
                }
                for (int i = 0; i < size; i++) {
                    int p = position.getAndIncrement();
                    // After the clip ends, the reads return zeros (silence) while position keeps
                    // growing.
                    data[offset + i] = p < samples.length ? samples[p] : 0;
                }
                // Every read is filled completely, so the reader never sees a short read.
                return size;
            }
        });
        return position;
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 25 ms allow about 10 s.
        waitUntil(condition, 400);
    }

    private static void waitUntil(BooleanSupplier condition, int rounds) throws InterruptedException {
        // Does not assert; callers check afterwards. With a condition that is always false, it is
        // a fixed wait of rounds times 25 ms.
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last idle delivers anything posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    private Intent lastBroadcast(String action) {
        Intent found = null;
        // Goes through every sent broadcast in order and keeps the last one with the action, or
        // returns null if there is none.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }

    @Test
    public void catalogueClipShowsTheSongPlaysItsStreamAndListsItInHistory() throws Exception {
        // With until 0 and a null open, the reads never block.
        hear(clip("morning_tide.wav", 1), 0, null);
        activity.findViewById(R.id.iv_rcd).performClick();
        assertEquals(activity.getString(R.string.listening), text(R.id.alert_txt).getText().toString());
        // The result panel becomes visible once the song is named, and the recognition area is
        // hidden.
        waitUntil(() -> activity.findViewById(R.id.includ).getVisibility() == View.VISIBLE);

        assertEquals("Morning Tide", text(R.id.tv_title).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_recognition).getVisibility());
        activity.findViewById(R.id.playing_play).performClick();
        // The play button sends an "Action_play" broadcast whose title, stream and image extras
        // come from the match.
        Intent play = lastBroadcast("Action_play");
        assertNotNull(play);
        assertEquals("Morning Tide", play.getStringExtra("title"));
        assertEquals("https://api.soundcloud.com/tracks/1/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID",
                play.getStringExtra("streamUrl"));
        assertTrue(play.getStringExtra("abumUrl").startsWith("https://"));

        activity.findViewById(R.id.playing_next).performClick();
        // After tapping the playing_next button, the stored track for song id "1" is marked as
        // loved.
        assertEquals(1, DaoProvider.getSongTrackRepo().findBySongId("1").getLoved());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_container).getVisibility());
        RecyclerView history = (RecyclerView) activity.findViewById(R.id.recommend_playlist_recyclerview);
        assertEquals(1, history.getAdapter().getItemCount());
    }

    private int playIcon() {
        // The resource id the play button's drawable was created from, compared with the play and
        // pause drawables.
        return shadowOf(((ImageView) activity.findViewById(R.id.playing_play)).getDrawable()).getCreatedFromResId();
    }

    /** Drawer -> Recognize music opens this screen over MainActivity, whose receivers play the streams. */
    @Test
    public void eachMatchPlaysItsOwnStreamAndThePlayButtonFollowsThePlayer() throws Exception {
        // MainActivity is built first so that its receivers handle the play broadcasts.
        Robolectric.buildActivity(MainActivity.class).setup();
        for (int id : new int[]{1, 5}) {
            // Registers a 30 s duration for the streams of tracks 1 and 5, so the shadow player
            // can prepare them.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://api.soundcloud.com/tracks/" + id
                    + "/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID"), new ShadowMediaPlayer.MediaInfo(30000, 0));
        }
        hear(clip("morning_tide.wav", 1), 0, null);
        activity.findViewById(R.id.iv_rcd).performClick();
        waitUntil(() -> activity.findViewById(R.id.includ).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.playing_play).performClick();
        // The icon turns to pause once the player reports that it is playing.
        waitUntil(() -> playIcon() == R.drawable.play_rdi_btn_pause);
        assertEquals(R.drawable.play_rdi_btn_pause, playIcon());
        assertTrue(MusicPlayback.isPlaying());
        assertEquals("Morning Tide", MusicPlayback.getCurrentTitle());
        activity.findViewById(R.id.playing_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60)); // MainActivity toggles after 60 ms
        waitUntil(() -> playIcon() == R.drawable.play_rdi_btn_play);
        assertEquals(R.drawable.play_rdi_btn_play, playIcon());
        assertFalse(MusicPlayback.isPlaying());

        // btn_try resets the screen so a second clip can be recognized.
        activity.findViewById(R.id.btn_try).performClick();
        hear(clip("slow_river.wav", 1), 0, null);
        activity.findViewById(R.id.iv_rcd).performClick();
        waitUntil(() -> "Slow River".equals(text(R.id.tv_title).getText().toString()));
        activity.findViewById(R.id.playing_play).performClick();
        // The second match must start its own stream, so the player's title changes to the new
        // song.
        waitUntil(() -> MusicPlayback.isPlaying());
        assertEquals("Slow River", MusicPlayback.getCurrentTitle());
        assertEquals(R.drawable.play_rdi_btn_pause, playIcon());
    }

    /** The recognition library's retriever answers a second start() after its first result. */
    @Test
    public void aRetrieverAnswersEachStart() throws Exception {
        final List<String> names = new CopyOnWriteArrayList<>();
        MusicRetriever retriever = new MusicRetriever(activity);
        retriever.setListener(new RecognitionListener() {
            public void onRecordingStopped() {}
            public void onRecognitionTimeout() {}
            public void onRecordingEnded() {}
            public void onAudioData(short[] raw) {}
            public void onVolumeChanged(float volume) {}
            public void onResults(List<MusicResult> result) {
                // Records the first result's name, "none" for a null result, or the error code.
                names.add(result == null ? "none" : result.get(0).getMusicName());
            }
            public void onError(int error) {
                names.add("error " + error);
            }
        });
        hear(clip("morning_tide.wav", 1), 0, null);
        retriever.start();
        waitUntil(() -> names.size() == 1);
        hear(clip("slow_river.wav", 1), 0, null);
        // The same retriever is started again after its first result, with a new clip fed to the
        // microphone.
        retriever.start();
        waitUntil(() -> names.size() == 2);
        assertEquals("[Morning Tide, Slow River]", names.toString());
    }

    @Test
    public void clipMatchingNothingShowsNoMatch() throws Exception {
        // The clip at half volume gives no match: the no-match toast is shown, the prompt returns
        // to start and no result panel appears.
        hear(clip("morning_tide.wav", 0.5), 0, null);
        activity.findViewById(R.id.iv_rcd).performClick();
        String noMatch = activity.getString(R.string.network_result_no_match);
        waitUntil(() -> noMatch.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(noMatch, ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.start), text(R.id.alert_txt).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.includ).getVisibility());
    }

    @Test
    public void cancelStopsListening() throws Exception {
        AtomicBoolean open = new AtomicBoolean();
        // The microphone stalls after 4000 samples, as a live one waits for sound, so cancel is
        // pressed while a read is blocked.
        AtomicInteger heard = hear(clip("morning_tide.wav", 1), 4000, open);
        activity.findViewById(R.id.iv_rcd).performClick();
        waitUntil(() -> heard.get() >= 4000);
        activity.findViewById(R.id.record_cancel_btn).performClick();

        assertEquals(activity.getString(R.string.voice_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.start), text(R.id.alert_txt).getText().toString());
        // Reopening the microphone lets a still-running recorder continue; heard is read after a
        // first wait so that a read already under way can finish.
        open.set(true);
        waitUntil(() -> false, 40);
        int afterCancel = heard.get();
        String time = text(R.id.time_txt).getText().toString();
        waitUntil(() -> false, 40);
        // Neither the sample count nor the timer text may change during a second wait of about 1
        // s, and nothing is played.
        assertEquals(afterCancel, heard.get());
        assertEquals(time, text(R.id.time_txt).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.includ).getVisibility());
        assertNull(lastBroadcast("Action_play"));
    }
}
