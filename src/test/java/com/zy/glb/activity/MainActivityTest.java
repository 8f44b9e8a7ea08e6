package com.zy.glb.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.widget.MySurfaceView;

import stubserver.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        server = TestSupport.server();
    }

    /**
     * Builds the screen and settles, so the version check's answer and any update dialog are in
     * place before the test reads them.
     */
    private MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        return main;
    }

    /**
     * Reads text through TestSupport.view, which is how these tests reach the update dialog's
     * views.
     */
    private static String text(int id) {
        return ((TextView) TestSupport.view(id)).getText().toString();
    }

    /**
     * Where the download must end up: glb-1.1.0.apk in the public Downloads directory.
     */
    private static File download() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "glb-1.1.0.apk");
    }

    @Test
    public void startVideoLoops() {
        MainActivity main = launch();
        // Three seconds of fake time is three times the video's length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The video lasts 1 s: only a looping player still plays.
        assertTrue(((MySurfaceView) main.findViewById(R.id.surface_view)).getMediaPlayer().isPlaying());
    }

    @Test
    public void leftOpensGuestModeRightOpensLoginBackStays() {
        MainActivity main = launch();
        main.findViewById(R.id.btn_left).performClick();
        Intent guest = shadowOf(main).getNextStartedActivity();
        assertEquals(LockTimeActivity.class.getName(), guest.getComponent().getClassName());
        assertEquals("游客模式", JSON.parseObject(guest.getStringExtra("data_0"), String.class));

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        main.findViewById(R.id.btn_right).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back is swallowed, so the start screen stays.
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }

    @Test
    public void newerVersionShowsItsDialogThatMayBeIgnored() {
        launch();
        // By default the server offers 1.1.0 as an optional update; its size and notes fill the
        // dialog.
        assertEquals("1.1.0版本更新", text(R.id.update__title));
        assertEquals("新版本大小：0.1MB", text(R.id.update_size));
        assertEquals("更新内容：\n1. 新增宝宝房套装\n2. 修复已知问题", text(R.id.update_info));
        TestSupport.view(R.id.ignore).performClick();
        assertNull(TestSupport.view(R.id.update));
    }

    @Test
    public void forcedUpdateCannotBeIgnored() {
        // With "1" as its second argument the offered update hides the ignore button.
        server.setLatestApp("1.2", "1");
        launch();
        assertEquals("1.2版本更新", text(R.id.update__title));
        assertEquals(View.GONE, TestSupport.view(R.id.ignore).getVisibility());
    }

    @Test
    public void currentAppGetsNoDialog() {
        // Offering 1.0.0 with "0" shows no dialog, so the app counts as current.
        server.setLatestApp("1.0.0", "0");
        launch();
        assertNull(TestSupport.view(R.id.update));
    }

    @Test
    public void updateWithStorageGrantedDownloadsAndInstalls() throws Exception {
        MainActivity main = launch();
        TestSupport.view(R.id.update).performClick();
        TestSupport.answerPermissions(main, true);
        // The progress shows while the download's answers come in, then the result animation ends.
        List<String> progress = new ArrayList<>();
        // Runs one main-looper task at a time, sleeping 10 ms so the download's answers can
        // arrive, and records the progress text after each task. It stops once the update button
        // is visible again, or after 300 rounds, roughly 3 s.
        for (int i = 0; i < 300 && TestSupport.view(R.id.update).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
            progress.add(text(R.id.progress_view));
        }
        assertTrue(progress.contains("更新进度：100%"));
        assertEquals("安装", text(R.id.update));
        // The saved file must match the server's copy byte for byte.
        byte[] apk = Files.readAllBytes(new File("stubs/server/files/apk/glb-1.1.0.apk").toPath());
        assertArrayEquals(apk, Files.readAllBytes(download().toPath()));
        assertInstalls(main, apk);

        // A second press on the finished button starts the same install intent again.
        TestSupport.view(R.id.update).performClick();
        TestSupport.settle();
        assertInstalls(main, apk);
    }

    private static void assertInstalls(MainActivity main, byte[] apk) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // try-with-resources closes the cursor even when an assertion inside fails.
        try (Cursor c = main.getContentResolver().query(intent.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("glb-1.1.0.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void refusedStorageShowsToastAndDownloadsNothing() {
        MainActivity main = launch();
        TestSupport.view(R.id.update).performClick();
        TestSupport.answerPermissions(main, false);
        TestSupport.settle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom);
        assertEquals("请授权访问存储空间权限，否则App无法更新！", toast.getText().toString());
        // Refusing storage writes no file and keeps the update button visible.
        assertFalse(download().exists());
        assertEquals(View.VISIBLE, TestSupport.view(R.id.update).getVisibility());
    }

    @Test
    public void serverDownLeavesTheScreenQuietly() {
        // The server is stopped before launch, so the version check fails and leaves no dialog and
        // no toast.
        server.stop();
        MainActivity main = launch();
        assertFalse(main.isFinishing());
        assertNull(TestSupport.view(R.id.update));
        assertNull(ShadowToast.getLatestToast());
    }
}
