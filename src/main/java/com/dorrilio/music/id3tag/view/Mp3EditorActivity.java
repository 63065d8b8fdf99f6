/*
 * Shows an editor for one audio file's tags. On create it takes the file path from the launch
 * intent, reads the tag with jaudiotagger in LoadTagTask, fills three text boxes and a cover
 * preview, and only then binds the save button. Tapping the cover opens an image selector, and the
 * chosen path comes back through onActivityResult to messageHandler, which previews it and stores
 * it in coverPath. The match button hands the title text to TrackSearchManager and puts the first
 * found artist into the artist box. Saving compares the boxes and coverPath with the loaded
 * SongTagInfo, and on a change SaveTagTask writes artist, album, title and optional artwork on a
 * worker thread, then posts an AudioFileInfo event.
 */
package com.dorrilio.music.id3tag.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dorrilio.music.R;
import com.dorrilio.music.id3tag.AudioFileInfo;
import com.dorrilio.music.id3tag.SongTagInfo;
import com.dorrilio.music.lyric.info.ID3Info;
import com.dorrilio.music.lyric.manager.TrackSearchManager;
import com.dorrilio.music.uitl.AppUtil;
import free.rm.dorrilio.app.AppLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.id3.ID3v1Tag;
import org.jaudiotagger.tag.id3.ID3v23Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

