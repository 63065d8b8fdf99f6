package com.dorrilio.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.dorrilio.radio.MyService;
import com.dorrilio.stubs.media.MediaStoreStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The host's part of the app's start under Robolectric: the hosts the app calls and the device's
 * media store are the stand-ins of stubs/, and a bound service is created as the system would.
 */
public class Host {

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start();
        MediaStoreStub.install();
        bind(app, MyService.class);
        return app;
    }

    private static void bind(Application app, Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        Service service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, type), service.onBind(intent));
    }
}
