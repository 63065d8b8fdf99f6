/*
 * greenDAO writes a VideoCache through bindValues into slots 1 to 3, and reads it back through
 * readEntity from cursor offsets i to i+2, in the order _id, CACHE_KEY, NEXTPAGE_TOKEN. The
 * entity's index holds the _id: updateKeyAfterInsert sets it, and getKey and hasKey use it.
 */
package free.rm.dorrilio.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import free.rm.dorrilio.model.VideoCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps VideoCache to YOU_TUBE_VIDEO_CACHE; CACHE_KEY is not unique, NEXTPAGE_TOKEN came with
 * schema 4 (DatabaseHelper's step 3).
 */
public class YouTubeVideoCacheDao extends AbstractDao<VideoCache, Long> {
    public static final String TABLENAME = "YOU_TUBE_VIDEO_CACHE";

    public static class Properties {
        public final static Property rowId = new Property(0, Long.class, "index", true, "_id");
        public final static Property cacheKey = new Property(1, String.class, "cacheKey", false, "CACHE_KEY");
        public final static Property nextpageToken = new Property(2, String.class, "nextpageToken", false, "NEXTPAGE_TOKEN");
    }

    public YouTubeVideoCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept; with false, SQLite fails if the table
        // already exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"YOU_TUBE_VIDEO_CACHE\" (\"_id\" INTEGER PRIMARY KEY ,\"CACHE_KEY\" TEXT,\"NEXTPAGE_TOKEN\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement statement, VideoCache entity) {
        // Clearing first matters because greenDAO reuses compiled statements: a null field must
        // leave its slot NULL, not the previous entity's value.
        statement.clearBindings();
        if (entity.getIndex() != null) {
            // With no index the slot stays NULL and SQLite assigns the next rowid as _id.
            statement.bindLong(1, entity.getIndex());
        }
        if (entity.getCacheKey() != null) {
            statement.bindString(2, entity.getCacheKey());
        }
        if (entity.getNextpageToken() != null) {
            statement.bindString(3, entity.getNextpageToken());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement statement, VideoCache entity) {
        bindValues(new StandardDatabaseStatement(statement), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int i) {
        // A NULL _id gives a null key rather than 0.
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override
    public VideoCache readEntity(Cursor cursor, int i) {
        // Arguments follow VideoCache's constructor order: index, cache key, page token.
        return new VideoCache(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
    }

    @Override
    protected void readEntity(Cursor cursor, VideoCache entity, int i) {
        entity.setIndex(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)));
        entity.setCacheKey(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        entity.setNextpageToken(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoCache entity, long rowId) {
        // Stores the generated _id so that later updates and deletes of this entity reach its row.
        entity.setIndex(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoCache entity) {
        return entity != null ? entity.getIndex() : null;
    }

    @Override
    protected boolean hasKey(VideoCache entity) {
        // A null index marks an entity not yet inserted.
        return entity.getIndex() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
