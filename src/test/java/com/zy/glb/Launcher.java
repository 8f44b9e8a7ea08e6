/*
 * Drives the app through a scripted session inside one Robolectric test. launch() prepares the
 * device, starts the launcher intent, then dispatches each step by its name; after every step it
 * lets the app settle and runs follow() and show(). follow() plays the system: it runs started
 * services, pushes newly started activities with start(), and with uncover() pops finished ones,
 * hands their results back through result() and resumes the one beneath. screens is the back stack
 * and current its top. onScreen() lists that screen's windows, topmost last, and the lookups and
 * gestures search from the top down.
 */
package com.zy.glb;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StandInServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part, as a phone would play it: Robolectric creates App, the manifest's launcher
 * activity starts, and every activity the app starts after it is started too. Input comes from
 * -Dsteps="click:agree_btn;type:edit_iphone=13800000000;wait:3;back" (ids by name;
 * sms:edit_code=13800000000 types the code the SMS brought to that phone;
 * allow/deny answers the permission request on screen). After each
 * step the screen is written to target/screens/NN.png and its texts are printed.
 * Also faces:<n> (what the front camera sees), restart, click:<id>=<text> (the one showing that
 * text), send:<id> (the keyboard's action key on that field), tv:<name> (a TV on the network),
 * drag:<id> (a finger stroke across that view) or drag:<from id>><to id> (from one view's centre to the other's),
 * tap:<x>,<y> (a finger on that point of the topmost window's screenshot), open:<screen>=<data_0>=... (with extras);
 * -Dsteps=@FILE takes the steps from FILE as they are written to it, up to "end". A step that finds nothing goes on.
 * The phone has a camera app; the services the app starts run too; a finished screen goes, its result goes back and the one it covered resumes,
 * back goes to the topmost window (a dialog or pop-up closes first), and TextureViews get their surface.
 * Not a test of the app: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class Launcher {
    /**
     * The activity steps act on; it is set only from start() and uncover().
     */
    private Activity current;
    /** The screens the app has open, the top one last. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Next PNG number; one step may use several, one per window, and %02d widens past 99.
     */
    private int shot;
    /**
     * Toasts already reported, so show() prints only those that are new since the last step.
     */
    private int toasts;
    /** The screen each screen was started from. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    /** The permission request the user last answered. */
    private ShadowActivity.PermissionsRequest answered;

    /** A step that finds nothing on screen to act on. */
    private static final class NothingThere extends RuntimeException {
        NothingThere(String what) {
            super(what);
        }
    }

    @Test
    public void launch() throws Exception {
        TestSupport.phone();
        StandInServer server = TestSupport.server();
        PackageInfo weChat = new PackageInfo(); // the phone has WeChat installed
        weChat.packageName = "com.tencent.mm";
        Shadows.shadowOf(App.getInstance().getPackageManager()).installPackage(weChat);
        TestSupport.frontCamera(5);
        Intent main = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
        current = start(main);
        show("start");
        String steps = System.getProperty("steps", "");
        // With @FILE the steps come lazily from live(), so they can be written while the run
        // waits; otherwise the property splits on ';', and an empty property yields one blank
        // step, which is skipped.
        for (String step : steps.startsWith("@") ? live(steps.substring(1)) : Arrays.asList(steps.split(";"))) {
            if (step.trim().isEmpty()) continue;
            // Splitting at the first ':' only lets values contain colons; a name without
            // arguments, like back, leaves kv with one element, and an unknown name matches no
            // case but is still shown.
            String[] kv = step.trim().split(":", 2);
            // Only NothingThere is caught; any other exception, such as a wrong cast or a missing
            // argument, ends the run.
            try {
                switch (kv[0]) {
                    case "click":
                        view(kv[1]).performClick();
                        break;
                    case "type":
                        // The text after the first '=' may itself contain '='.
                        String[] iv = kv[1].split("=", 2);
                        ((EditText) view(iv[0])).setText(iv[1]);
                        break;
                    case "sms": // the code the phone got by SMS, as the user reads it: sms:<view id>=<phone>
                        String[] sv = kv[1].split("=", 2);
                        ((EditText) view(sv[0])).setText(server.smsCodeFor(sv[1]));
                        break;
                    case "tap": // tap:<x>,<y>, a finger put down and lifted there on the topmost window's screenshot
                        // Only whole numbers take this path, and anything else is read as text to
                        // tap; the same point is used for down and up on the topmost window.
                        if (kv[1].matches("\\d+,\\d+")) {
                            String[] xy = kv[1].split(",");
                            float[] point = {Float.parseFloat(xy[0]), Float.parseFloat(xy[1])};
                            List<View> shown = onScreen();
                            TestSupport.drag(shown.get(shown.size() - 1), point, point);
                            break;
                        } // else a finger on the words shown: the clickable view under them takes it
                        // Matches a visible TextView whose whole text equals the argument, then
                        // climbs to the first clickable ancestor; reaching a view whose parent
                        // isn't a View ends in NothingThere.
                        View t = text(kv[1]);
                        while (!t.isClickable()) {
                            if (!(t.getParent() instanceof View)) throw new NothingThere("nothing takes a tap on " + kv[1]);
                            t = (View) t.getParent();
                        }
                        t.performClick();
                        break;
                    case "wait": // the clock runs on as on a phone, with the app's own timers and threads
                        // Each second is ten rounds that advance the main looper's clock by 100 ms
                        // and also sleep 100 ms of real time for other threads; wait:3 is 30
                        // rounds.
                        for (int i = 0; i < Integer.parseInt(kv[1]) * 10; i++) {
                            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                            Thread.sleep(100);
                        }
                        break;
                    case "back": // the back key goes to the topmost window that takes keys: a dialog or pop-up closes first
                        List<View> windows = onScreen();
                        for (int i = windows.size() - 1; i >= 0; i--) {
                            // Windows flagged not focusable take no keys and are passed over; only
                            // the first window that qualifies gets the DOWN and UP pair, and with
                            // none nothing happens.
                            if ((((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
                            windows.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                            windows.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                            break;
                        }
                        break;
                    case "send": // send:<view id>, the keyboard's action key on that field
                        EditorInfo editor = new EditorInfo();
                        // onCreateInputConnection fills editor, whose imeOptions are masked down
                        // to the action the field declares.
                        view(kv[1]).onCreateInputConnection(editor).performEditorAction(editor.imeOptions & EditorInfo.IME_MASK_ACTION);
                        break;
                    case "drag": // drag:<view id>, a stroke across that view; drag:<from id>><to id>, from one view's centre to the other's
                        String[] ends = kv[1].split(">", 2);
                        View from = view(ends[0]);
                        // A single view is crossed left to right at mid height, from 25% to 75% of
                        // its width; with two ids the stroke runs centre to centre. Both go
                        // through the first view's root.
                        TestSupport.drag(from.getRootView(), TestSupport.at(from, ends.length > 1 ? .5f : .25f, .5f),
                                ends.length > 1 ? TestSupport.at(view(ends[1]), .5f, .5f) : TestSupport.at(from, .75f, .5f));
                        break;
                    case "tv": // tv:<name>, a TV on the network
                        LelinkSourceSDK.addDeviceForTest(new LelinkServiceInfo(kv[1]));
                        break;
                    case "allow":
                    case "deny":
                        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(current).getLastRequestedPermission();
                        // The identity check against answered stops the same request being
                        // answered twice when no new one has come.
                        if (asked == null || asked == answered) throw new NothingThere("no permission request");
                        TestSupport.answerPermissions(current, kv[0].equals("allow"));
                        answered = asked;
                        break;
                    case "faces": // faces:<n>, what the front camera sees
                        TestSupport.faces(current, Integer.parseInt(kv[1]));
                        break;
                    case "restart": // the app's icon tapped again
                        current = start(main);
                        break;
                    case "open": // open:<screen>[=<data_0>[=<data_1>...]] nothing in the app starts, as `am start --es` would (a fragment in a plain FragmentActivity)
                        String[] extras = kv[1].split("=");
                        // Screens are looked up by simple name under com.zy.glb.activity; a
                        // Fragment class is instead added with commitNow() to a plain
                        // FragmentActivity, so it exists before the step's screenshot. Extras go
                        // in order as data_0, data_1, and so on.
                        Class<?> screen = Class.forName("com.zy.glb.activity." + extras[0]);
                        boolean fragment = androidx.fragment.app.Fragment.class.isAssignableFrom(screen);
                        Intent open = new Intent(App.getInstance(), fragment ? androidx.fragment.app.FragmentActivity.class : screen);
                        for (int i = 1; i < extras.length; i++) open.putExtra("data_" + (i - 1), extras[i]); // JSON, as startActivity(Class, Object...) writes them
                        current = start(open);
                        if (fragment) ((androidx.fragment.app.FragmentActivity) current).getSupportFragmentManager().beginTransaction()
                                .add(android.R.id.content, (androidx.fragment.app.Fragment) screen.newInstance()).commitNow();
                        break;
                }
            } catch (NothingThere e) { // on a phone a finger on nothing does nothing
                System.out.println("   found nothing: " + e.getMessage());
            }
            // Every step, whether it found something or not, ends the same way: the app settles,
            // started screens and services are followed, and the screen is printed and captured.
            TestSupport.settle();
            follow();
            show(step);
        }
    }

    private View view(String idName) {
        // The id name goes through getIdentifier; with id=text, a window holding the id is
        // searched from its root for that id showing exactly that text, and a miss there moves on
        // to the next window down.
        String[] it = idName.split("=", 2); // id=text: the one of them showing that text
        int id = current.getResources().getIdentifier(it[0], "id", current.getPackageName());
        List<View> roots = onScreen(); // the topmost window that holds one
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && it.length > 1) v = withText(v.getRootView(), id, it[1]);
            if (v != null) return v;
        }
        throw new NothingThere("no view " + idName + " on " + current.getClass().getSimpleName());
    }

    /**
     * Depth-first, so the first match in child order wins.
     */
    private static View withText(View v, int id, String text) {
        if (v.getId() == id && v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), id, text);
            if (found != null) return found;
        }
        return null;
    }

    private View text(String words) {
        List<View> roots = onScreen();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = text(roots.get(i), words);
            if (v != null) return v;
        }
        throw new NothingThere("no text " + words + " on " + current.getClass().getSimpleName());
    }

    private static View text(View v, String words) {
        // An invisible or gone view hides its whole subtree from the text search.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && words.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), words);
            if (found != null) return found;
        }
        return null;
    }

    /** Steps written to this file while the app runs, one a line, up to "end". */
    private static Iterable<String> live(String file) throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(file));
        return () -> new Iterator<String>() {
            private String line;

            public boolean hasNext() {
                try {
                    while (line == null && (line = in.readLine()) == null) Thread.sleep(300);
                } catch (IOException | InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return !line.equals("end");
            }

            public String next() {
                String step = line;
                line = null;
                return step;
            }
        };
    }

    /** Runs the services the app started, as the phone's system would. */
    private void services() {
        try {
            // Each started service is taken off the queue and run in order until none is left; a
            // class not in the build stops this pass, and the rest wait for the next call.
            for (Intent s; (s = Shadows.shadowOf(App.getInstance()).getNextStartedService()) != null; ) {
                TestSupport.runService(s);
            }
        } catch (ClassNotFoundException e) {
            System.out.println("service not in the build: " + e.getMessage());
        }
    }

    /** Starts the activities the app started and resumes the screen a finished one uncovers, as the phone's system would. */
    private void follow() {
        // Every round ends with a settle and either runs services plus one started screen or pops
        // finished ones; it stops when no screen was started and none resumed, so chains of
        // screens starting or finishing one another are followed to the end.
        for (Intent next; ; TestSupport.settle()) {
            services();
            if ((next = Shadows.shadowOf(current).getNextStartedActivity()) != null) current = start(next);
            else if (!uncover()) return;
        }
    }

    /** Finished screens go; if the top one did, the screen it covered resumes and is current. Whether one resumed. */
    private boolean uncover() {
        if (screens.isEmpty()) return false;
        ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
        // A finishing top screen is paused before it leaves the stack, as on a phone.
        if (top.get().isFinishing()) top.pause();
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        for (ActivityController<? extends Activity> c : screens) if (c.get().isFinishing()) finished.add(c);
        screens.removeAll(finished);
        // Results are delivered before the screen beneath resumes, so it has them on its way back.
        for (ActivityController<? extends Activity> c : finished) result(c.get());
        // Only a finished top uncovers anything; a finished screen lower down just leaves the
        // stack.
        boolean resumed = top.get().isFinishing() && !screens.isEmpty();
        // restart() comes before resume() because start() stopped this screen when it was covered.
        if (resumed) current = screens.get(screens.size() - 1).restart().resume().get();
        for (ActivityController<? extends Activity> c : finished) { // it stops and goes, with the windows it opened
            Activity a = c.stop().destroy().get();
            // Windows it opened, such as dialogs, are removed with it so onScreen() no longer
            // finds them.
            for (View root : TestSupport.windowRoots()) if (owner(root) == a) a.getWindowManager().removeViewImmediate(root);
        }
        return resumed;
    }

    /** The result a finished screen leaves goes back to the screen that started it for one, as the phone's system hands it. */
    private void result(Activity finished) {
        Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
        // Robolectric's instrumentation keeps intents started for a result in this map; a screen
        // started plainly is absent from it, and its result is dropped.
        Map<?, ?> asked = ReflectionHelpers.getField(instrumentation, "intentRequestCodeMap");
        // Removing the entry keeps finished activities out of the map.
        Activity caller = callers.remove(finished);
        if (caller != null && asked.containsKey(new Intent.FilterComparison(finished.getIntent()))) {
            ShadowActivity left = Shadows.shadowOf(finished);
            Shadows.shadowOf(caller).receiveResult(finished.getIntent(), left.getResultCode(), left.getResultIntent());
        }
    }

    /** The windows on screen, the topmost last: the current screen's own, then the dialogs and pop-ups it opened. */
    private List<View> onScreen() {
        List<View> shown = new ArrayList<>();
        for (View root : TestSupport.windowRoots()) {
            // The screen's own decor goes first; its other windows follow in the order
            // windowRoots() lists them.
            if (root == current.getWindow().getDecorView()) shown.add(0, root);
            else if (owner(root) == current) shown.add(root);
        }
        return shown;
    }

    /** The activity a window belongs to. */
    private static Activity owner(View root) {
        Context c = root.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private Activity start(Intent intent) {
        // No screen is pushed; current gets RESULT_OK with an empty intent, since the photo is
        // written to EXTRA_OUTPUT.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) { // the phone's camera app takes a photo into the request's output
            TestSupport.photo(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
            Shadows.shadowOf(current).receiveResult(intent, Activity.RESULT_OK, new Intent());
            return current;
        }
        // An intent with no component is only logged, and the caller stays current.
        if (intent.getComponent() == null) {
            System.out.println("system screen: " + intent.getAction() + " " + intent.getData());
            return current;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!screens.isEmpty()) screens.get(screens.size() - 1).pause().stop(); // the screen it covers pauses and stops
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
            screens.add(c);
            // The starting screen is remembered so result() can find it when this one finishes.
            callers.put(c.get(), current);
            TestSupport.settle();
            Activity a = c.get();
            Intent next = Shadows.shadowOf(a).getNextStartedActivity();
            // A screen that starts another while it is created is followed at once; current moves
            // to it first so it becomes the caller of the next.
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
        TestSupport.surfaces(current);
        System.out.println("== " + step + " -> " + current.getClass().getSimpleName()
                + (current.isFinishing() ? " (finished)" : ""));
        if (ShadowToast.shownToastCount() != toasts) { // a plain toast has no view, only its text
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast:");
            if (ShadowToast.getLatestToast().getView() != null) print(ShadowToast.getLatestToast().getView());
            else System.out.println("   " + ShadowToast.getTextOfLatestToast());
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        for (View root : onScreen()) {
            print(root);
            // A window not laid out yet is printed but not captured.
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
            // Views without an id print as [].
            String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
            System.out.println("   [" + id + "] " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
