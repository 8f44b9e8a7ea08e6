package com.zy.glb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.bean.BuyVipBean;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.PayCostBean;
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.dialog.BuyVIPDialog;
import com.zy.glb.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: VIP purchase (VIPActivity, BuyVIPActivity, BuyVIPDialog) and the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private static final String PHONE = "13800000008";
    private StandInServer server;
    private String token;
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void on(Event<?> event) {
        events.add(event.getCode());
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        server = TestSupport.server();
        call("POST", "app/login/sendCode", "phone=" + PHONE);
        token = call("POST", "app/login/regLogin", "phone=" + PHONE + "&code=" + server.smsCodeFor(PHONE)).getString("data");
        SpUtil.putString(RuntimeEnvironment.getApplication(), "token存储", token);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        PayTask.setPaidForTest(false);
    }

    /** A request to the stand-in server as the app makes it; the answer's envelope. */
    private JSONObject call(String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    private <T extends Activity> T start(Class<T> type, Object... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < args.length; i++) intent.putExtra("data_" + i, JSON.toJSONString(args[i]));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.settle();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The plan tiles of a VIP screen's grid. */
    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.recycler_grid);
    }

    private static void choosePlan(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_bg).performClick();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_custom)).getText().toString();
    }

    @Test
    public void pricesShownMonthFirstAndAPlanChosen() {
        VIPActivity vip = start(VIPActivity.class);
        assertEquals("加入会员体验更多内容", text(vip, R.id.tips_timer));
        assertEquals("立即订阅", text(vip, R.id.renew_btn));
        assertEquals(View.GONE, vip.findViewById(R.id.vip_time).getVisibility());
        RecyclerView grid = grid(vip);
        View year = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("198", ((TextView) year.findViewById(R.id.price)).getText().toString());
        assertEquals("360", ((TextView) year.findViewById(R.id.marking_price)).getText().toString());
        assertEquals("到期后自动续费1个月，可随时取消", text(vip, R.id.renew_tips));

        choosePlan(grid, 1);
        List<BuyVipBean> plans = ((BaseQuickAdapter<BuyVipBean, ?>) grid.getAdapter()).getData();
        assertFalse(plans.get(0).isSelect());
        assertTrue(plans.get(1).isSelect());
        assertEquals("到期后自动续费3个月，可随时取消", text(vip, R.id.renew_tips));
    }

    @Test
    public void unpaidOrderFailsAndLeavesTheUserWithoutVip() throws Exception {
        VIPActivity vip = start(VIPActivity.class);
        vip.findViewById(R.id.renew_btn).performClick();
        TestSupport.settle();

        assertEquals("支付失败", toast());
        assertTrue(events.isEmpty());
        assertEquals("0", call("GET", "user/userDetail", null).getJSONObject("data").getString("isVip"));
        assertEquals("立即订阅", text(vip, R.id.renew_btn));
    }

    @Test
    public void paidOrderReloadsTheUserAndShowsVipForThePlan() {
        PayTask.setPaidForTest(true);
        VIPActivity vip = start(VIPActivity.class);
        choosePlan(grid(vip), 1);
        vip.findViewById(R.id.renew_btn).performClick();
        TestSupport.settle();

        assertEquals("支付成功", toast());
        assertEquals(List.of(1, 7), events);
        assertEquals("我的会员到期日：", text(vip, R.id.tips_timer));
        assertEquals("立即续费", text(vip, R.id.renew_btn));
        Calendar until = Calendar.getInstance();
        until.add(Calendar.MONTH, 3);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(until.getTime()), text(vip, R.id.vip_time));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_time).getVisibility());
    }

    @Test
    public void buyVipSuccessClosesTheOtherScreensAndOpensLockTime() {
        PayTask.setPaidForTest(true);
        Activity earlier = Robolectric.buildActivity(Activity.class).setup().get();
        App.getInstance().addActivity(earlier);
        BuyVIPActivity buy = start(BuyVIPActivity.class);
        buy.findViewById(R.id.renew_btn).performClick();
        TestSupport.settle();

        assertEquals("支付成功", toast());
        assertEquals(List.of(10), events);
        assertTrue(earlier.isFinishing());
        assertTrue(buy.isFinishing());
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(LockTimeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("注册/直接购买模式", JSON.parseObject(next.getStringExtra("data_0"), String.class));
    }

    @Test
    public void buyVipSuccessUnderNavigationOpensNoLockTime() {
        PayTask.setPaidForTest(true);
        start(NavigationActivity.class);
        BuyVIPActivity buy = start(BuyVIPActivity.class);
        buy.findViewById(R.id.renew_btn).performClick();
        TestSupport.settle();

        assertEquals(List.of(10), events);
        assertTrue(buy.isFinishing());
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void buyVipDialogAsksForLoginThenUnlocks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BuyVIPDialog dialog = new BuyVIPDialog(host);
        PayCostBean cost = JSON.parseObject("{monthFee:'30.00',monthDisscount:'25.00',quarterFee:'90',quarterDisscount:'68',annualFee:'360',annualDisscount:'198'}", PayCostBean.class);
        dialog.setApiVipData(cost);
        dialog.show();
        TestSupport.settle();
        assertEquals("25", ((TextView) ((RecyclerView) TestSupport.view(R.id.recycler_grid))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price)).getText().toString());

        SpUtil.putString(host, "token存储", "");
        TestSupport.view(R.id.renew_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isShowing());

        SpUtil.putString(host, "token存储", token);
        TestSupport.view(R.id.renew_btn).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(UnlockingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("购买会员模式", JSON.parseObject(next.getStringExtra("data_0"), String.class));
        assertFalse(dialog.isShowing());
    }

    /** Opens the share sheet from the invite button and taps one tile. */
    private static void shareTile(Activity a, int position) {
        a.findViewById(R.id.vip_invite_btn).performClick();
        TestSupport.settle();
        ((RecyclerView) TestSupport.view(R.id.recycler_grid)).findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.settle();
    }

    @Test
    public void inviteSharesToAnInstalledClientAndCopiesTheLink() {
        UserDetailBean user = new UserDetailBean();
        user.setUserId("u8");
        SpUtil.putObject(RuntimeEnvironment.getApplication(), "用户/宝贝信息", user);
        VIPActivity vip = start(VIPActivity.class);
        shareTile(vip, 0);
        assertEquals("未安装微信", toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(vip.getPackageManager()).installPackage(wechat);
        shareTile(vip, 0);
        assertEquals("分享成功", toast());

        shareTile(vip, 5);
        assertEquals("复制成功", toast());
        ClipboardManager clip = (ClipboardManager) vip.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://app-host.example/dist/#/share?mediaId=&id=u8", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
