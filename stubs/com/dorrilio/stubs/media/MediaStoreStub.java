package com.dorrilio.stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * STAND-IN for the device's media store (the system provider of the "media" authority), which
 * the host (Robolectric) lacks. It lists the audio files under stubs/media (or the directory of
 * the system property "media.dir"): WAV files whose RIFF INFO chunk gives title (INAM), artist
 * (IART) and album (IPRD), the duration coming from the WAV header, and MP3 files whose ID3 tag
 * (read with jaudiotagger) gives them and the duration. The rows live in an in-memory
 * SQLite table with the MediaStore.Audio.Media columns, so queries with any projection,
 * selection and order work as on a device; delete of content://media/external/audio/media/ID
 * removes the row (the file stays).
 *
 * Scans: Robolectric's MediaScannerConnection.scanFile only records the paths it is given (and
 * calls no listener). Each query first takes the paths recorded since the last one and, as the
 * system's scanner would, reads the tags of those files again into their rows.
 *
 * install() registers it with Robolectric for the "media" authority and tells Robolectric's
 * MediaPlayer the duration of each file, so the app can play them. Tests and the start example
 * call it (each test anew, as Robolectric resets both between tests).
 */
public class MediaStoreStub extends ContentProvider {

    private static final String TABLE = "audio";
    private SQLiteDatabase db;
    private final Map<String, Long> artists = new HashMap<>();
    private final Map<String, Long> albums = new HashMap<>();

    public static MediaStoreStub install() {
        try {
            Class<?> robolectric = Class.forName("org.robolectric.Robolectric");
            Method setup = robolectric.getMethod("setupContentProvider", Class.class, String.class);
            MediaStoreStub provider = (MediaStoreStub) setup.invoke(null, MediaStoreStub.class, "media");
            Class<?> dataSource = Class.forName("org.robolectric.shadows.util.DataSource");
            Method toDataSource = dataSource.getMethod("toDataSource", String.class);
            Class<?> mediaInfo = Class.forName("org.robolectric.shadows.ShadowMediaPlayer$MediaInfo");
            Constructor<?> newInfo = mediaInfo.getConstructor(int.class, int.class);
            Method addMediaInfo = Class.forName("org.robolectric.shadows.ShadowMediaPlayer")
                    .getMethod("addMediaInfo", dataSource, mediaInfo);
            for (File file : audioFiles()) {
                addMediaInfo.invoke(null, toDataSource.invoke(null, file.getAbsolutePath()),
                        newInfo.newInstance(((Long) read(file).get("duration")).intValue(), 0));
            }
            return provider;
        } catch (Exception e) {
            throw new IllegalStateException("cannot install the media store stand-in", e);
        }
    }

    static File mediaDir() {
        return new File(System.getProperty("media.dir", new File(System.getProperty("user.dir"), "stubs/media").getPath()));
    }

    static List<File> audioFiles() {
        List<File> files = new ArrayList<>();
        collect(mediaDir(), files);
        return files;
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else if (child.getName().toLowerCase().matches(".*\\.(wav|mp3)")) {
                files.add(child);
            }
        }
    }

    /** Reads the file's tags: an MP3's ID3 tag (title, artist, album under the INFO ids below), else the WAV's. */
    @SuppressWarnings("unchecked")
    static Map read(File file) throws Exception {
        if (!file.getName().toLowerCase().endsWith(".mp3")) {
            return readWav(file);
        }
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateDefault();
        Map map = new HashMap();
        map.put("INAM", tag.getFirst(FieldKey.TITLE));
        map.put("IART", tag.getFirst(FieldKey.ARTIST));
        map.put("IPRD", tag.getFirst(FieldKey.ALBUM));
        map.put("duration", Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
        return map;
    }

    /** Reads the WAV header: "duration" in ms, and the INFO texts under their chunk ids. */
    @SuppressWarnings("unchecked")
    static Map readWav(File file) throws IOException {
        Map map = new HashMap();
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            in.seek(12);
            long byteRate = 0;
            while (in.getFilePointer() + 8 <= in.length()) {
                String id = readId(in);
                int size = Integer.reverseBytes(in.readInt());
                long next = in.getFilePointer() + size + (size & 1);
                if (id.equals("fmt ")) {
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                } else if (id.equals("data") && byteRate > 0) {
                    map.put("duration", size * 1000L / byteRate);
                } else if (id.equals("LIST") && readId(in).equals("INFO")) {
                    while (in.getFilePointer() + 8 <= next) {
                        String key = readId(in);
                        int len = Integer.reverseBytes(in.readInt());
                        byte[] text = new byte[len];
                        in.readFully(text);
                        if ((len & 1) == 1) {
                            in.skipBytes(1);
                        }
                        map.put(key, new String(text, "UTF-8").replace("\0", ""));
                    }
                }
                in.seek(next);
            }
        } finally {
            in.close();
        }
        if (!map.containsKey("duration")) {
            map.put("duration", 0L);
        }
        return map;
    }

    private static String readId(RandomAccessFile in) throws IOException {
        byte[] id = new byte[4];
        in.readFully(id);
        return new String(id, "US-ASCII");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, artist_id INTEGER,"
                + " album TEXT, album_id INTEGER, _data TEXT, _display_name TEXT, duration INTEGER, _size INTEGER,"
                + " mime_type TEXT, is_music INTEGER)");
        for (File file : audioFiles()) {
            try {
                db.insert(TABLE, null, row(file));
            } catch (Exception e) {
                // an unreadable file is not listed
            }
        }
        return true;
    }

    private ContentValues row(File file) throws Exception {
        Map info = read(file);
        String artist = info.containsKey("IART") ? (String) info.get("IART") : MediaStore.UNKNOWN_STRING;
        String album = info.containsKey("IPRD") ? (String) info.get("IPRD") : MediaStore.UNKNOWN_STRING;
        if (!artists.containsKey(artist)) {
            artists.put(artist, artists.size() + 1L);
        }
        if (!albums.containsKey(album)) {
            albums.put(album, albums.size() + 1L);
        }
        ContentValues values = new ContentValues();
        values.put("title", info.containsKey("INAM") ? (String) info.get("INAM") : file.getName());
        values.put("artist", artist);
        values.put("artist_id", artists.get(artist));
        values.put("album", album);
        values.put("album_id", albums.get(album));
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("duration", (Long) info.get("duration"));
        values.put("_size", file.length());
        values.put("mime_type", file.getName().toLowerCase().endsWith(".mp3") ? "audio/mpeg" : "audio/x-wav");
        values.put("is_music", 1);
        return values;
    }

    /** Reads the files that Robolectric's MediaScannerConnection was given since the last time into their rows. */
    @SuppressWarnings("unchecked")
    private void takeScans() {
        try {
            Class<?> scanner = Class.forName("org.robolectric.shadows.ShadowMediaScannerConnection");
            for (String path : (Set<String>) scanner.getMethod("getSavedPaths").invoke(null)) {
                db.update(TABLE, row(new File(path)), "_data=?", new String[]{path});
            }
            scanner.getMethod("reset").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("cannot take the scans", e);
        }
    }

    private static boolean isAudio(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 3 && segments.get(1).equals("audio") && segments.get(2).equals("media");
    }

    private static String withId(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) {
            return selection;
        }
        String byId = "_id=" + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isAudio(uri)) {
            return null;
        }
        takeScans();
        return db.query(TABLE, projection, withId(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return isAudio(uri) ? db.delete(TABLE, withId(uri, selection), selectionArgs) : 0;
    }

    @Override
    public String getType(Uri uri) {
        return isAudio(uri) ? "audio/x-wav" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
