/*
 * Robolectric tests of the profile editor UserInfoActivity. setUp logs in a fresh user and opens
 * the screen with that user's detail JSON in data_0. The tests edit fields through real clicks,
 * picker wheel drags, and the PictureSelector and uCrop activities. Each result is checked on
 * screen and in the server-side detail that Account.detail returns. click idles the main looper
 * after every tap, so a dialog or picker it opens is ready for the next tap.
 */
package com.zy.glb.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.yalantis.ucrop.UCropActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import stubserver.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    /**
     * All three are rebuilt in setUp for every test, so the server, the user and the screen always
     * belong together.
     */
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
        // Starts at the wheel's vertical centre and moves items times the private itemHeight. With
        // itemHeight 40 and items 1, the finger goes from y to y - 40; with items -1 it goes to y
        // + 40.
        float y = wheel.getHeight() / 2f, to = y - items * f.getInt(wheel);
        long t = SystemClock.uptimeMillis();
        // DOWN, MOVE and UP share the down time t, so they form one gesture. The event times step
        // forward one second each.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, to, 0));
    }

    @Test
    public void editedProfileIsSavedWithThePickersValues() throws Exception {
        // The phone is masked with digits four to seven starred, so 13800000041 shows as
        // 138****0041. WeChat shows as unbound and the gender as secret.
        assertEquals("138****0041", text(R.id.number_btn));
        assertEquals("未绑定", text(R.id.wx_number));
        assertEquals("保密", text(R.id.gender_btn));
        Account.Events events = new Account.Events();

        ((EditText) screen.findViewById(R.id.nickname_edit)).setText("小米妈妈");
        click(R.id.gender_btn);
        // One item down from "保密" selects "女", which is saved as sex "2".
        drag(R.id.loop_data, -1);
        click(R.id.tv_gender_ok);
        click(R.id.birthday_btn);
        // One item up on the year wheel gives 2018. Month and day stay at 1, so the birthday reads
        // "2018-1-1" and is saved in that form.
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
        // Saving raises event code 1 and finishes the screen.
        assertTrue(events.codes.contains(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void avatarShotFromThePickerIsCutUploadedAndBecomesTheHeadUrl() throws Exception {
        // The avatar row, then the album option, then granted permissions make the screen start
        // the picker. That intent is replayed as a real PictureSelectorActivity.
        click(R.id.avatar_btn);
        click(R.id.album);
        TestSupport.answerPermissions(screen, true); // the user allows the camera and storage
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        PictureSelectorActivity selector = Robolectric.buildActivity(PictureSelectorActivity.class, picker).setup().get();
        TestSupport.settle();

        // The picker's camera tile (the picker ignores a tap within 800 ms of its start): the camera app's photo
        // goes to the crop screen, whose cut goes back.
        Thread.sleep(1000);
        ((RecyclerView) selector.findViewById(com.luck.picture.lib.R.id.picture_recycler)).getChildAt(0).performClick();
        // The camera tile is child 0 of the picture grid, and tapping it starts an image-capture
        // intent.
        Intent camera = shadowOf(selector).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written to the output URI that the capture intent names.
        TestSupport.photo(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Results are handed back along the chain by hand: the camera result to the selector, then
        // the crop result to the selector, then the selector's result to the profile screen. Each
        // receiveResult must use the intent that was actually started.
        shadowOf(selector).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(selector).getNextStartedActivity();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        TestSupport.settle();
        shadowOf(cropper).clickMenuItem(com.luck.picture.lib.R.id.menu_crop);
        TestSupport.settle();
        shadowOf(selector).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(screen).receiveResult(picker, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The cut file's path is read from the selector's result. The avatar view must show a
        // bitmap equal, pixel for pixel, to that file decoded.
        File picture = new File(PictureSelector.obtainMultipleResult(shadowOf(selector).getResultIntent()).get(0).getCutPath());
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.avatar_image)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(picture.getPath())));

        server.stop();    // the upload fails: the loading goes, so the user can submit again
        click(R.id.submit_btn);
        TestSupport.settle();
        assertEquals("保存失败", Account.toast());
        // The loading dialog must be gone after the failed upload.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.start();
        click(R.id.submit_btn);
        TestSupport.settle();
        // After the server restarts, a second submit uploads the image. headUrl must point at the
        // server's default port, and it is passed as the assert message so a failure shows it.
        String headUrl = user.detail().getString("headUrl");
        assertTrue(headUrl, headUrl.startsWith("http://127.0.0.1:" + StandInServer.DEFAULT_PORT + "/"));
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        // Fetching headUrl must return exactly the bytes of the cut file.
        try (InputStream in = new URL(headUrl).openStream()) {
            in.transferTo(served);
        }
        assertArrayEquals(Files.readAllBytes(picture.toPath()), served.toByteArray());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rowsOpenTheirScreensAndANewNumberShows() {
        // The number row offers an update option that opens UpdateNumberActivity. The WeChat row
        // opens UpdateBindingActivity with data_0 set to the JSON string "2", the whetherBinWx
        // value of an unbound user.
        click(R.id.number_btn);
        click(R.id.update_number);
        assertEquals(UpdateNumberActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(R.id.wx_number);
        Intent binding = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpdateBindingActivity.class.getName(), binding.getComponent().getClassName());
        assertEquals("\"2\"", binding.getStringExtra("data_0"));

        // An event with code 2 carrying the new number updates the masked row to 139****0041 once
        // the looper has idled.
        EventBusUtil.sendEvent(new Event<>(2, "13900000041"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("139****0041", text(R.id.number_btn));
    }
}