@SuppressLint("NewApi")
public class Mp3EditorActivity extends AppCompatActivity {
    private Context context;
    private String filePath;
    protected Toolbar toolbar;
    private IconEditTextView artistEdit;
    private IconEditTextView albumEdit;
    private IconEditTextView titleEdit;
    private ProgressDialog progressDialog;
    private LinearLayout loadingView;
    private TextView match_button;
    private ImageView coverView;
    private final int requestCode = 101;
    /**
     * Snapshot of the values loaded from the file, built by readTag and updated by writeTag after
     * a successful write; it stays null if loading failed before it was built, which makes save
     * fall back to its non-empty check.
     */
    private SongTagInfo tagInfo;
    /**
     * Set on the LoadTagTask worker thread together with audioFile; writeTag later reads the tag
     * through audioFile.getTag rather than through this field.
     */
    private Tag tag = null;
    private AudioFile audioFile = null;
    private static Resources resources;
    private int albumId = -1;
    private int audioId = -1;
    /**
     * Set only when LoadTagTask reports result 3; once true, save shows a warning and never starts
     * a write.
     */
    private boolean sdcardError = false;
    /**
     * Raw bytes of the file's first embedded picture, cleared in LoadTagTask.onPreExecute so
     * fillViews never shows a cover from an earlier read.
     */
    private byte[] coverBytes = null;
    /**
     * Path of a newly chosen cover image; null means no new pick, and both save and showSaveResult
     * use that to decide whether artwork changed.
     */
    private String coverPath = null;
    /**
     * Reaches the activity only through a weak reference and handles the same cover message code
     * as messageHandler.
     */
    private ActivityHandler weakHandler = new ActivityHandler(this);
    /**
     * Created on the main thread, so the toasts, Glide loads and view updates in its cases run
     * there; it receives track search outcomes and the cover path posted from onActivityResult.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // track search failed
                case 1831601:
                    Toast.makeText(Mp3EditorActivity.this, R.string.id3_match_error, Toast.LENGTH_SHORT).show();
                    break;
                // track search finished
                case 1831602:
                    // Only the first match is used; a null list, an empty list, a null first entry
                    // or a blank artist name all end in the same error toast, and the artist box
                    // keeps its text.
                    List<ID3Info.ResultsBean.TrackmatchesBean.TrackBean> tracks = TrackSearchManager.getInstance().getTracks();
                    if (tracks != null && tracks.size() > 0 && tracks.get(0) != null) {
                        if (artistEdit != null) {
                            String artistName=tracks.get(0).getArtist();
                            if(TextUtils.isEmpty(artistName)){
                                Toast.makeText(Mp3EditorActivity.this, R.string.id3_match_error, Toast.LENGTH_SHORT).show();
                            }else {
                                artistEdit.setText(artistName);
                            }
                        }
                    } else {
                        Toast.makeText(Mp3EditorActivity.this, R.string.id3_match_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // cover image selected
                case 291:
                    // Stored before the empty check, so an empty path still replaces an earlier
                    // pick and save then treats it as no new cover.
                    coverPath = (String) msg.obj;
                    if (TextUtils.isEmpty(coverPath)) {
                        Toast.makeText(Mp3EditorActivity.this, R.string.fix_id3_cover_error_hint, Toast.LENGTH_SHORT).show();
                    } else {
                        Glide.with(Mp3EditorActivity.this)
                                .load(coverPath)
                                .asBitmap()
                                .placeholder(R.drawable.ic_default_album)
                                .centerCrop()
                                .into(new BitmapImageViewTarget(coverView) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        // Any missing piece along the way (bitmap, resources or
                                        // drawable) shows the cover error toast; otherwise the
                                        // chosen image is shown cropped to a circle.
                                        if (resource != null && getResources() != null) {
                                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            if (drawable == null) {
                                                Toast.makeText(Mp3EditorActivity.this, R.string.fix_id3_cover_error_hint, Toast.LENGTH_SHORT).show();
                                            } else {
                                                drawable.setCircular(true);
                                                if (coverView != null) {
                                                    coverView.setImageDrawable(drawable);
                                                }
                                            }
                                        } else {
                                            Toast.makeText(Mp3EditorActivity.this, R.string.fix_id3_cover_error_hint, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });


                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the main thread after a successful load. Each box is filled from a fixed SongTagInfo
     * getter, and save and writeTag use the same box-to-getter pairing, so a later save can tell
     * whether a box changed.
     */
    private void fillViews() {
        if (this.tagInfo != null) {
            this.artistEdit.setText(tagInfo.getTitle());
            this.albumEdit.setText(tagInfo.getArtist());
            this.titleEdit.setText(tagInfo.getAlbum());
        } else {
            AppLog.d("mTagInfo == null");
        }

        // coverBytes holds the picture found by readTag; with none, fillViews leaves coverView
        // unchanged.
        if (this.coverBytes != null) {
            Glide.with(Mp3EditorActivity.this)
                    .load(coverBytes)
                    .asBitmap()
                    .placeholder(R.drawable.ic_default_album)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(coverView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            drawable.setCircular(true);
                            coverView.setImageDrawable(drawable);
                        }
                    });

        } else {
            AppLog.d("this.bmCover == null");
        }
    }

    /**
     * Called only from LoadTagTask.onPostExecute on a usable load, so save cannot run before
     * audioFile and the tag are in place.
     */
    private void bindSaveButton() {
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Must run after filePath is set, since the path is shown in the mp3_filename view.
     */
    private void initViews() {
        coverView = (ImageView) findViewById(R.id.image_view_album);
        // Moving focus onto the cover image keeps it off the text boxes when the screen opens,
        // matching the hidden soft input state set in onCreate.
        coverView.setFocusable(true);
        coverView.setFocusableInTouchMode(true);
        coverView.requestFocus();
        coverView.requestFocusFromTouch();
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing coverPath before opening the selector means a cancelled pick leaves no
                // cover change for save to write.
                coverPath = null;
                // The selection returns to onActivityResult under requestCode 101.
                me.nereo.multi_image_selector.MultiImageSelector.create(Mp3EditorActivity.this)
                        .showCamera(true)
                        .count(1)
                        .single()
                        .multi()
                        .start(Mp3EditorActivity.this, requestCode);
            }
        });

        ((TextView) findViewById(R.id.mp3_filename)).setText(filePath.subSequence(0,
                filePath.length()));

        this.artistEdit = (IconEditTextView) findViewById(R.id.et_artist);
        this.albumEdit = (IconEditTextView) findViewById(R.id.et_album);
        this.titleEdit = (IconEditTextView) findViewById(R.id.et_song_title);
        loadingView = (LinearLayout) findViewById(R.id.loading_progress);
        match_button = (TextView) findViewById(R.id.tv_match_id3);
        final ImageView cover = (ImageView) findViewById(R.id.iv_cover);
        Glide.with(Mp3EditorActivity.this)
                .load("")
                .asBitmap()
                .placeholder(R.drawable.ic_cover)
                .centerCrop()
                .into(new BitmapImageViewTarget(cover) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        drawable.setCircular(true);
                        cover.setImageDrawable(drawable);
                    }
                });
        match_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search is keyed on the title box text; an empty box shows a hint and starts
                // nothing.
                if (titleEdit != null) {
                    String text = String.valueOf(titleEdit.getInputText());
                    if (TextUtils.isEmpty(text)) {
                        Toast.makeText(Mp3EditorActivity.this,R.string.title_is_empty,Toast.LENGTH_SHORT).show();
                    } else {
                        // start hands messageHandler to the manager before the search begins, and
                        // the outcome is handled in messageHandler's search cases.
                        TrackSearchManager.getInstance().start(Mp3EditorActivity.this, messageHandler);
                        TrackSearchManager.getInstance().search(text);
                    }
                }
            }
        });


    }


    /**
     * Checks the literal 101, equal to the requestCode field used when starting the selector, and
     * uses only the first returned path; it is routed through messageHandler's cover case so the
     * preview and coverPath are set in one place.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && paths.size() > 0) {
                Message msg = messageHandler.obtainMessage(291);
                msg.obj = paths.get(0);
                msg.sendToTarget();
            }
        }
    }

    /**
     * Called on the LoadTagTask worker thread after tag was set by getTagOrCreateDefault. Each
     * field is read in its own try, so one failing key leaves only that value at its default and
     * the others still load.
     */
    private void readTag() {

        boolean v1 = (tag == null) && tag instanceof ID3v1Tag;
        String trackString = "0";
        String trackTotal = "0";
        String artist = "";
        String album = "";
        String title = "";
        String albumartist = "";
        String genre = "";
        String year = "";
        String comment = "";

        try {
            if (this.tag.getFirst(FieldKey.ARTIST) != null)
                ;
            artist = this.tag.getFirst(FieldKey.ARTIST);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            if (this.tag.getFirst(FieldKey.ALBUM) != null)
                ;
            album = this.tag.getFirst(FieldKey.ALBUM);
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        try {
            if (this.tag.getFirst(FieldKey.TITLE) != null)

                title = this.tag.getFirst(FieldKey.TITLE);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            if (this.tag.getFirst(FieldKey.ALBUM_ARTIST) != null)
                ;
            albumartist = this.tag.getFirst(FieldKey.ALBUM_ARTIST);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            if (this.tag.getFirst(FieldKey.GENRE) != null)
                ;
            genre = this.tag.getFirst(FieldKey.GENRE);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            if (this.tag.getFirst(FieldKey.YEAR) != null)
                ;
            year = this.tag.getFirst(FieldKey.YEAR);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            if (this.tag.getFirst(FieldKey.COMMENT) != null)
                ;
            comment = this.tag.getFirst(FieldKey.COMMENT);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // The assignment sits inside the condition, so a null track becomes "0", and if getFirst
        // throws, trackString keeps its initial "0"; the track total works the same way.
        try {
            if ((trackString = this.tag.getFirst(FieldKey.TRACK)) == null)
                trackString = "0";
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            if ((trackTotal = this.tag.getFirst(FieldKey.TRACK_TOTAL)) == null)
                trackTotal = "0";
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {

            // Artwork and the SongTagInfo share one try: if getFirstArtwork or getBinaryData
            // throws, tagInfo is not built, and the log reports it as an artwork failure.
            Artwork coverArt = tag.getFirstArtwork();
            if (coverArt != null) //if coverart exists load use this
            {
                Log.d("TAG", "artwork loaded from file");
                this.coverBytes = coverArt.getBinaryData();

            }

            this.tagInfo = new SongTagInfo(artist,
                    album,
                    title,
                    albumartist,
                    genre,
                    year,
                    comment,
                    trackString,
                    trackTotal);
        } catch (Exception e) {
            Log.d("TAG", "failed to load artwork");
        }
    }

    /**
     * Runs on the main thread from the save button and decides whether a write is needed at all.
     */
    private void save() {
        if (this.sdcardError) {
            Toast.makeText(this,
                    R.string.dlg_editwarning_sdcard_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String artistS, albumS, titleS;
        artistS = String.valueOf(this.artistEdit.getInputText());
        albumS = String.valueOf(this.albumEdit.getInputText());
        titleS = String.valueOf(this.titleEdit.getInputText());



        // Nothing is written when all three boxes match their stored values ignoring case and no
        // cover path is set; for example a stored title "Song" against "song" in the artist box
        // counts as unchanged, so a case-only edit is not saved.
        if (this.tagInfo != null) {
            if (artistS.equalsIgnoreCase(this.tagInfo.getTitle())
                    && albumS.equalsIgnoreCase(this.tagInfo
                    .getArtist())
                    && titleS.equalsIgnoreCase(this.tagInfo
                    .getAlbum())
            && TextUtils.isEmpty(coverPath) )
            {
                AppLog.d("no update");
                return;
            } else {

                new SaveTagTask().execute(new String[][]{});
            }
        } else {
            // Without tagInfo there is nothing to compare, so a write starts if any box or the
            // cover path is non-empty.
            if (!TextUtils.isEmpty(artistS) || !TextUtils.isEmpty(albumS)
                    || !TextUtils.isEmpty(titleS) || !TextUtils.isEmpty(coverPath)) {
                new SaveTagTask().execute(new String[][]{});

            }
        }
    }


    /**
     * Order matters here: layout and toolbar come first, filePath is settled next, initViews reads
     * filePath, and LoadTagTask starts last to read the file in the background.
     */
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.mp3_editor);
        setupToolbar(this, R.string.edit);
        context = this;
        resources = context.getResources();

        // filePath is still null on entry to onCreate, since onRestoreInstanceState runs only
        // after onCreate returns.
        if (this.filePath == null) {

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                filePath = extras.getString("filename");
                this.albumId = extras.getInt("albumid");
                this.audioId = extras.getInt("audioId");
            }

        }
        // Runs unconditionally, so the play_path extra decides which file is edited, replacing any
        // filename extra read above.
        filePath = getIntent().getStringExtra("play_path") ;


        initViews();

        new LoadTagTask().execute(new String[]{});
    }

    /**
     * A stringResId of 0 gives an empty title; otherwise the title is set in white. The navigation
     * icon closes the activity.
     */
    protected void setupToolbar(Activity context, int stringResId) {
        toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        if (toolbar.getVisibility() != View.VISIBLE)
            ;
        if (stringResId == 0) {
            toolbar.setTitle("");
        } else {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setTitle(stringResId);

        }
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_back_id3);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Stops the track search and drops every queued message before nulling messageHandler, so no
     * pending search result or cover message is handled after destroy.
     */
    protected void onDestroy() {
        super.onDestroy();
        TrackSearchManager.getInstance().stop();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reads the same keys onSaveInstanceState writes, with -1 as the default for both ids.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        filePath = savedInstanceState.getString("filename");
        albumId = savedInstanceState.getInt("albumid", -1);
        audioId = savedInstanceState.getInt("audioid", -1);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Keys here must match the ones read back in onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("filename", filePath);
        outState.putInt("albumid", albumId);
        outState.putInt("audioid", audioId);
        super.onSaveInstanceState(outState);
    }




    @Override
    protected void onStop() {
        super.onStop();
        this.progressDialog = null;
    }


    /**
     * Runs writeTag on a worker thread and reports its code on the main thread; the loading view
     * is shown in onPreExecute and hidden again in showSaveResult whatever the result.
     */
    private class SaveTagTask extends AsyncTask<String[], Void, Integer> {
        @Override
        protected Integer doInBackground(String[]... params) {
            return saveTag(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            showSaveResult(result);
        }

        protected Integer saveTag(String[]... params) {
            return writeTag();
        }

        @Override
        protected void onPreExecute() {
            Mp3EditorActivity.this.loadingView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        /**
         * Codes: a value of 1 or more is success, 0 shows nothing, -6 (empty title) shows a toast,
         * -5 (write permission just requested) returns silently, and -1, -2 and -3 show a warning
         * dialog with a message.
         */
        protected void showSaveResult(Integer result) {
            Mp3EditorActivity.this.loadingView.setVisibility(View.INVISIBLE);
            if (result < 1) {
                if (result == 0) {

                } else {
                    AlertDialog.Builder alertBox = new AlertDialog.Builder(
                            Mp3EditorActivity.this);
                    alertBox.setTitle(R.string.dlg_editwarning_title);
                    switch (result) {
                        case -6:
                            Toast.makeText(Mp3EditorActivity.this, R.string.title_is_empty, Toast.LENGTH_SHORT).show();
                            return;
                        case -1:
                            alertBox.setMessage(R.string.dlg_editwarning_no_tag);
                            break;
                        case -2:
                            alertBox.setMessage(R.string.dlg_editwarning_unknown_error);
                            break;
                        case -3:
                            alertBox.setMessage(R.string.dlg_editwarning_unknown_error);
                            break;
                        case -5:
                            return;
                    }

                    alertBox.show();
                }
            } else {
                Toast.makeText(Mp3EditorActivity.this, R.string.dlg_editok_content, Toast.LENGTH_SHORT).show();
                // openType is 1 when a new cover path was written and 2 when only text fields
                // changed.
                int openType = 1;
                if (coverPath == null) {
                    openType = 2;
                }
                EventBus.getDefault().post(new AudioFileInfo(openType, audioFile));
            }
        }
    }

    /**
     * Reads the file and its tag off the main thread, returning 1 on success or 2 on any
     * exception; onPostExecute then decides whether the editor becomes usable.
     */
    private class LoadTagTask extends AsyncTask<String, Void, Integer> {
        protected void onPreExecute() {
            super.onPreExecute();
            if (Mp3EditorActivity.this.coverBytes != null) {
                Mp3EditorActivity.this.coverBytes = null;
            }

        }

        protected Integer doInBackground(String... params) {
            return loadTagInBackground(params);
        }

        protected Integer loadTagInBackground(String[] params) {

            Integer resultCode;
            try {
                // getTagOrCreateDefault means tag is non-null once this step succeeds, so readTag
                // can call it directly.
                Mp3EditorActivity.this.audioFile = AudioFileIO.read(new File(
                        Mp3EditorActivity.this.filePath));
                Mp3EditorActivity.this.audioFile
                        .getAudioHeader();
                Mp3EditorActivity.this.tag = Mp3EditorActivity.this.audioFile
                        .getTagOrCreateDefault();
                Mp3EditorActivity.this.readTag();
                resultCode = Integer.valueOf(1);
            } catch (Exception e) {
                resultCode = Integer.valueOf(2);
                e.printStackTrace();
            }
            return resultCode;
        }


        protected void onPostExecute(Integer result) {
            // Any result other than 1 or 3 ends here with an error toast, and bindSaveButton is
            // not called, leaving the save button without a listener.
            if ((result.intValue() != 1) && (result.intValue() != 3)) {
                super.onPostExecute(result);
                Mp3EditorActivity.this.loadingView.setVisibility(View.INVISIBLE);
                Toast.makeText(
                        Mp3EditorActivity.this.context,
                        Mp3EditorActivity.this.getString(R.string.dlg_editwarning_unknown_error),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Result 3 still fills the views and binds save, but marks sdcardError so save only
            // shows a warning.
            if (result.intValue() == 3) {
                Mp3EditorActivity.this.sdcardError = true;
                Toast.makeText(
                        Mp3EditorActivity.this,
                        R.string.dlg_editwarning_sdcard_error,
                        Toast.LENGTH_SHORT).show();
            }
            Mp3EditorActivity.this.loadingView.setVisibility(View.INVISIBLE);
            Mp3EditorActivity.this.fillViews();
            Mp3EditorActivity.this
                    .bindSaveButton();
        }
    }

    /**
     * Called from SaveTagTask's worker thread and returns the codes showSaveResult interprets: 1
     * written, -6 empty title, -2 a field or artwork could not be set, -5 permission requested
     * instead of writing, -3 the write itself failed.
     */
    private int writeTag() {
        int ret = 1;
        String artist, album, title;
        artist = String.valueOf(this.artistEdit.getInputText());
        album = String.valueOf(this.albumEdit.getInputText());
        title = String.valueOf(this.titleEdit.getInputText());

        if (TextUtils.isEmpty(title)) {
            ret = -6;
            return ret;
        }

        // A file with no tag gets a fresh ID3v2.3 tag before any field is set.
        Tag tag = this.audioFile.getTag();
        if (tag == null) {
            this.audioFile.setTag(new ID3v23Tag());
            tag = this.audioFile.getTag();
        }
        try {
            tag.setField(FieldKey.ARTIST, artist);
            tag.setField(FieldKey.ALBUM, album);
            tag.setField(FieldKey.TITLE, title);

            if (this.coverPath != null) {
                File imageFile = new File(coverPath);
                if (imageFile.exists() == false) {
                    AppLog.d("ALBUM  DOESNT EXIST");
                }
                Artwork artwork = ArtworkFactory.createArtworkFromFile(imageFile);

                // Existing artwork is deleted first so the new picture replaces it rather than
                // sitting beside it.
                if (tag.getFirstArtwork() != null) {
                    tag.deleteArtworkField();
                    tag.addField(artwork);
                    tag.setField(artwork);
                } else {
                    tag.addField(artwork);
                    tag.setField(artwork);
                }
            }
        } catch (Exception fdie) {
            AppLog.d("FieldDataInvalidException");
            fdie.printStackTrace();
            ret = -2;
            return ret;
        }
        try {
            // When AppUtil.needsRuntimePermission is true and WRITE_EXTERNAL_STORAGE is not
            // granted, the request is made and nothing is written; the user must press save again
            // after granting.
            if (AppUtil.needsRuntimePermission()) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    ret = -5;
                    return ret;

                }
            }

            AudioFileIO.write(this.audioFile);
            // tagInfo is updated with the same box-to-getter pairing that fillViews and save use,
            // so pressing save again without edits is recognised as no change.
            if (tagInfo != null){
                tagInfo.setAlbum(title);
                tagInfo.setArtist(album);
                tagInfo.setTitle(artist);
            }
        } catch (Exception cwe) {
            AppLog.d("CannotWriteException");
            cwe.printStackTrace();
            ret = -3;
        }

        return ret;
    }

    /**
     * Holds the activity weakly so a queued message does not keep it alive; its cover case mirrors
     * messageHandler's but shows no error toasts.
     */
    private static class ActivityHandler extends Handler {

        private WeakReference<Mp3EditorActivity> activityRef;

        public ActivityHandler(Mp3EditorActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Mp3EditorActivity activity = activityRef.get();
            super.handleMessage(msg);
            switch (msg.what) {
                // cover image selected
                case 291:
                    activity.coverPath = (String) msg.obj;
                    if (activity.coverPath != null) {
                        Glide.with(activity)
                                .load(activity.coverPath)
                                .asBitmap()
                                .placeholder(R.drawable.ic_default_album)
                                .centerCrop()
                                .into(new BitmapImageViewTarget(activity.coverView) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                                        drawable.setCircular(true);
                                        activity.coverView.setImageDrawable(drawable);
                                    }
                                });
                    }
                    break;
            }
        }
    }

}
