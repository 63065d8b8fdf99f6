/*
 * Runs against the real started application, so its own startup opens the database. Tests write
 * through the DaoProvider repos, call restart() to close and reopen the database, and read the
 * rows back. The upgrade test first writes a schema-version-1 file by hand, so the next repo call
 * opens it and upgrades it to version 6.
 */
package free.rm.dorrilio.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorrilio.music.MainApplication;
import com.dorrilio.music.TestMainApplication;
import com.facebook.drawee.backends.pipeline.Fresco;

import free.rm.dorrilio.model.FavoriteSong;
import free.rm.dorrilio.model.PlaylistItem;
import free.rm.dorrilio.model.VideoCache;
import free.rm.dorrilio.model.VideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's database as the started app (MainApplication from the manifest) uses it: favourites,
 * saved videos and playlists through the repos, kept across a restart, and the schema upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Application app;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        // These confirm that the manifest's application ran its startup, including image-library
        // setup, rather than a bare default application.
        assertTrue(app instanceof MainApplication);
        assertTrue(Fresco.hasBeenInitialized());
    }

    @Test
    public void savedSongVideoAndPlaylistReadBackAfterRestart() {
        FavoriteSong song = new FavoriteSong();
        song.setSongId("42");
        song.setTitle("Song");
        song.setStreamUrl("https://api.soundcloud.com/tracks/42/stream");
        song.setArtworkUrl("https://i.ytimg.com/vi/42/default.jpg");
        song.setLoved(1);
        DaoProvider.getSongTrackRepo().save(song);
        // This song shares the title but has a different id; both rows must survive, as the count
        // of 2 below confirms.
        FavoriteSong namesake = new FavoriteSong();
        namesake.setSongId("43");
        namesake.setTitle("Song");
        DaoProvider.getSongTrackRepo().save(namesake);
        // The constructor gets a thumbs-up percentage of 83, and its last argument marks the video
        // as a live stream; both are checked after the restart.
        DaoProvider.getVideoRepo().save(new VideoInfo(null, "vid1", "Video", "ch1", "Channel", "5", "1",
                "83%", 83, "3:10", "1200", "https://i.ytimg.com/vi/vid1/hqdefault.jpg", "en", "About", true));
        PlaylistItem playlist = new PlaylistItem();
        playlist.setPlaylistId("PL1");
        playlist.setTitle("Top");
        playlist.setThumbnailUrl("https://i.ytimg.com/vi/pl1/hqdefault.jpg");
        DaoProvider.getPlaylistRepo().save(playlist);

        // Reopening makes the reads below come from the database file rather than from anything
        // held in memory.
        restart();

        FavoriteSong readSong = DaoProvider.getSongTrackRepo().findBySongId("42");
        // Values set through setters are read back through the public fields title, url and
        // favourite.
        assertEquals("Song", readSong.title);
        assertEquals("https://api.soundcloud.com/tracks/42/stream", readSong.url);
        assertEquals("https://i.ytimg.com/vi/42/default.jpg", readSong.getArtworkUrl());
        assertEquals(1, readSong.favourite);
        assertEquals("Song", DaoProvider.getSongTrackRepo().findBySongId("43").title);
        VideoInfo video = DaoProvider.getVideoRepo().findByVideoId("vid1");
        assertEquals("Video", video.getTitle());
        assertEquals("Channel", video.getChannelName());
        assertEquals(83, video.getThumbsUpPercentage());
        assertEquals("https://i.ytimg.com/vi/vid1/hqdefault.jpg", video.getThumbnailUrl());
        assertTrue(video.isLiveStream());
        PlaylistItem readPlaylist = DaoProvider.getPlaylistRepo().findByPlaylistId("PL1");
        assertEquals("Top", readPlaylist.getTitle());
        // No thumbnail image was set, so the stored value reads back as -1.
        assertEquals(-1, readPlaylist.getThumbnailImg());

        // Unloving a stored song saves the same row again; deleting a saved video removes it.
        readSong.setLoved(0);
        // Saving a row that is already stored updates it instead of inserting a copy, so the song
        // count stays at 2.
        DaoProvider.getSongTrackRepo().save(readSong);
        DaoProvider.getVideoRepo().delete(video);
        restart();
        assertEquals(2, DaoProvider.getSongTrackRepo().loadAll().size());
        assertEquals(0, DaoProvider.getSongTrackRepo().findBySongId("42").favourite);
        assertNull(DaoProvider.getVideoRepo().findByVideoId("vid1"));
    }

    @Test
    public void upgradeFromSchemaOneAddsEveryLaterColumn() {
        // A database as schema 1 left it: no THUMBNAIL_IMG, NEXTPAGE_TOKEN nor FAVORITE yet.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("dorrilio_task.db"), null);
        old.execSQL("CREATE TABLE \"YOU_TUBE_PLAYLIST\" (\"_id\" INTEGER PRIMARY KEY ,\"ID\" TEXT UNIQUE ,\"TITLE\" TEXT,\"DESCRIPTION\" TEXT,\"VIDEO_COUNT\" INTEGER NOT NULL ,\"THUMBNAIL_URL\" TEXT);");
        old.execSQL("CREATE TABLE \"YOU_TUBE_VIDEO_CACHE\" (\"_id\" INTEGER PRIMARY KEY ,\"CACHE_KEY\" TEXT);");
        old.execSQL("CREATE TABLE \"SONG_TRACK\" (\"_id\" INTEGER PRIMARY KEY ,\"TITLE\" TEXT UNIQUE ,\"ID\" TEXT UNIQUE ,\"STREAM_URL\" TEXT,\"ABUM_URL\" TEXT,\"DURATION\" TEXT,\"SITE\" TEXT,\"UPDATE_DATE\" INTEGER,\"PLAYLIST_ID\" TEXT);");
        // One row is inserted so the test can check that existing data survives the upgrade.
        old.execSQL("INSERT INTO YOU_TUBE_PLAYLIST (ID, TITLE, VIDEO_COUNT) VALUES (?, ?, ?)", new Object[]{"PL9", "Old list", 7});
        // With the version set to 1, the app's open helper runs every upgrade step up to the
        // current schema.
        old.setVersion(1);
        old.close();

        // This first repo access opens the file and performs the upgrade.
        PlaylistItem kept = DaoProvider.getPlaylistRepo().findByPlaylistId("PL9");
        assertEquals("Old list", kept.getTitle());
        assertEquals(7, kept.getVideoCount());
        SQLiteDatabase db = (SQLiteDatabase) DaoManager.getDaoMaster().getDatabase().getRawDatabase();
        // The upgrade must reach schema version 6 and add each later column to its table.
        assertEquals(6, db.getVersion());
        assertTrue(columns(db, "YOU_TUBE_PLAYLIST").contains("THUMBNAIL_IMG"));
        assertTrue(columns(db, "YOU_TUBE_VIDEO_CACHE").contains("NEXTPAGE_TOKEN"));
        assertTrue(columns(db, "SONG_TRACK").contains("FAVORITE"));

        // The columns added by the upgrade must accept writes and keep them across another
        // restart.
        DaoProvider.getVideoCacheRepo().save(new VideoCache(null, "charts", "CAUQAA"));
        FavoriteSong song = new FavoriteSong();
        song.setSongId("7");
        song.setLoved(1);
        DaoProvider.getSongTrackRepo().save(song);
        restart();
        assertEquals("CAUQAA", DaoProvider.getVideoCacheRepo().findByVideoCacheKey("charts").get(0).getNextpageToken());
        assertEquals(1, DaoProvider.getSongTrackRepo().findBySongId("7").getLoved());
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    /** Closes the database and opens it anew, as the next start of the app would. */
    private void restart() {
        // The database is forgotten first so that init opens it again instead of reusing the open
        // handle.
        TestMainApplication.forgetDatabase();
        DaoManager.init(app);
    }
}
