package com.zy.glb;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zy.glb.utils.SpUtil;

import stubserver.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part that Robolectric leaves to its host, shared by the launcher and the tests.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Media plays for a second once prepared; storage has room; the preferences cache and services of a former run are dropped. */
    public static void phone() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1000, 0);
            // As on a phone, the player tells when the first frame is on screen.
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
        // The phone's storage has room (about 400 MB) for downloads.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Field sp = SpUtil.class.getDeclaredField("sp");
        sp.setAccessible(true);
        sp.set(null, null);
        services.clear();
    }

    /** The services running, by class name; a service started again hears the new start. */
    private static final Map<String, Service> services = new HashMap<>();

    /**
     * The system runs a started service, and answers the bindings it makes: FileDownloader binds
     * its download service, which then runs here as well.
     */
    public static void runService(Intent intent) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
            services.put(name, Robolectric.buildService(type, intent).create().get());
        }
        if (!services.containsKey(FileDownloadService.class.getName())) {
            Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
            Service downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get();
            services.put(FileDownloadService.class.getName(), downloads);
            shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), downloads.onBind(bind));
        }
        services.get(name).onStartCommand(intent, 0, services.size());
    }

    private static StandInServer server;

    /** A fresh stand-in server on the port the app's setting names. */
    public static StandInServer server() throws IOException {
        if (server != null) server.stop();
        server = new StandInServer(StandInServer.DEFAULT_PORT);
        server.start();
        return server;
    }

    /** Runs the main looper and gives background work (network, downloads) time to answer. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The view with this id in the topmost window that holds one (dialogs and pop-ups included). */
    public static View view(int id) {
        List<View> roots = windowRoots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /** The root views of every window on screen (activity, dialogs, pop-ups). */
    @SuppressWarnings("unchecked")
    public static List<View> windowRoots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field f = global.getDeclaredField("mViews");
            f.setAccessible(true);
            return new ArrayList<>((List<View>) f.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
