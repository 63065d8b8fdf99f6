package com.dorrilio.music.id3tag;

import static com.dorrilio.music.id3tag.SongMenuHelper.openSongMenuItem;
import static com.dorrilio.music.id3tag.SongMenuHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.dorrilio.music.R;
import com.dorrilio.music.id3tag.view.IconEditTextView;
import com.dorrilio.music.id3tag.view.Mp3EditorActivity;
import com.dorrilio.stubs.media.MediaStoreStub;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.wav.WavTag;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.server.StubServer;

/** The tag editor, opened from a song's menu on a copy of the media store's songs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class TagEditorTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void editorShowsSavesAndMatchesTags() throws Exception {
        File song = new File(media.getRoot(), "01.wav");
        Files.copy(new File("stubs/media/Music/01.wav").toPath(), song.toPath());
        System.setProperty("media.dir", media.getRoot().getPath());
        MediaStoreStub.install();
        System.clearProperty("media.dir");
        Intent intent = shadowOf(openSongMenuItem("Morning Light", 3)).getNextStartedActivity();
        ActivityController<Mp3EditorActivity> controller = Robolectric.buildActivity(Mp3EditorActivity.class, intent).setup();
        final Mp3EditorActivity editor = controller.get();
        final IconEditTextView title = editor.findViewById(R.id.et_song_title);
        final IconEditTextView artist = editor.findViewById(R.id.et_artist);
        final IconEditTextView album = editor.findViewById(R.id.et_album);
        waitFor(() -> !title.getInputText().isEmpty());
        assertEquals("Morning Light", title.getInputText());
        assertEquals("Anna Berg", artist.getInputText());
        assertEquals("Daybreak", album.getInputText());

        // Saving asks for the storage permission first; once granted, a second tap writes.
        title.setText("Northern Lights");
        editor.findViewById(R.id.btn_save).performClick();
        waitFor(() -> shadowOf(editor).getLastRequestedPermission() != null);
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.btn_save).performClick();
        waitFor(() -> editor.getString(R.string.dlg_editok_content).equals(ShadowToast.getTextOfLatestToast()));
        WavTag written = (WavTag) AudioFileIO.read(song).getTag();
        assertEquals("Northern Lights", written.getInfoTag().getFirst(FieldKey.TITLE).trim());
        assertEquals("Anna Berg", written.getInfoTag().getFirst(FieldKey.ARTIST).trim());

        // The match button looks the title up on Last.fm and takes the first track's artist.
        editor.findViewById(R.id.tv_match_id3).performClick();
        waitFor(() -> artist.getInputText().equals("Anna Weller"));
        title.setText("No Such Song");
        editor.findViewById(R.id.tv_match_id3).performClick();
        waitFor(() -> editor.getString(R.string.id3_match_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Anna Weller", artist.getInputText());
        controller.destroy();
    }
}
