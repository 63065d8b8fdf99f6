/*
 * Maps FavoriteSong objects to rows of the SONG_TRACK table for greenDAO. Properties lists the ten
 * columns in table order, and createTable, the cursor offsets in readEntity and the bind slots in
 * bindEntity all share that order, with each bind slot being the property ordinal plus one.
 * greenDAO calls bindValues when writing, readEntity and readKey when loading, and
 * updateKeyAfterInsert after an insert so the entity learns its row id.
 */
package free.rm.dorrilio.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import free.rm.dorrilio.model.FavoriteSong;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SongTrackDao extends AbstractDao<FavoriteSong, Long> {
    public static final String TABLENAME = "SONG_TRACK";

    public static class Properties {
        /**
         * The primary key is the SQLite row id column _id, held in the entity's index field; the
         * song's own string id is a separate UNIQUE column.
         */
        public final static Property rowId = new Property(0, Long.class, "index", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property songId = new Property(2, String.class, "id", false, "ID");
        public final static Property streamUrl = new Property(3, String.class, "streamURL", false, "STREAM_URL");
        public final static Property albumUrl = new Property(4, String.class, "abumURL", false, "ABUM_URL");
        public final static Property duration = new Property(5, String.class, "duration", false, "DURATION");
        public final static Property site = new Property(6, String.class, "site", false, "SITE");
        /**
         * Dates are stored as milliseconds since the epoch in an INTEGER column.
         */
        public final static Property updateDate = new Property(7, Date.class, "updateDate", false, "UPDATE_DATE");
        public final static Property playlistId = new Property(8, String.class, "playlistId", false, "PLAYLIST_ID");
        /**
         * favorite is a primitive int, so it is never null on the Java side and backs a NOT NULL
         * column.
         */
        public final static Property favorite = new Property(9, Integer.TYPE, "favorite", false, "FAVORITE");
    }

    public SongTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // The abstract members greenDAO asks for delegate to the typed methods below
    @Override
    protected Long updateKeyAfterInsert(FavoriteSong entity, long rowId) {
        return setKeyAfterInsert(entity, rowId);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, FavoriteSong entity) {
        bindEntity(statement, entity);
    }

    @Override
    protected void bindValues(DatabaseStatement statement, FavoriteSong entity) {
        bindEntity(statement, entity);
    }

    @Override
    protected boolean hasKey(FavoriteSong entity) {
        // An entity with a null index has no row key yet.
        return entity.getIndex() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int i) {
        // i is the offset of this entity's first column in the cursor, so the key is read from
        // column i.
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override
    public FavoriteSong readEntity(Cursor cursor, int i) {
        // Nullable columns go through isNull so a NULL stays null in the entity, while FAVORITE is
        // read with getInt directly; for example an UPDATE_DATE of 0 becomes new Date(0), but a
        // NULL UPDATE_DATE stays null.
        return new FavoriteSong(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getString(i + 2), cursor.isNull(i + 3) ? null : cursor.getString(i + 3), cursor.isNull(i + 4) ? null : cursor.getString(i + 4), cursor.isNull(i + 5) ? null : cursor.getString(i + 5), cursor.isNull(i + 6) ? null : cursor.getString(i + 6), cursor.isNull(i + 7) ? null : new Date(cursor.getLong(i + 7)), cursor.isNull(i + 8) ? null : cursor.getString(i + 8), cursor.getInt(i + 9));
    }

    @Override
    protected void readEntity(Cursor cursor, FavoriteSong entity, int i) {
        // Refreshes an existing object in place using the same column order as the constructing
        // readEntity above, so the two must change together.
        entity.setIndex(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)));
        entity.setTitle(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        entity.setId(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        entity.setStreamURL(cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
        entity.setAbumURL(cursor.isNull(i + 4) ? null : cursor.getString(i + 4));
        entity.setDuration(cursor.isNull(i + 5) ? null : cursor.getString(i + 5));
        entity.setSite(cursor.isNull(i + 6) ? null : cursor.getString(i + 6));
        entity.setUpdateDate(cursor.isNull(i + 7) ? null : new Date(cursor.getLong(i + 7)));
        entity.setPlaylistId(cursor.isNull(i + 8) ? null : cursor.getString(i + 8));
        entity.setFavorite(cursor.getInt(i + 9));
    }

    protected final Long setKeyAfterInsert(FavoriteSong songTrack, long rowId) {
        // SQLite's new row id is written back into the entity: a song inserted with no index that
        // lands as row 42 gets index 42, and 42 is returned.
        songTrack.setIndex(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    public Long getKey(FavoriteSong songTrack) {
        // A null entity gives a null key instead of throwing.
        return songTrack != null ? songTrack.getIndex() : null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Because ID is UNIQUE, an insertOrReplace of a song whose id is already stored makes
        // SQLite delete the conflicting row and insert this one; FAVORITE is NOT NULL, matching
        // the int that is always bound. With ifNotExists false, this throws if the table already
        // exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SONG_TRACK\" (\"_id\" INTEGER PRIMARY KEY ,\"TITLE\" TEXT,\"ID\" TEXT UNIQUE ,\"STREAM_URL\" TEXT,\"ABUM_URL\" TEXT,\"DURATION\" TEXT,\"SITE\" TEXT,\"UPDATE_DATE\" INTEGER,\"PLAYLIST_ID\" TEXT,\"FAVORITE\" INTEGER NOT NULL );");
    }

    protected final void bindEntity(DatabaseStatement statement, FavoriteSong songTrack) {
        // greenDAO reuses statements, so bindings are cleared first; any field left unbound below
        // is then written as NULL rather than keeping the previous entity's value.
        statement.clearBindings();
        Long index = songTrack.getIndex();
        if (index != null) {
            // With no index bound, _id is NULL and SQLite assigns a new row id on insert.
            statement.bindLong(1, index.longValue());
        }
        String title = songTrack.getTitle();
        if (title != null) {
            statement.bindString(2, title);
        }
        String id = songTrack.getId();
        if (id != null) {
            statement.bindString(3, id);
        }
        String streamUrl = songTrack.getStreamURL();
        if (streamUrl != null) {
            statement.bindString(4, streamUrl);
        }
        String abumUrl = songTrack.getAbumURL();
        if (abumUrl != null) {
            statement.bindString(5, abumUrl);
        }
        String duration = songTrack.getDuration();
        if (duration != null) {
            statement.bindString(6, duration);
        }
        String site = songTrack.getSite();
        if (site != null) {
            statement.bindString(7, site);
        }
        Date updateDate = songTrack.getUpdateDate();
        if (updateDate != null) {
            statement.bindLong(8, updateDate.getTime());
        }
        String playlistId = songTrack.getPlaylistId();
        if (playlistId != null) {
            statement.bindString(9, playlistId);
        }
        statement.bindLong(10, songTrack.getFavorite());
    }

    /**
     * Binds the same ten slots as the DatabaseStatement overload above, for greenDAO's raw
     * SQLiteStatement path; the two must be kept in step.
     */
    protected final void bindEntity(SQLiteStatement statement, FavoriteSong songTrack) {
        statement.clearBindings();
        Long index = songTrack.getIndex();
        if (index != null) {
            statement.bindLong(1, index);
        }
        String title = songTrack.getTitle();
        if (title != null) {
            statement.bindString(2, title);
        }
        String id = songTrack.getId();
        if (id != null) {
            statement.bindString(3, id);
        }
        String streamUrl = songTrack.getStreamURL();
        if (streamUrl != null) {
            statement.bindString(4, streamUrl);
        }
        String abumUrl = songTrack.getAbumURL();
        if (abumUrl != null) {
            statement.bindString(5, abumUrl);
        }
        String duration = songTrack.getDuration();
        if (duration != null) {
            statement.bindString(6, duration);
        }
        String site = songTrack.getSite();
        if (site != null) {
            statement.bindString(7, site);
        }
        Date updateDate = songTrack.getUpdateDate();
        if (updateDate != null) {
            statement.bindLong(8, updateDate.getTime());
        }
        String playlistId = songTrack.getPlaylistId();
        if (playlistId != null) {
            statement.bindString(9, playlistId);
        }
        statement.bindLong(10, songTrack.getFavorite());
    }
}
