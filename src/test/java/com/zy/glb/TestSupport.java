package com.zy.glb;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.FaceDetector;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.utils.camera.Camera2Helper;
import com.zy.glb.utils.camera.Camera2Listener;
import com.zy.glb.utils.ToastUtils;

import stubserver.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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

    /**
     * Media plays as long as its MP4 file says once prepared (a second if it has none), a looping one over and over;
     * the media retriever (Retriever) reads the same length; the front camera is there for Camera2, and a camera app for photos; the public folders
     * (Download...) lie in external storage, as on a phone; what a former run left in static state
     * (preferences cache, Glide, toast, loading dialog, click debounce, services, event bus) is dropped.
     */
    public static void phone() throws Exception {
        // Called for each data source the player is given; the source object keeps its path string
        // in its own dataSource field, and 0 is the preparation delay, so prepare finishes at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            int length = length(ReflectionHelpers.getField(ds, "dataSource"));
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(length, 0);
            // Robolectric's own end event schedules a looping player's next end twice: loops doubled each second.
            info.events.clear();
            // As on a phone, the player tells when the first frame is on screen.
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            // The single end event falls due length ms after playback starts; both branches run on
            // the main looper as it is idled.
            info.scheduleEventAtOffset(length, (mp, player) -> {
                if (mp.isLooping()) {
                    // Rewinds a looping player so the same end event comes round again one length
                    // later, without a stop or a completion callback.
                    player.setCurrentPosition(0);
                    player.setCurrentPosition(-player.getCurrentPositionRaw());
                } else {
                    player.doStop();
                    player.invokeCompletionListener();
                }
            });
            return info;
        });
        frontCamera2();
        ResolveInfo camera = new ResolveInfo(); // a camera app is installed
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "com.android.camera";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        // Resolving ACTION_IMAGE_CAPTURE to this entry lets a lookup of a camera app for that
        // intent find one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Points the public folders at the external storage root, so a public directory such as
        // Download resolves to a folder under it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The phone's storage has room (about 400 MB) for downloads.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // SpUtil keeps its preferences in a static field; clearing it forces a rebuild against
        // this run's application.
        Field sp = SpUtil.class.getDeclaredField("sp");
        sp.setAccessible(true);
        sp.set(null, null);
        // Butter Knife's tap debounce is lifted by a post on the main looper that a former run's end may have dropped.
        Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // A toast kept from the earlier run would belong to a context that is gone, so it is
        // cleared like the preferences.
        Field toast = ToastUtils.class.getDeclaredField("customToast");
        toast.setAccessible(true);
        toast.set(null, null);
        // Services built in an earlier run belong to its application; clearing the map makes
        // runService build them again.
        services.clear();
        com.bumptech.glide.Glide.tearDown();
        // What the former run's Glide finished as it stopped waits on the main looper for screens of that run: dropped too.
        Object glideMain = com.bumptech.glide.util.Executors.mainThreadExecutor();
        Field glideHandler = glideMain.getClass().getDeclaredField("handler");
        glideHandler.setAccessible(true);
        ((android.os.Handler) glideHandler.get(glideMain)).removeCallbacksAndMessages(null);
        // The loading dialog is static too; leaving it would point at a window of the earlier run.
        Field loading = LoadingUtil.class.getDeclaredField("dialog");
        loading.setAccessible(true);
        loading.set(null, null);
        // Screens a former test left open stay registered on the old bus; this test's screens get a new one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    private static final String SERVED = "http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/files/";

    /** How long a video plays, in ms: what its MP4 header (mvhd) says, for the stand-in server's files and those on the phone; else a second. */
    private static int length(String source) {
        // Drops a query string first, so ".../files/a.mp4?x=1" reads the same file as
        // ".../files/a.mp4".
        String path = source.replaceFirst("\\?.*", "");
        File file = new File(path.startsWith(SERVED) ? "stubs/server/files/" + path.substring(SERVED.length()) : path.replaceFirst("^file://", ""));
        try {
            byte[] mp4 = Files.readAllBytes(file.toPath());
            // "mvhd" is the box type; for version 0 the time scale sits 16 bytes past its start,
            // and the duration follows it.
            ByteBuffer header = ByteBuffer.wrap(mp4, new String(mp4, StandardCharsets.ISO_8859_1).indexOf("mvhd") + 16, 8); // version 0: time scale, duration
            int scale = header.getInt();
            // Duration over scale, in ms, e.g. scale 600 and duration 3000 give 3000*1000/600 =
            // 5000. Widening to long keeps the product from overflowing.
            return (int) (header.getInt() * 1000L / scale);
        } catch (IOException | RuntimeException e) {
            return 1000;
        }
    }

    /** The services running, by class name; a service started again hears the new start. */
    private static final Map<String, Service> services = new HashMap<>();

    /**
     * The system runs a started service, and answers the bindings it makes: FileDownloader binds
     * its download service, which then runs here as well.
     */
    public static void runService(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; its class has to be a Service subclass, else
        // asSubclass throws.
        Application app = RuntimeEnvironment.getApplication();
        String name = intent.getComponent().getClassName();
        // A service is created once per class name; later starts reuse it and only get another
        // onStartCommand.
        if (!services.containsKey(name)) {
            Class<? extends Service> type = Class.forName(name).asSubclass(Service.class);
            services.put(name, Robolectric.buildService(type, intent).create().get());
        }
        // The FileDownloader service is built once. Its binder is registered so that binding to it
        // from the app is answered with that binder.
        if (!services.containsKey(FileDownloadService.class.getName())) {
            Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
            Service downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get();
            services.put(FileDownloadService.class.getName(), downloads);
            shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), downloads.onBind(bind));
        }
        // The start id passed is the number of services in the map at this point.
        services.get(name).onStartCommand(intent, 0, services.size());
    }

    private static StandInServer server;

    /** A fresh stand-in server on the port the app's setting names. */
    public static StandInServer server() throws IOException {
        // Stops the earlier server first so its port is free for the new one.
        if (server != null) server.stop();
        server = new StandInServer(StandInServer.DEFAULT_PORT);
        server.start();
        return server;
    }

    /** Runs the main looper and gives background work (network, downloads) time to answer. */
    public static void settle() {
        // Twenty rounds give the main looper 2 s of virtual time. The 15 ms sleeps give background
        // threads about 300 ms of real time to post their answers.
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
        // Walks from the last root back to the first, since the latest window is on top, so a
        // dialog's view wins over the activity's.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /** The user's answer to the permissions the activity asked for last, as the system hands it back. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest r = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The grant is recorded before the result is delivered, so a permission check made in the
        // app's result callback already sees it.
        if (grant) shadowOf(activity.getApplication()).grantPermissions(r.requestedPermissions);
        // The result is delivered as the reply to the system's permission request intent, carrying
        // names and results as the platform does.
        Intent asked = activity.getPackageManager().buildRequestPermissionsIntent(r.requestedPermissions);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, r.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** The root views of every window on screen (activity, dialogs, pop-ups). */
    @SuppressWarnings("unchecked")
    public static List<View> windowRoots() {
        try {
            // WindowManagerGlobal holds every attached window root in its hidden mViews list,
            // reached by reflection; a copy is returned, so windows opening or closing later don't
            // change it.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field f = global.getDeclaredField("mViews");
            f.setAccessible(true);
            return new ArrayList<>((List<View>) f.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
    /** The phone's front camera: it detects up to this many faces (0: it has no face detection). */
    public static void frontCamera(int maxFaces) {
        // CAMERA_FACING_FRONT is used as the camera id here.
        android.hardware.Camera camera = android.hardware.Camera.open(android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
        // The hardware face limit is written into the camera's parameters; the camera is then
        // released.
        camera.getParameters().set("max-num-detected-faces-hw", maxFaces);
        camera.release();
    }

    /** The same front camera as Camera2 sees it, camera "1". */
    private static void frontCamera2() {
        // Camera "1" reports a front-facing lens and a sensor orientation of 270 degrees to
        // CameraManager.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(front).set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
    }

    /** The phone's face detector: a face is a bright disk on a dark frame (counted across its middle row), its eyes a third of its width apart. */
    @Implements(FaceDetector.class)
    public static class Detector {
        /**
         * The bitmap from the last fft_detect; fft_get_face reads it, so detect must run first.
         */
        private Bitmap seen;

        @Implementation
        protected int fft_detect(Bitmap bitmap) {
            seen = bitmap;
            return widths().size();
        }

        @Implementation
        protected void fft_get_face(FaceDetector.Face face, int i) {
            ReflectionHelpers.setField(face, "mEyesDist", widths().get(i) / 3f);
            // Eye distance is a third of the bright run's width, e.g. a run of 60 pixels gives 20;
            // every face gets the same confidence.
            ReflectionHelpers.setField(face, "mConfidence", 0.6f);
        }

        private List<Integer> widths() {
            List<Integer> widths = new ArrayList<>();
            // Scans the middle row one step past the right edge, so a bright run touching the edge
            // is still closed and counted.
            for (int x = 0, run = 0; x <= seen.getWidth(); x++) {
                // Only the low byte of the ARGB pixel, its blue channel, is tested; above 128
                // counts as bright. A row with 40 bright, some dark and 60 bright pixels gives
                // widths [40, 60], so two faces.
                if (x < seen.getWidth() && (seen.getPixel(x, seen.getHeight() / 2) & 0xff) > 128) run++;
                else if (run > 0) {
                    widths.add(run);
                    run = 0;
                }
            }
            return widths;
        }
    }

    /** The phone's VideoView: Android's own, playing through the media player. */
    @Implements(android.widget.VideoView.class)
    public static class Video extends org.robolectric.shadows.ShadowSurfaceView {
    }

    /** The phone's media retriever: a video's length, unless a test gave another, as the player plays it. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        @Implementation
        protected String extractMetadata(int key) {
            String given = super.extractMetadata(key);
            Object source = ReflectionHelpers.getField(this, "dataSource");
            // A value a test set wins; only a missing duration, on a retriever with a data source,
            // falls back to the MP4 length as a decimal string.
            return given == null && key == MediaMetadataRetriever.METADATA_KEY_DURATION && source != null
                    ? String.valueOf(length(ReflectionHelpers.getField(source, "dataSource"))) : given;
        }
    }

    /**
     * Weak keys let views of closed screens be collected, while a view still alive gets its
     * surface only once across calls.
     */
    private static final java.util.Set<View> MADE = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

    /**
     * The surfaces the phone makes for the activity's SurfaceViews once on screen (each callback hears it once),
     * and for each TextureView shown once it has a listener.
     */
    public static void surfaces(Activity activity) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        // A breadth-first walk: children are appended to the list being read, so the loop reaches
        // every view under the decor.
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof android.view.ViewGroup) {
                for (int c = 0; c < ((android.view.ViewGroup) v).getChildCount(); c++) views.add(((android.view.ViewGroup) v).getChildAt(c));
            }
            if (v instanceof android.view.SurfaceView && MADE.add(v)) {
                android.view.SurfaceHolder holder = ((android.view.SurfaceView) v).getHolder();
                // Each callback the app added hears surfaceCreated and then surfaceChanged with
                // RGBA_8888 and the view's current size.
                for (android.view.SurfaceHolder.Callback cb : shadowOf((android.view.SurfaceView) v).getFakeSurfaceHolder().getCallbacks()) {
                    cb.surfaceCreated(holder);
                    cb.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
                }
            }
            android.view.TextureView.SurfaceTextureListener listener = v instanceof android.view.TextureView
                    ? ((android.view.TextureView) v).getSurfaceTextureListener() : null;
            // A TextureView gets a surface only once it is shown and has a listener, so calling
            // again after the listener is set still delivers it.
            if (listener != null && v.isShown() && MADE.add(v)) {
                android.graphics.SurfaceTexture texture = new android.graphics.SurfaceTexture(0);
                ((android.view.TextureView) v).setSurfaceTexture(texture);
                listener.onSurfaceTextureAvailable(texture, v.getWidth(), v.getHeight());
            }
        }
    }

    /** A photo the camera takes (a bright square on a dark ground) a second after it opens, into the media store at this address. */
    public static void photo(android.net.Uri out) {
        try {
            // Sleeps a real second, then draws the photo.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The photo is 640x480 with a 200x200 square centred at 320,240.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff204060);
        android.graphics.Paint square = new android.graphics.Paint();
        square.setColor(0xfff0c040);
        new android.graphics.Canvas(photo).drawRect(220, 140, 420, 340, square);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The supplier builds a new stream from the JPEG bytes on each open, so the app can read
        // the address more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(out, () -> new java.io.ByteArrayInputStream(jpeg.toByteArray()));
    }

    /** Where a point of the view (fx, fy: fractions of its size) lies in its window. */
    public static float[] at(View v, float fx, float fy) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // For example, a view at 100,200 in its window, 300x400 in size, with fx 0.5 and fy 0.25
        // gives 250,300.
        return new float[]{location[0] + v.getWidth() * fx, location[1] + v.getHeight() * fy};
    }

    /** A finger put down on the window at one point, moved to another in ten steps, a frame each, and lifted, as a touch screen sends it. */
    public static void drag(View window, float[] from, float[] to) {
        long down = android.os.SystemClock.uptimeMillis();
        // Twelve events: a down at from, ten moves at 0.1 to 1.0 of the way, and an up at to; all
        // share one down time.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            // Clamped at 10, so the up (i = 11) lands exactly on the end point.
            float f = Math.min(i, 10) / 10f;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action,
                    from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f, 0);
            window.dispatchTouchEvent(e);
            e.recycle();
            // Idles the looper one 16 ms frame per event, so handlers that react to motion run in
            // step with it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * While its face detection runs, the camera the activity opened reports this many faces to the listener set on it;
     * a Camera2 camera sends two runs of ten preview frames, dark with that many bright faces side by side, to its listener.
     */
    public static void faces(Activity activity, int count) throws Exception {
        // The first Camera2Helper field found decides, and the method returns after it, even if
        // its helper or listener is null. With no helper field, the first android.hardware.Camera
        // field decides.
        for (Field f : activity.getClass().getDeclaredFields()) {
            if (f.getType() == Camera2Helper.class) {
                f.setAccessible(true);
                Camera2Helper helper = (Camera2Helper) f.get(activity);
                Camera2Listener listener = helper == null ? null : ReflectionHelpers.getField(helper, "camera2Listener");
                if (listener == null) return;
                android.util.Size size = ReflectionHelpers.getField(helper, "mPreviewSize");
                int w = size.getWidth(), h = size.getHeight();
                // Y, U and V planes for one preview frame; U and V are a quarter of Y's size, and
                // 128 there means no colour, so frames are grey.
                byte[] y = new byte[w * h], u = new byte[w * h / 4], v = new byte[w * h / 4];
                Arrays.fill(u, (byte) 128);
                Arrays.fill(v, (byte) 128);
                for (int r = 0; r < h; r++) for (int c = 0; c < w; c++) {
                    int face = c * count / w; // the face in this column's share of the width
                    // Each face is a disk centred in its column band; the row offset is scaled by
                    // 1.3. For w 640, h 480 and count 2, bands are 320 wide, centres fall at 160
                    // and 480, and the radius is min(134.4, 128) = 128 pixels.
                    boolean inFace = count > 0 && Math.hypot(c - w * (face + .5) / count, (r - h / 2.0) * 1.3) < Math.min(h * .28, w * .4 / count);
                    // Luma 200 inside a face and 30 outside give the bright faces on a dark frame.
                    y[r * w + c] = (byte) (inFace ? 200 : 30);
                }
                for (int run = 0; run < 2; run++) {
                    for (int i = 0; i < 10; i++) listener.onPreview(y, u, v, size, w);
                    // After each run of ten frames, a real 1.5 s for the helper's work off the
                    // main thread, then 300 ms of looper time for what it posts back.
                    Thread.sleep(1500);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                }
                return;
            }
            if (f.getType() != android.hardware.Camera.class) continue;
            f.setAccessible(true);
            android.hardware.Camera camera = (android.hardware.Camera) f.get(activity);
            // Faces are only reported while the camera's face detection is running; otherwise
            // nothing is sent.
            if (camera == null || !ReflectionHelpers.<Boolean>getField(camera, "mFaceDetectionRunning")) return;
            android.hardware.Camera.Face[] faces = new android.hardware.Camera.Face[count];
            for (int i = 0; i < count; i++) {
                faces[i] = new android.hardware.Camera.Face();
                // The face rect is in the camera face coordinate space of -1000 to 1000, so each
                // face covers the middle fifth of the frame; 90 is a score within that API's 1 to
                // 100 range.
                faces[i].rect = new android.graphics.Rect(-200, -200, 200, 200);
                faces[i].score = 90;
            }
            ReflectionHelpers.<android.hardware.Camera.FaceDetectionListener>getField(camera, "mFaceListener").onFaceDetection(faces, camera);
        }
    }
}
