/*
 * Upgrades the greenDAO database: it first makes sure all four tables exist, then walks each
 * version step from the old version to the new one, adding the columns that step introduced.
 */
package free.rm.dorrilio.app.database;

import android.content.Context;
import android.database.SQLException;

import free.rm.dorrilio.app.AppLog;
import free.rm.dorrilio.dao.DaoMaster;
import free.rm.dorrilio.dao.SongTrackDao;
import free.rm.dorrilio.dao.YouTubePlaylistDao;
import free.rm.dorrilio.dao.YouTubeVideoCacheDao;
import free.rm.dorrilio.dao.YouTubeVideoDao;

import org.greenrobot.greendao.database.Database;

public class DatabaseHelper extends DaoMaster.OpenHelper {
    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        AppLog.log("db version update from " + oldVersion + " to " + newVersion);

        // IF NOT EXISTS creates tables missing from an old database with the current full schema
        // and leaves existing tables and their data alone.
        YouTubeVideoDao.createTable(db, true);
        YouTubePlaylistDao.createTable(db, true);
        YouTubeVideoCacheDao.createTable(db, true);
        SongTrackDao.createTable(db, true);

        // Apply the column changes of each version step in turn
        for (int i = oldVersion; i < newVersion; i++) {
            // Example: upgrading from 3 to 6 runs i = 3, 4, 5, adding NEXTPAGE_TOKEN and then
            // FAVORITE; a step with no case, such as 4, changes nothing.
            switch (i) {
                case 1:
                    db.execSQL("ALTER TABLE 'YOU_TUBE_PLAYLIST' ADD 'THUMBNAIL_IMG' INTEGER;");
                    break;
                case 2:
                    break;
                case 3:
                    db.execSQL("ALTER TABLE 'YOU_TUBE_VIDEO_CACHE' ADD 'NEXTPAGE_TOKEN' TEXT;");
                    break;
                case 5:
                    // An SQLException here, for example when SONG_TRACK was just created above
                    // with FAVORITE already present, is printed and the upgrade carries on.
                    try {
                        db.execSQL("ALTER TABLE 'SONG_TRACK' ADD 'FAVORITE' INTEGER;");
                        break;
                    } catch (SQLException e) {
                        e.printStackTrace();
                        break;
                    }
            }
        }
    }
}
