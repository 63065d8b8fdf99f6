package com.dorrilio.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.dorrilio.music.service.MusicPlayback;
import com.dorrilio.radio.MyService;
import com.dorrilio.stubs.media.MediaStoreStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * The host's part of the app's start under Robolectric: the hosts the app calls and the device's
 * media store are the stand-ins of stubs/, and the bound services (the music player, the radio's
 * player) are created as the system would
 * (and destroyed by stop(), so that no service of one test listens on in the next). The server
 * ends with the JVM.
 */
public class Host {

    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start();
        MediaStoreStub.install();
        bind(app, MusicPlayback.class);
        bind(app, MyService.class);
        return app;
    }

    private static void bind(Application app, Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
        services.add(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, type), service.get().onBind(intent));
    }

    public static void stop() {
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        services.clear();
    }
}
