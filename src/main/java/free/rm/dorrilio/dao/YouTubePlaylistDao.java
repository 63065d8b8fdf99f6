/*
 * Maps PlaylistItem objects to the YOU_TUBE_PLAYLIST table: the seven Properties, in table order,
 * fix the cursor offsets used by readEntity and the one-based bind slots used by bindEntity.
 * greenDAO binds through bindValues when writing, reads through readEntity and readKey, and writes
 * SQLite's new row id back through updateKeyAfterInsert.
 */
package free.rm.dorrilio.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import free.rm.dorrilio.model.PlaylistItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class YouTubePlaylistDao extends AbstractDao<PlaylistItem, Long> {
    public static final String TABLENAME = "YOU_TUBE_PLAYLIST";

    public static class Properties {
        /**
         * The key is the _id row id kept in index; the playlist's string id lives in the UNIQUE ID
         * column, which is what PlaylistRepo searches by.
         */
        public final static Property rowId = new Property(0, Long.class, "index", true, "_id");
        public final static Property playlistId = new Property(1, String.class, "id", false, "ID");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property description = new Property(3, String.class, "description", false, "DESCRIPTION");
        /**
         * videoCount and thumbnailImg are primitive ints, read without null checks and always
         * bound, and they back NOT NULL columns.
         */
        public final static Property videoCount = new Property(4, Integer.TYPE, "videoCount", false, "VIDEO_COUNT");
        public final static Property thumbnailUrl = new Property(5, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property thumbnailImg = new Property(6, Integer.TYPE, "thumbnailImg", false, "THUMBNAIL_IMG");
    }

    public YouTubePlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // The abstract members greenDAO asks for delegate to the typed methods below
    @Override
    protected Long updateKeyAfterInsert(PlaylistItem entity, long rowId) {
        return setKeyAfterInsert(entity, rowId);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, PlaylistItem entity) {
        bindEntity(statement, entity);
    }

    @Override
    protected void bindValues(DatabaseStatement statement, PlaylistItem entity) {
        bindEntity(statement, entity);
    }

    @Override
    protected boolean hasKey(PlaylistItem entity) {
        // An entity with a null index has no row yet.
        return entity.getIndex() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int i) {
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override
    public PlaylistItem readEntity(Cursor cursor, int i) {
        // Arguments follow column order 0 to 6: nullable strings are checked with isNull, while
        // VIDEO_COUNT and THUMBNAIL_IMG go straight through getInt; for example, with i = 0 the
        // title comes from column 2.
        return new PlaylistItem(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getString(i + 2), cursor.isNull(i + 3) ? null : cursor.getString(i + 3), cursor.getInt(i + 4), cursor.isNull(i + 5) ? null : cursor.getString(i + 5), cursor.getInt(i + 6));
    }

    @Override
    protected void readEntity(Cursor cursor, PlaylistItem entity, int i) {
        // Refreshes in place using the same offsets as the constructor form above, so both must
        // change together.
        entity.setIndex(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)));
        entity.setPlaylistId(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        entity.setTitle(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        entity.setDescription(cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
        entity.setVideoCount(cursor.getInt(i + 4));
        entity.setThumbnailUrl(cursor.isNull(i + 5) ? null : cursor.getString(i + 5));
        entity.setThumbnailImg(cursor.getInt(i + 6));
    }

    protected final Long setKeyAfterInsert(PlaylistItem youTubePlaylistItem, long rowId) {
        // Writes the new row id back: a playlist inserted as row 7 gets index 7, and 7 is
        // returned.
        youTubePlaylistItem.setIndex(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    public Long getKey(PlaylistItem youTubePlaylistItem) {
        // A null entity gives a null key.
        return youTubePlaylistItem != null ? youTubePlaylistItem.getIndex() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The UNIQUE ID column makes an insertOrReplace of an already stored playlist id replace
        // that row; THUMBNAIL_IMG is the column DatabaseHelper adds at the upgrade step from
        // version 1.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"YOU_TUBE_PLAYLIST\" (\"_id\" INTEGER PRIMARY KEY ,\"ID\" TEXT UNIQUE ,\"TITLE\" TEXT,\"DESCRIPTION\" TEXT,\"VIDEO_COUNT\" INTEGER NOT NULL ,\"THUMBNAIL_URL\" TEXT,\"THUMBNAIL_IMG\" INTEGER NOT NULL );");
    }

    protected final void bindEntity(DatabaseStatement statement, PlaylistItem youTubePlaylistItem) {
        // Clearing first means a field skipped below because it is null goes in as NULL, not as a
        // value left from the last entity bound to this reused statement.
        statement.clearBindings();
        Long index = youTubePlaylistItem.getIndex();
        if (index != null) {
            // An unbound index leaves _id NULL, so SQLite assigns the row id on insert.
            statement.bindLong(1, index.longValue());
        }
        String id = youTubePlaylistItem.getId();
        if (id != null) {
            statement.bindString(2, id);
        }
        String title = youTubePlaylistItem.getTitle();
        if (title != null) {
            statement.bindString(3, title);
        }
        String description = youTubePlaylistItem.getDescription();
        if (description != null) {
            statement.bindString(4, description);
        }
        // Each bind slot is the ordinal plus one: VIDEO_COUNT, property 4, goes to slot 5.
        statement.bindLong(5, youTubePlaylistItem.getVideoCount());
        String thumbnailUrl = youTubePlaylistItem.getThumbnailUrl();
        if (thumbnailUrl != null) {
            statement.bindString(6, thumbnailUrl);
        }
        statement.bindLong(7, youTubePlaylistItem.getThumbnailImg());
    }

    protected final void bindEntity(SQLiteStatement statement, PlaylistItem youTubePlaylistItem) {
        // Mirrors the DatabaseStatement overload for the raw SQLiteStatement path; the slots must
        // stay the same in both.
        statement.clearBindings();
        Long index = youTubePlaylistItem.getIndex();
        if (index != null) {
            statement.bindLong(1, index);
        }
        String id = youTubePlaylistItem.getId();
        if (id != null) {
            statement.bindString(2, id);
        }
        String title = youTubePlaylistItem.getTitle();
        if (title != null) {
            statement.bindString(3, title);
        }
        String description = youTubePlaylistItem.getDescription();
        if (description != null) {
            statement.bindString(4, description);
        }
        statement.bindLong(5, youTubePlaylistItem.getVideoCount());
        String thumbnailUrl = youTubePlaylistItem.getThumbnailUrl();
        if (thumbnailUrl != null) {
            statement.bindString(6, thumbnailUrl);
        }
        statement.bindLong(7, youTubePlaylistItem.getThumbnailImg());
    }
}
