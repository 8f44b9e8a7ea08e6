package com.zy.glb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part, as a phone would play it: Robolectric creates App, the manifest's launcher
 * activity starts, and every activity the app starts after it is started too. Input comes from
 * -Dsteps="click:agree_btn;type:edit_iphone=13800000000;wait:3;back" (ids by name). After each
 * step the screen is written to target/screens/NN.png and its texts are printed.
 * Not a test of the app: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class Launcher {
    private Activity current;
    private int shot;

    @Test
    public void launch() throws Exception {
        TestSupport.phone();
        TestSupport.server();
        Intent main = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
        // -Dstart=com.zy.glb.activity.X begins at a screen the launcher can't reach yet in this build.
        if (System.getProperty("start") != null) main = new Intent().setClassName(App.getInstance(), System.getProperty("start"));
        current = start(main);
        show("start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.trim().isEmpty()) continue;
            String[] kv = step.trim().split(":", 2);
            switch (kv[0]) {
                case "click":
                    view(kv[1]).performClick();
                    break;
                case "type":
                    String[] iv = kv[1].split("=", 2);
                    ((EditText) view(iv[0])).setText(iv[1]);
                    break;
                case "wait":
                    ShadowLooper.idleMainLooper(Long.parseLong(kv[1]), java.util.concurrent.TimeUnit.SECONDS);
                    break;
                case "back":
                    current.onBackPressed();
                    break;
            }
            TestSupport.settle();
            follow();
            show(step);
        }
    }

    private View view(String idName) {
        View v = TestSupport.view(current.getResources().getIdentifier(idName, "id", current.getPackageName()));
        if (v != null) return v;
        throw new IllegalArgumentException("no view " + idName + " on " + current.getClass().getSimpleName());
    }

    /** Starts the activity the current one started, as the phone's system would. */
    private void follow() {
        Intent next = Shadows.shadowOf(current).getNextStartedActivity();
        while (next != null) {
            current = start(next);
            TestSupport.settle();
            next = Shadows.shadowOf(current).getNextStartedActivity();
        }
    }

    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
            TestSupport.settle();
            Activity a = c.get();
            Intent next = Shadows.shadowOf(a).getNextStartedActivity();
            if (next != null) {
                current = a;
                Shadows.shadowOf(a).getNextStartedActivity();
                return start(next);
            }
            return a;
        } catch (ClassNotFoundException e) {
            System.out.println("screen not in the build: " + intent.getComponent().getClassName());
            return current;
        }
    }

    private void show(String step) throws Exception {
        System.out.println("== " + step + " -> " + current.getClass().getSimpleName()
                + (current.isFinishing() ? " (finished)" : ""));
        File dir = new File("target/screens");
        dir.mkdirs();
        for (View root : TestSupport.windowRoots()) {
            print(root);
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new android.graphics.Canvas(bitmap));
                File out = new File(dir, String.format("%02d.png", shot++));
                try (FileOutputStream os = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                System.out.println("   screen: " + out);
            }
        }
    }

    private void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
            System.out.println("   [" + id + "] " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
