/*
 * Entry point of the greenDAO schema at version 6: it creates all four tables, registers the four
 * DAO classes so their configs land in daoConfigMap, and hands that map to each new DaoSession.
 * Its OpenHelper builds a fresh database, while subclasses such as DatabaseHelper supply the
 * upgrade path.
 */
package free.rm.dorrilio.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static void createAllTables(Database db, boolean ifNotExists) {
        SongTrackDao.createTable(db, ifNotExists);
        YouTubePlaylistDao.createTable(db, ifNotExists);
        YouTubeVideoDao.createTable(db, ifNotExists);
        YouTubeVideoCacheDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Must equal the 6 passed by OpenHelper; a schema change raises both and needs a matching
        // step in DatabaseHelper's upgrade.
        super(db, 6);
        registerDaoClass(SongTrackDao.class);
        registerDaoClass(YouTubePlaylistDao.class);
        registerDaoClass(YouTubeVideoDao.class);
        registerDaoClass(YouTubeVideoCacheDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, 6);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 6");
            // ifNotExists is false because onCreate runs only on a newly created database file.
            DaoMaster.createAllTables(db, false);
        }
    }
}
