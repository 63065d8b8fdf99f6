package com.dorrilio.music;

import com.facebook.soloader.SoLoader;

import free.rm.dorrilio.app.database.DaoManager;
import free.rm.dorrilio.app.database.DaoProvider;

import java.lang.reflect.Field;

/**
 * Robolectric builds this in place of the manifest's MainApplication (its "Test" name rule), so
 * every test starts the app's own onCreate, as a new process would:
 * - Robolectric's ApplicationInfo has no nativeLibraryDir, which Fresco.initialize's SoLoader.init
 *   needs; SoLoader's test mode lets it start without native library folders (Fresco's image
 *   pipeline itself is still built);
 * - DaoManager and DaoProvider keep the open database in static fields, which outlive an earlier
 *   test's application in this JVM; they are closed and emptied, so each test opens its own.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        forgetDatabase();
        super.onCreate();
    }

    /** Closes the app's database if open and forgets it, as the end of the process would. */
    public static void forgetDatabase() {
        try {
            Field master = DaoManager.class.getDeclaredField("daoMaster");
            master.setAccessible(true);
            if (master.get(null) != null) {
                DaoManager.getDaoMaster().getDatabase().close();
            }
            for (Class<?> type : new Class<?>[]{DaoManager.class, DaoProvider.class}) {
                for (Field field : type.getDeclaredFields()) {
                    if (!field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
