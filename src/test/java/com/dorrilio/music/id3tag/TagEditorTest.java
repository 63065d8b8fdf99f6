/*
 * Runs the ID3 tag editor on a copy of one MP3, opening it from menu item 3 of the song's row. The
 * editor shows the file's tags, takes a cover from the image picker and saves after the storage
 * permission is granted. It is then reopened from the song's new title and fills the artist by
 * matching the title. jaudiotagger reads the file back to check the saved artwork.
 */
package com.dorrilio.music.id3tag;

import static com.dorrilio.music.id3tag.SongMenuHelper.openSongMenuItem;
import static com.dorrilio.music.id3tag.SongMenuHelper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorrilio.music.Host;
import com.dorrilio.music.R;
import com.dorrilio.music.id3tag.view.IconEditTextView;
import com.dorrilio.music.id3tag.view.Mp3EditorActivity;

import org.jaudiotagger.audio.AudioFileIO;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** The tag editor, opened from a song's menu on a copy of the media store's songs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class TagEditorTest {
    /**
     * JUnit gives each test a new folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @After
    public void stopHost() {
        Host.stop();
    }

    /** Opens the editor from the menu of the music page's row showing title, once it shows the tags read. */
    private static ActivityController<Mp3EditorActivity> openEditor(String title) throws InterruptedException {
        Intent intent = shadowOf(openSongMenuItem(title, 3)).getNextStartedActivity();
        ActivityController<Mp3EditorActivity> controller = Robolectric.buildActivity(Mp3EditorActivity.class, intent).setup();
        IconEditTextView shown = controller.get().findViewById(R.id.et_song_title);
        waitFor(() -> !shown.getInputText().isEmpty());
        return controller;
    }

    /**
     * Joins title, artist and album with " / ", e.g. "Zinnia Fields / Mara Holt / Paper Meadows".
     */
    private static String tags(Mp3EditorActivity editor) {
        return ((IconEditTextView) editor.findViewById(R.id.et_song_title)).getInputText() + " / "
                + ((IconEditTextView) editor.findViewById(R.id.et_artist)).getInputText() + " / "
                + ((IconEditTextView) editor.findViewById(R.id.et_album)).getInputText();
    }

    @Test
    public void editorShowsSavesAndMatchesTags() throws Exception {
        File song = new File(media.getRoot(), "05.mp3");
        Files.copy(new File("stubs/media/Music/05.mp3").toPath(), song.toPath());
        // The property is set only around Host.start and cleared right after, so this start alone
        // sees it and no later test inherits it.
        System.setProperty("media.dir", media.getRoot().getPath());
        Host.start();
        System.clearProperty("media.dir");
        ActivityController<Mp3EditorActivity> controller = openEditor("Zinnia Fields");
        final Mp3EditorActivity editor = controller.get();
        assertEquals("Zinnia Fields / Mara Holt / Paper Meadows", tags(editor));

        // The cover button opens the picker; the picked image shows as the cover.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cover.png");
        // The image is copied into the public Pictures directory before the picker opens, and its
        // first entry is clicked below.
        picture.getParentFile().mkdirs();
        Files.copy(new File("stubs/server-data/image.png").toPath(), picture.toPath());
        editor.findViewById(R.id.image_view_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick.intent).setup().get();
        // The picker root's child 1 is the image list; child 0 is clicked after the image to
        // finish the pick and set the result.
        ViewGroup pickerRoot = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView images = (ListView) pickerRoot.getChildAt(1);
        images.performItemClick(images.getAdapter().getView(0, null, images), 0, 0);
        pickerRoot.getChildAt(0).performClick();
        // The picker's result code and intent go to the editor under the request's own intent, as
        // if the picker had returned.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        final ImageView cover = editor.findViewById(R.id.image_view_album);
        waitFor(() -> cover.getDrawable() instanceof RoundedBitmapDrawable);

        // Saving asks for the storage permission first; once granted, a second tap writes.
        ((IconEditTextView) editor.findViewById(R.id.et_song_title)).setText("Northern Lights");
        ((IconEditTextView) editor.findViewById(R.id.et_artist)).setText("Ida Sund");
        ((IconEditTextView) editor.findViewById(R.id.et_album)).setText("Night Roads");
        // The first tap only requests the permission; the grant then lets the second tap write.
        editor.findViewById(R.id.btn_save).performClick();
        waitFor(() -> shadowOf(editor).getLastRequestedPermission() != null);
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.btn_save).performClick();
        waitFor(() -> editor.getString(R.string.dlg_editok_content).equals(ShadowToast.getTextOfLatestToast()));
        // The artwork saved in the file must match the picked image byte for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), AudioFileIO.read(song).getTag().getFirstArtwork().getBinaryData());
        controller.destroy();

        // The music page lists the song by its new title, and the editor reopened from it reads the new tags and cover.
        controller = openEditor("Northern Lights");
        final Mp3EditorActivity again = controller.get();
        assertEquals("Northern Lights / Ida Sund / Night Roads", tags(again));
        final ImageView coverAgain = again.findViewById(R.id.image_view_album);
        waitFor(() -> coverAgain.getDrawable() instanceof RoundedBitmapDrawable);

        // The match button looks the title up on Last.fm and takes the first track's artist.
        final IconEditTextView artist = again.findViewById(R.id.et_artist);
        again.findViewById(R.id.tv_match_id3).performClick();
        // Waits for the artist from the first matched track.
        waitFor(() -> artist.getInputText().equals("Anna Weller"));
        ((IconEditTextView) again.findViewById(R.id.et_song_title)).setText("No Such Song");
        again.findViewById(R.id.tv_match_id3).performClick();
        // A title with no match shows id3_match_error and leaves the artist as the earlier match
        // set it.
        waitFor(() -> again.getString(R.string.id3_match_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Anna Weller", artist.getInputText());
        controller.destroy();
    }
}
