package free.rm.dorrilio.app.database;

import android.content.Context;

import free.rm.dorrilio.dao.DaoMaster;
import free.rm.dorrilio.dao.DaoSession;

public class DaoManager {
    private static Context context;
    private static String dbName;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    /**
     * Must run before any DAO or repo is requested, because the lazy getters read the context and
     * name stored here.
     */
    public static void init(Context context2) {
        init(context2, "dorrilio_task.db");
    }

    public static void init(Context context2, String str) {
        if (context2 == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // The application context is kept so the static field does not hold an activity alive.
        context = context2.getApplicationContext();
        dbName = str;
    }

    public static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // Opening the writable database here is what triggers table creation or the upgrade
            // path in DatabaseHelper.
            daoMaster = new DaoMaster(new DatabaseHelper(context, dbName).getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Lazily builds one shared session; not synchronized, so first use should happen on a single
     * thread.
     */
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
