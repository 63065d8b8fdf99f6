/*
 * Builds song lists from the media store's external audio table, and derives folder and artist
 * lists from them. queryMusic is the only query. queryFolders, queryArtists and querySongs each
 * call it for all songs and then group or pick from that list in memory, so each of their results
 * comes from one full scan. The START_FROM constants choose queryMusic's filter. Album art URIs
 * are built from album ids without any query.
 */
package com.dorrilio.music.uitl;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorrilio.music.info.ArtistInfo;
import com.dorrilio.music.info.FolderInfo;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.uitl.sort.ArtistComparator;
import com.dorrilio.music.uitl.sort.FolderCountComparator;
import com.dorrilio.music.uitl.sort.FolderNameComparator;
import com.dorrilio.music.uitl.sort.MusicNameComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Queries of the device's media store: its songs (all, of an artist, of a folder), the folders
 * and artists they make up, and album art.
 */
public class MusicUtil {

    /**
     * queryMusic compares these values with ==, so each call uses exactly one filter. Any other
     * value, like START_FROM_LOCAL, gets no extra filter.
     */
    public static final int START_FROM_LOCAL = 1;
    public static final int START_FROM_ARTIST = 2;
    public static final int START_FROM_FOLDER = 4;

    /**
     * The order of these columns fixes the indexes queryMusic reads, 0 for the id through 8 for
     * the size. Reordering them needs matching changes to the getters there.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};

    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    /** The songs, sorted by name: all of them (START_FROM_LOCAL), of artist id, or of folder path. */
    public static ArrayList<MusicInfo> queryMusic(Context context, String id, int from) {
        // Only rows the store flags as music are kept, which leaves out other audio.
        String selection = MediaStore.Audio.Media.IS_MUSIC + "=1";
        String[] args = null;
        if (from == START_FROM_ARTIST) {
            selection += " AND " + MediaStore.Audio.Media.ARTIST_ID + "=?";
            args = new String[]{id};
        } else if (from == START_FROM_FOLDER) {
            selection += " AND " + MediaStore.Audio.Media.DATA + " LIKE ?";
            // For folder "/sdcard/Music" the pattern is "/sdcard/Music/%". That pattern also
            // matches files in subfolders, and the loop below removes those.
            args = new String[]{id + File.separator + "%"};
        }
        ArrayList<MusicInfo> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, selection, args, null);
        if (cursor == null) {
            // A null cursor gives an empty list, not null.
            return list;
        }
        while (cursor.moveToNext()) {
            MusicInfo info = new MusicInfo();
            info.songId = cursor.getLong(0);
            info.setTitle(cursor.getString(1));
            info.artist = cursor.getString(2);
            info.artistId = cursor.getLong(3);
            info.setAlbum(cursor.getString(4));
            info.albumId = cursor.getLong(5);
            info.setPath(cursor.getString(6));
            info.duration = cursor.getInt(7);
            info.size = cursor.getLong(8);
            // The song's folder is the parent of its path, so "/sdcard/Music/a.mp3" gives
            // "/sdcard/Music". queryFolders groups songs by this exact string.
            info.folder = new File(info.getPath()).getParent();
            // sortName falls back to an empty string when musicName is null.
            info.sortName = info.musicName == null ? "" : info.musicName;
            info.isLocal = true;
            // Keeps only songs that sit directly in the folder. "/sdcard/Music/Old/b.mp3" matches
            // the LIKE pattern, but its folder differs from id, so it is skipped.
            if (from == START_FROM_FOLDER && !id.equals(info.folder)) {
                continue;
            }
            list.add(info);
        }
        cursor.close();
        Collections.sort(list, new MusicNameComparator());
        return list;
    }

    /** The folders holding songs, by name or by song count (largest first). */
    public static ArrayList<FolderInfo> queryFolders(Context context, boolean byCount) {
        // Keyed by folder path, so each folder appears once however many songs it holds, and count
        // grows by one per song.
        Map<String, FolderInfo> folders = new LinkedHashMap<>();
        for (MusicInfo song : queryMusic(context, null, START_FROM_LOCAL)) {
            FolderInfo folder = folders.get(song.folder);
            if (folder == null) {
                folder = new FolderInfo();
                folder.folderPath = song.folder;
                folder.folderName = new File(song.folder).getName();
                folder.sortName = folder.folderName;
                folders.put(song.folder, folder);
            }
            folder.count++;
        }
        ArrayList<FolderInfo> list = new ArrayList<>(folders.values());
        Collections.sort(list, byCount ? new FolderCountComparator() : new FolderNameComparator());
        return list;
    }

    /** The artists of the songs, by name. */
    public static ArrayList<ArtistInfo> queryArtists(Context context) {
        // Keyed by artist id, so songs sharing an id merge even if their artist strings differ.
        // The name comes from the first such song in name order.
        Map<Long, ArtistInfo> artists = new LinkedHashMap<>();
        for (MusicInfo song : queryMusic(context, null, START_FROM_LOCAL)) {
            ArtistInfo artist = artists.get(song.artistId);
            if (artist == null) {
                artist = new ArtistInfo();
                artist.artistId = song.artistId;
                artist.artistName = song.artist;
                artist.sortName = song.artist == null ? "" : song.artist;
                artists.put(song.artistId, artist);
            }
            artist.numberOfTracks++;
        }
        ArrayList<ArtistInfo> list = new ArrayList<>(artists.values());
        Collections.sort(list, new ArtistComparator());
        return list;
    }

    /** The songs of the given ids, in that order; ids the store no longer has are left out. */
    public static ArrayList<MusicInfo> querySongs(Context context, long[] ids) {
        // Maps each song id to its song from one full scan. Ids missing from the map are dropped,
        // and a repeated id is added once per repeat. For ids {7, 3, 7} with song 3 gone, the list
        // holds song 7 twice.
        Map<Long, MusicInfo> all = new LinkedHashMap<>();
        for (MusicInfo song : queryMusic(context, null, START_FROM_LOCAL)) {
            all.put(song.songId, song);
        }
        ArrayList<MusicInfo> list = new ArrayList<>();
        for (long id : ids) {
            if (all.containsKey(id)) {
                list.add(all.get(id));
            }
        }
        return list;
    }

    public static Uri getAlbumArtUri(long albumId) {
        // Appends the album id to the album art content URI, so id 12 gives ".../albumart/12".
        // Nothing checks that art exists for that id.
        return ContentUris.withAppendedId(ALBUM_ART, albumId);
    }

    public static Uri getAlbumArt(long albumId) {
        return getAlbumArtUri(albumId);
    }
}
