package com.zy.glb;

import android.os.Looper;
import android.view.View;

import com.zy.glb.utils.SpUtil;
import com.zy.glb.utils.ToastUtils;

import stubserver.StandInServer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part that Robolectric leaves to its host, shared by the launcher and the tests.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Media plays for a second once prepared; the preferences cache and toast of a former run are dropped. */
    public static void phone() throws Exception {
        // A click's debounce ends on a main-looper message that a former test may have left unrun.
        Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Field sp = SpUtil.class.getDeclaredField("sp");
        sp.setAccessible(true);
        sp.set(null, null);
        Field toast = ToastUtils.class.getDeclaredField("customToast");
        toast.setAccessible(true);
        toast.set(null, null);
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
