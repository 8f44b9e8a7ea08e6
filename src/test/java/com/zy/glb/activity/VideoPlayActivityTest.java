/*
 * Covers the video play screen and provides helpers that other tests in this package call. video
 * builds the bean the lists pass on, and play opens the screen with that bean in the data_0 extra.
 * surface and until drive the looper until the player reaches a state. login creates a user with a
 * baby on the server and stores the token and user in preferences, call makes raw HTTP requests to
 * port 8765, and toast reads the custom toast's text. The tests check the played URL and kernel,
 * collect toggling as seen on the server, downloading through CountDownService, and casting to a
 * TV that LelinkSourceSDK lists.
 */
package com.zy.glb.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.bean.VideoDataBean;
import com.zy.glb.manager.DeviceManager;
import com.zy.glb.service.CountDownService;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.widget.kernel.JZMediaIjk;
import com.zy.glb.widget.video.AppVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.jzvd.Jzvd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * The URL the player is expected to receive for media 1001 is the file path plus an egg query
     * that carries the media id. Downloads are queued under this same URL.
     */
    static final String URL_1001 = "http://127.0.0.1:8765/files/videos/m1001.mp4?egg=1001";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        server = TestSupport.server();
    }

    /** The video as the lists hand it on. */
    public static VideoDataBean video(String mediaId, String title) {
        VideoDataBean v = new VideoDataBean();
        v.setMediaId(mediaId);
        v.setTitle(title);
        v.setType("1");
        // The cover URL is built from the media id, so media 1001 gets files/covers/m1001.png.
        v.setImageUrl("http://127.0.0.1:8765/files/covers/m" + mediaId + ".png");
        return v;
    }

    public static VideoPlayActivity play(VideoDataBean video) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        i.putExtra("data_0", JSON.toJSONString(video));
        VideoPlayActivity a = Robolectric.buildActivity(VideoPlayActivity.class, i).setup().get();
        TestSupport.settle();
        return a;
    }

    /** The phone gives the player's TextureView its surface. */
    public static void surface(Jzvd player) throws InterruptedException {
        // TestSupport.surfaces takes the activity, which is the player's context. until then waits
        // for STATE_PLAYING, but it gives up quietly when time runs out.
        TestSupport.surfaces((Activity) player.getContext());
        until(() -> player.state == Jzvd.STATE_PLAYING);
    }

    /** Runs the main looper in small steps until the condition holds (the player has its own thread), ~10 s at most. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Each of up to 400 rounds advances the looper by 50 ms and then sleeps 25 ms of real
        // time, which gives the player's own thread a chance to post its work. until never fails
        // on its own, so callers assert the state afterwards.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    /** Signs a user with a baby in on the server and keeps the token and user as the login screens do. */
    public static void login(StandInServer server) throws IOException {
        String phone = "13900000010";
        call("POST", "app/login/sendCode?phone=" + phone, null);
        // The SMS code is read back with server.smsCodeFor for this phone. The data field of
        // regLogin is the token that every later call sends.
        String token = JSON.parseObject(call("POST", "app/login/regLogin?phone=" + phone + "&code=" + server.smsCodeFor(phone), null)).getString("data");
        call("POST", "baby/saveBaby?nickName=Bao&sex=1", token);
        // The detail is fetched after saveBaby, so the stored user already includes babyResult,
        // which VideoCommentActivityTest later edits.
        JSONObject user = JSON.parseObject(call("GET", "user/userDetail", token)).getJSONObject("data");
        Application app = RuntimeEnvironment.getApplication();
        SpUtil.putString(app, "token存储", token);
        SpUtil.putObject(app, "用户/宝贝信息", user.toJavaObject(UserDetailBean.class));
    }

    static String call(String method, String path, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
        c.setRequestMethod(method);
        // Requests without a token, such as sendCode and regLogin, go out with no token header.
        if (token != null) c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream()) {
            // For an error status of 400 or above, getInputStream throws IOException, so a failed
            // request fails the test at this call.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The text of the app's latest (custom-view) toast. */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom)).getText().toString();
    }

    @Test
    public void detailPlaysTheServersUrlOnTheIjkKernel() throws Exception {
        VideoPlayActivity a = play(video("1001", "No.1 儿歌1"));
        AppVideoPlayer p = a.findViewById(R.id.jz_video);
        // The title shown is the media id in the 【】 brackets, followed by the title.
        assertEquals("【1】No.1 儿歌1", ((TextView) p.findViewById(R.id.video_name)).getText().toString());
        assertEquals(URL_1001, p.jzDataSource.getCurrentUrl());
        assertTrue(p.mediaInterface instanceof JZMediaIjk);
        surface(p);
        assertEquals(Jzvd.STATE_PLAYING, p.state);
    }

    @Test
    public void collectIsToggledOnTheServer() throws Exception {
        login(server);
        VideoPlayActivity a = play(video("1001", "No.1 儿歌1"));
        String token = SpUtil.getString(a, "token存储");
        View collect = a.findViewById(R.id.top_right_four);

        collect.performClick();
        TestSupport.settle();
        assertEquals("收藏成功", toast());
        // The server's collect page is checked as well as the toast, which proves the change
        // reached the server. After the second click, the id must not appear anywhere in the
        // response.
        assertTrue(call("GET", "app/commentReply/MediaCollectPage/page", token).contains("\"mediaId\":\"1001\""));
        collect.performClick();
        TestSupport.settle();
        assertEquals("取消成功", toast());
        assertFalse(call("GET", "app/commentReply/MediaCollectPage/page", token).contains("1001"));
    }

    @Test
    public void downloadIsQueuedFetchedAndMarked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoPlayActivity a = play(video("1001", "No.1 儿歌1"));
        AppVideoPlayer p = a.findViewById(R.id.jz_video);
        // The cover is loaded first so the download can store a cover image too, which is checked
        // at the end. The next test covers a cover that never loads.
        until(() -> p.posterImageView.getDrawable() instanceof BitmapDrawable);
        ImageView icon = p.findViewById(R.id.top_right_download);
        icon.performClick();

        // The queue entry is the media id, the literal glb_egg, and the play URL, all joined into
        // one string.
        assertEquals(Collections.singletonList("1001glb_egg" + URL_1001), SpUtil.getList(app, "视频下载"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CountDownService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the service has to be run by hand here.
        TestSupport.runService(service);
        until(() -> icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.cache_yes_bai);
        assertEquals(R.mipmap.cache_yes_bai, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // 1881 is the byte length expected for media 1001's file once it has been saved locally.
        assertEquals(1881, new File(App.getInstance().localVideoPath("1001")).length());
        // When the download finishes, the queue entry is removed, a text file for 1001 holds the
        // title, and a cover image path exists for it.
        assertTrue(SpUtil.getList(app, "视频下载").isEmpty());
        assertTrue(AppUtils.readTextFile("1001").contains("No.1 儿歌1"));
        assertFalse(AppUtils.localVideoImagePath(AppUtils.getVideoImagePathList(), "1001").isEmpty());
    }

    @Test
    public void downloadIsQueuedWhenTheCoverDidNotLoad() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoDataBean video = video("1001", "No.1 儿歌1");
        // This cover URL does not load, yet tapping download must still queue the same entry.
        video.setImageUrl("http://127.0.0.1:8765/files/covers/none.png");
        play(video).findViewById(R.id.top_right_download).performClick();
        assertEquals(Collections.singletonList("1001glb_egg" + URL_1001), SpUtil.getList(app, "视频下载"));
    }

    @Test
    public void castsToATvThatThePlayerFollows() throws Exception {
        VideoPlayActivity a = play(video("1001", "No.1 儿歌1"));
        AppVideoPlayer p = a.findViewById(R.id.jz_video);
        surface(p);
        // A TV on the network; it reads the length (2 s) of what it is sent.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(URL_1001, new HashMap<>()), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // chooseTv expects this device name in the dialog's first row, and the prompt repeats it.
        LelinkSourceSDK.addDeviceForTest(new LelinkServiceInfo("客厅电视"));
        View projection = p.findViewById(R.id.tv_pattern_layout);

        chooseTv(p);
        assertEquals(View.VISIBLE, projection.getVisibility());
        assertEquals("正在投屏到 客厅电视", ((TextView) p.findViewById(R.id.prompt)).getText().toString());
        // While casting, the start button pauses and resumes playback on the TV, and the player's
        // state follows.
        p.startButton.performClick();
        TestSupport.settle();
        assertEquals(Jzvd.STATE_PAUSE, p.state);
        p.startButton.performClick();
        until(() -> p.currentTimeTextView.getText().toString().equals("00:01"));
        assertEquals(Jzvd.STATE_PLAYING, p.state);
        // When the 2 s clip finishes, the player moves to auto-complete and the projection layout
        // is hidden.
        until(() -> p.state == Jzvd.STATE_AUTO_COMPLETE);
        assertEquals("00:02", p.currentTimeTextView.getText().toString());
        assertEquals(View.GONE, projection.getVisibility());

        // Casting is chosen again so that exit_tv_btn can be checked. It clears DeviceManager's
        // selected device and hides the layout.
        chooseTv(p);
        p.findViewById(R.id.exit_tv_btn).performClick();
        TestSupport.settle();
        assertNull(DeviceManager.getInstance().getSelectInfo());
        assertEquals(View.GONE, projection.getVisibility());
    }

    /** The cast button, then the TV the device dialog lists. */
    private static void chooseTv(AppVideoPlayer p) {
        p.findViewById(R.id.top_right_one).performClick();
        TestSupport.settle();
        // Only the first row is read and clicked, so the list must hold only the one TV added by
        // the test.
        RecyclerView devices = (RecyclerView) TestSupport.view(R.id.recycler_grid);
        assertEquals("客厅电视", ((TextView) devices.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        devices.getChildAt(0).performClick();
        TestSupport.settle();
    }
}
