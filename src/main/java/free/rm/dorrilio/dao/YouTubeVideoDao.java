/*
 * greenDAO writes a VideoInfo through bindValues and reads it back through readEntity.
 * updateKeyAfterInsert, getKey and hasKey keep the entity's index in step with the generated _id.
 * Twelve text columns go through the texts array and one loop, while THUMBS_UP_PERCENTAGE and
 * IS_LIVE_STREAM, both NOT NULL, are bound apart. Adding or moving a column means changing
 * Properties, createTable, texts, the slot arithmetic and both readEntity methods together.
 */
package free.rm.dorrilio.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import free.rm.dorrilio.model.VideoInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps VideoInfo (saved videos) to YOU_TUBE_VIDEO; each Property ordinal is the cursor offset, and
 * the bind slot is the ordinal plus one. The publish date, url and author are not stored.
 */
public class YouTubeVideoDao extends AbstractDao<VideoInfo, Long> {
    public static final String TABLENAME = "YOU_TUBE_VIDEO";

    public static class Properties {
        public final static Property rowId = new Property(0, Long.class, "index", true, "_id");
        /**
         * ID is declared UNIQUE, so SQLite rejects a second row with the same video id unless the
         * insert replaces it.
         */
        public final static Property videoId = new Property(1, String.class, "id", false, "ID");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property channelId = new Property(3, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property channelName = new Property(4, String.class, "channelName", false, "CHANNEL_NAME");
        public final static Property likeCount = new Property(5, String.class, "likeCount", false, "LIKE_COUNT");
        public final static Property dislikeCount = new Property(6, String.class, "dislikeCount", false, "DISLIKE_COUNT");
        public final static Property thumbsUpPercentageStr = new Property(7, String.class, "thumbsUpPercentageStr", false, "THUMBS_UP_PERCENTAGE_STR");
        /**
         * A primitive int, so its column is NOT NULL and is bound on every write.
         */
        public final static Property thumbsUpPercentage = new Property(8, Integer.TYPE, "thumbsUpPercentage", false, "THUMBS_UP_PERCENTAGE");
        public final static Property duration = new Property(9, String.class, "duration", false, "DURATION");
        public final static Property viewsCount = new Property(10, String.class, "viewsCount", false, "VIEWS_COUNT");
        public final static Property thumbnailUrl = new Property(11, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property language = new Property(12, String.class, "language", false, "LANGUAGE");
        public final static Property description = new Property(13, String.class, "description", false, "DESCRIPTION");
        /**
         * Stored as INTEGER 1 or 0; any nonzero value reads back as true.
         */
        public final static Property isLiveStream = new Property(14, Boolean.TYPE, "isLiveStream", false, "IS_LIVE_STREAM");
    }

    public YouTubeVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is; with false, SQLite fails if
        // the table exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"YOU_TUBE_VIDEO\" (\"_id\" INTEGER PRIMARY KEY ,\"ID\" TEXT UNIQUE ,\"TITLE\" TEXT,\"CHANNEL_ID\" TEXT,\"CHANNEL_NAME\" TEXT,\"LIKE_COUNT\" TEXT,\"DISLIKE_COUNT\" TEXT,\"THUMBS_UP_PERCENTAGE_STR\" TEXT,\"THUMBS_UP_PERCENTAGE\" INTEGER NOT NULL ,\"DURATION\" TEXT,\"VIEWS_COUNT\" TEXT,\"THUMBNAIL_URL\" TEXT,\"LANGUAGE\" TEXT,\"DESCRIPTION\" TEXT,\"IS_LIVE_STREAM\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement statement, VideoInfo entity) {
        // Clearing first matters because greenDAO reuses compiled statements: a null text field
        // must leave its slot NULL, not the previous entity's value.
        statement.clearBindings();
        Long index = entity.getIndex();
        if (index != null) {
            // With no index the _id slot stays NULL and SQLite assigns the next rowid, since _id
            // is INTEGER PRIMARY KEY.
            statement.bindLong(1, index);
        }
        String[] texts = texts(entity);
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                // Slot 9 is skipped for THUMBS_UP_PERCENTAGE: texts[0] (ID) goes to slot 2 and
                // texts[6] to 8, then texts[7] (DURATION) goes to 10 and texts[11] (DESCRIPTION)
                // to 14.
                statement.bindString(i < 7 ? i + 2 : i + 3, texts[i]);
            }
        }
        // The two NOT NULL columns are bound outside the loop on every write, so they are never
        // left NULL.
        statement.bindLong(9, entity.getThumbsUpPercentage());
        statement.bindLong(15, entity.isLiveStream() ? 1L : 0L);
    }

    @Override
    protected void bindValues(SQLiteStatement statement, VideoInfo entity) {
        bindValues(new StandardDatabaseStatement(statement), entity);
    }

    /** The text columns in order: ID to THUMBS_UP_PERCENTAGE_STR (slots 2-8), DURATION to DESCRIPTION (slots 10-14). */
    private static String[] texts(VideoInfo e) {
        return new String[]{e.getId(), e.getTitle(), e.getChannelId(), e.getChannelName(), e.getLikeCount(),
                e.getDislikeCount(), e.getThumbsUpPercentageStr(), e.getDuration(), e.getViewsCount(),
                e.getThumbnailUrl(), e.getLanguage(), e.getDescription()};
    }

    @Override
    public Long readKey(Cursor cursor, int i) {
        // Column i is _id; a NULL there gives a null key rather than 0.
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override
    public VideoInfo readEntity(Cursor cursor, int i) {
        // Arguments follow VideoInfo's constructor order, which matches the column order; the two
        // NOT NULL columns are read with getInt and getShort without a null check.
        return new VideoInfo(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), string(cursor, i + 1), string(cursor, i + 2), string(cursor, i + 3), string(cursor, i + 4), string(cursor, i + 5), string(cursor, i + 6), string(cursor, i + 7), cursor.getInt(i + 8), string(cursor, i + 9), string(cursor, i + 10), string(cursor, i + 11), string(cursor, i + 12), string(cursor, i + 13), cursor.getShort(i + 14) != 0);
    }

    @Override
    protected void readEntity(Cursor cursor, VideoInfo entity, int i) {
        // Fills an existing entity from the same offsets as the method above, so the two must
        // change together.
        entity.setIndex(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)));
        entity.setId(string(cursor, i + 1));
        entity.setTitle(string(cursor, i + 2));
        entity.setChannelId(string(cursor, i + 3));
        entity.setChannelName(string(cursor, i + 4));
        entity.setLikeCount(string(cursor, i + 5));
        entity.setDislikeCount(string(cursor, i + 6));
        entity.setThumbsUpPercentageStr(string(cursor, i + 7));
        entity.setThumbsUpPercentage(cursor.getInt(i + 8));
        entity.setDuration(string(cursor, i + 9));
        entity.setViewsCount(string(cursor, i + 10));
        entity.setThumbnailUrl(string(cursor, i + 11));
        entity.setLanguage(string(cursor, i + 12));
        entity.setDescription(string(cursor, i + 13));
        entity.setLiveStream(cursor.getShort(i + 14) != 0);
    }

    /**
     * Keeps SQL NULL as a Java null for each optional text column.
     */
    private static String string(Cursor cursor, int column) {
        return cursor.isNull(column) ? null : cursor.getString(column);
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoInfo entity, long rowId) {
        // Stores the generated _id in the entity so that later updates and deletes find its row.
        entity.setIndex(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoInfo entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getIndex() : null;
    }

    @Override
    protected boolean hasKey(VideoInfo entity) {
        // A null index marks an entity not yet inserted.
        return entity.getIndex() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
