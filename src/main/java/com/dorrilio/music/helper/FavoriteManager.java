package com.dorrilio.music.helper;

import android.content.Context;
import android.database.Cursor;

import com.dorrilio.music.R;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.uitl.MusicUtil;

import java.util.ArrayList;

import free.rm.dorrilio.app.database.DaoManager;
import free.rm.dorrilio.model.PlaylistItem;

import org.greenrobot.greendao.database.Database;

/**
 * The playlists of local songs, kept in the app's database: each playlist has an id and a name,
 * and holds song ids of the device's media store in the order they were added. Playlist 10 is the
 * favourites list and always exists.
 */
public class FavoriteManager {

    public static final long FAVORITE_PLAYLIST_ID = 10L;

    private static FavoriteManager instance;
    private final Context context;

    private FavoriteManager(Context context) {
        this.context = context.getApplicationContext();
        Database db = db();
        db.execSQL("CREATE TABLE IF NOT EXISTS \"LOCAL_PLAYLIST\" (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT NOT NULL );");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"LOCAL_PLAYLIST_SONG\" (\"_id\" INTEGER PRIMARY KEY ,"
                + "\"PLAYLIST_ID\" INTEGER NOT NULL ,\"SONG_ID\" INTEGER NOT NULL ,UNIQUE (\"PLAYLIST_ID\",\"SONG_ID\"));");
        db.execSQL("INSERT OR IGNORE INTO \"LOCAL_PLAYLIST\" (\"_id\",\"NAME\") VALUES (?,?)",
                new Object[]{FAVORITE_PLAYLIST_ID, this.context.getString(R.string.my_fav_playlist)});
    }

    public static synchronized FavoriteManager getInstance(Context context) {
        // one per application (a new application opens its own database)
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FavoriteManager(context);
        }
        return instance;
    }

    private static Database db() {
        return DaoManager.getDaoSession().getDatabase();
    }

    /** A new playlist of the given name; its id. */
    public long createPlaylist(String name) {
        db().execSQL("INSERT INTO \"LOCAL_PLAYLIST\" (\"NAME\") VALUES (?)", new Object[]{name});
        Cursor c = db().rawQuery("SELECT MAX(\"_id\") FROM \"LOCAL_PLAYLIST\"", null);
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    /**
     * Every playlist, favourites first: the id (as a string), name, number of songs, and the
     * album art of its first song as thumbnail url (null when empty).
     */
    public ArrayList<PlaylistItem> getPlaylists() {
        ArrayList<PlaylistItem> list = new ArrayList<>();
        Cursor c = db().rawQuery("SELECT \"_id\", \"NAME\" FROM \"LOCAL_PLAYLIST\" ORDER BY \"_id\"", null);
        try {
            while (c.moveToNext()) {
                PlaylistItem item = new PlaylistItem();
                item.setPlaylistId(String.valueOf(c.getLong(0)));
                item.setTitle(c.getString(1));
                ArrayList<MusicInfo> songs = getPlaylistSongs(c.getLong(0));
                item.setVideoCount(songs.size());
                if (songs.size() > 0) {
                    item.setThumbnailUrl(MusicUtil.getAlbumArtUri(songs.get(0).albumId).toString());
                }
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void addToPlaylist(Context context, long playlistId, MusicInfo info) {
        addToPlaylist(context, playlistId, new long[]{info.songId});
    }

    /** Adds the songs to the end of the playlist; a song already in it stays where it is. */
    public void addToPlaylist(Context context, long playlistId, long[] songIds) {
        for (long songId : songIds) {
            db().execSQL("INSERT OR IGNORE INTO \"LOCAL_PLAYLIST_SONG\" (\"PLAYLIST_ID\",\"SONG_ID\") VALUES (?,?)",
                    new Object[]{playlistId, songId});
        }
    }

    /** Takes the song out of every playlist (the song left the device). */
    public void removeItem(Context context, long songId) {
        db().execSQL("DELETE FROM \"LOCAL_PLAYLIST_SONG\" WHERE \"SONG_ID\" = ?", new Object[]{songId});
    }

    /**
     * The playlist's songs that are on the device, in the order they were added, read from the
     * media store.
     */
    public ArrayList<MusicInfo> getPlaylistSongs(long playlistId) {
        ArrayList<Long> ids = new ArrayList<>();
        Cursor c = db().rawQuery("SELECT \"SONG_ID\" FROM \"LOCAL_PLAYLIST_SONG\" WHERE \"PLAYLIST_ID\" = ? ORDER BY \"_id\"",
                new String[]{String.valueOf(playlistId)});
        long[] songIds = new long[c.getCount()];
        try {
            for (int i = 0; c.moveToNext(); i++) {
                songIds[i] = c.getLong(0);
            }
        } finally {
            c.close();
        }
        return MusicUtil.querySongs(context, songIds);
    }
}
