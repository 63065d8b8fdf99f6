/*
 * Application subclass that stores itself in a static field during onCreate so other code can
 * reach it statically.
 */
package free.rm.dorrilio.app;

import android.support.multidex.MultiDexApplication;

public class DorriLioMusicApp extends MultiDexApplication {

    private static DorriLioMusicApp instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static DorriLioMusicApp getInstance() {
        return instance;
    }
}
