/*
 * Application subclass whose onCreate only runs the base implementation and adds no startup work.
 */
package com.web.player;

import android.app.Application;

public class WebPlayerApplication extends Application {
    @Override
    public void onCreate() {

        super.onCreate();
    }

}
