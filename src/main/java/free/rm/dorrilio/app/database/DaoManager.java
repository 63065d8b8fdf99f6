/*
 * Holds one process-wide greenDAO master and session, built lazily from the context and database
 * name stored by init, so init must run before the first getDaoMaster or getDaoSession call.
 */
package free.rm.dorrilio.app.database;

import android.content.Context;

import free.rm.dorrilio.dao.DaoMaster;
import free.rm.dorrilio.dao.DaoSession;

public class DaoManager {
    private static Context context;
    private static String dbName;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    public static void init(Context context) {
        init(context, "dorrilio_task.db");
    }

    public static void init(Context context, String name) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // The application context is kept rather than the caller's, so an Activity passed in is
        // not held by this static field.
        DaoManager.context = context.getApplicationContext();
        dbName = name;
    }

    public static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // getWritableDatabase opens the file, creating it or running DatabaseHelper's upgrade
            // when needed, once for the process; later calls reuse the same master.
            daoMaster = new DaoMaster(new DatabaseHelper(context, dbName).getWritableDatabase());
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
