package com.zy.glb.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.bean.Event;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.widget.picker.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stubserver.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private StandInServer server;
    private Account user;
    private UserInfoActivity screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        server = TestSupport.server();
        user = Account.login(server, "13800000041");
        // As HomeActivity starts it, with the user it loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("data_0", user.detail().toJSONString());
        screen = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TestSupport.settle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        TestSupport.view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user drags a picker's wheel by this many items (up: later items). */
    private static void drag(int id, int items) throws Exception {
        LoopView wheel = (LoopView) TestSupport.view(id);
        Field f = LoopView.class.getDeclaredField("itemHeight");
        f.setAccessible(true);
        float y = wheel.getHeight() / 2f, to = y - items * f.getInt(wheel);
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    public void editedProfileIsSavedWithThePickersValues() throws Exception {
        assertEquals("138****0041", text(R.id.number_btn));
        assertEquals("未绑定", text(R.id.wx_number));
        assertEquals("保密", text(R.id.gender_btn));
        Account.Events events = new Account.Events();

        ((EditText) screen.findViewById(R.id.nickname_edit)).setText("小米妈妈");
        click(R.id.gender_btn);
        drag(R.id.loop_data, -1);
        click(R.id.tv_gender_ok);
        click(R.id.birthday_btn);
        drag(R.id.loop_year, 1);
        click(R.id.tv_ok);
        assertEquals("女", text(R.id.gender_btn));
        assertEquals("2018-1-1", text(R.id.birthday_btn));
        click(R.id.submit_btn);
        TestSupport.settle();

        JSONObject saved = user.detail();
        assertEquals("小米妈妈", saved.getString("username"));
        assertEquals("2", saved.getString("sex"));
        assertEquals("2018-1-1", saved.getString("birthday"));
        assertEquals("保存成功", Account.toast());
        assertTrue(events.codes.contains(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pickedAvatarIsUploadedAndBecomesTheHeadUrl() throws Exception {
        File picture = new File(screen.getCacheDir(), "cut.png");
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));

        click(R.id.avatar_btn);
        click(R.id.album);
        // The user allows the camera and storage.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", picker.getComponent().getClassName());

        // The picker's part: the picture chosen and cut round.
        LocalMedia media = new LocalMedia();
        media.setPath("content://media/external/images/media/7");
        media.setMimeType("image/png");
        media.setWidth(64);
        media.setHeight(64);
        media.setCut(true);
        media.setCutPath(picture.getPath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        assertEquals(64, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.avatar_image)).getDrawable()).getBitmap().getWidth());

        click(R.id.submit_btn);
        TestSupport.settle();
        String headUrl = user.detail().getString("headUrl");
        assertTrue(headUrl, headUrl.startsWith("http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/"));
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        try (InputStream in = new URL(headUrl).openStream()) {
            in.transferTo(served);
        }
        assertArrayEquals(Files.readAllBytes(picture.toPath()), served.toByteArray());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rowsOpenTheirScreensAndANewNumberShows() {
        click(R.id.number_btn);
        click(R.id.update_number);
        assertEquals(UpdateNumberActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(R.id.wx_number);
        Intent binding = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpdateBindingActivity.class.getName(), binding.getComponent().getClassName());
        assertEquals("\"2\"", binding.getStringExtra("data_0"));

        EventBusUtil.sendEvent(new Event<>(2, "13900000041"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("139****0041", text(R.id.number_btn));
    }
}
