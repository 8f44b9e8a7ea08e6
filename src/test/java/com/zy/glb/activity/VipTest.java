/*
 * Drives the VIP screens under Robolectric against the test server from TestSupport. Each test
 * logs in a fresh account and collects the event codes posted on the bus through Account.Events.
 * The payment outcome is switched by PayTask's paid flag, which is static. tearDown therefore
 * clears that flag and unregisters the listener, so no test leaks into the next. Activities are
 * built through start, which settles pending work so that network answers and grid layout are done
 * before views are read. Every click that sends a request is followed by another settle for the
 * same reason.
 */
package com.zy.glb.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import com.zy.glb.bean.UserDetailBean;
import com.zy.glb.dialog.BuyVIPDialog;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: VIP purchase (VIPActivity, BuyVIPActivity, BuyVIPDialog) and the share sheet. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    /**
     * Session made in setUp; its token and detail() are read back to check what the server holds
     * for the user, not just what a screen shows.
     */
    private Account account;
    private Account.Events events;

    @Before
    public void setUp() throws Exception {
        TestSupport.phone();
        account = Account.login(TestSupport.server(), "13800000008");
        events = new Account.Events();
    }

    @After
    public void tearDown() {
        // A listener left on the bus would keep collecting codes posted by later tests, so events
        // is taken off before the next setUp makes a new one.
        EventBusUtil.unregister(events);
        // The paid flag is static in PayTask and outlives the test within the JVM. Without this
        // reset, an unpaid-order test run after a paid one would see its payment succeed.
        PayTask.setPaidForTest(false);
    }

    /**
     * setup() runs create, start and resume; the settle then lets requests made on creation
     * answer, so the grid already holds its plans when the test reads it.
     */
    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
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

    /**
     * The grid must be laid out: findViewHolderForAdapterPosition gives null for a position with
     * no bound holder, and this line then throws NullPointerException.
     */
    private static void choosePlan(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_bg).performClick();
    }

    @Test
    public void pricesShownMonthFirstAndAPlanChosen() {
        VIPActivity vip = start(VIPActivity.class);
        // With nothing tapped yet the user is not VIP: a join prompt, a subscribe button and no
        // expiry date.
        assertEquals("加入会员体验更多内容", text(vip, R.id.tips_timer));
        assertEquals("立即订阅", text(vip, R.id.renew_btn));
        assertEquals(View.GONE, vip.findViewById(R.id.vip_time).getVisibility());
        RecyclerView grid = grid(vip);
        // Position 2 is the year plan, 198 against a marked price of 360; the renew tips name one
        // month because tile 0, the month plan, starts selected.
        View year = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("198", ((TextView) year.findViewById(R.id.price)).getText().toString());
        assertEquals("360", ((TextView) year.findViewById(R.id.marking_price)).getText().toString());
        assertEquals("到期后自动续费1个月，可随时取消", text(vip, R.id.renew_tips));

        // Tapping tile 1 moves selection off tile 0 in the adapter's data, so only one plan is
        // selected at a time, and the tips switch to three months.
        choosePlan(grid, 1);
        List<BuyVipBean> plans = ((BaseQuickAdapter<BuyVipBean, ?>) grid.getAdapter()).getData();
        assertFalse(plans.get(0).isSelect());
        assertTrue(plans.get(1).isSelect());
        assertEquals("到期后自动续费3个月，可随时取消", text(vip, R.id.renew_tips));
    }

    @Test
    public void unpaidOrderFailsAndLeavesTheUserWithoutVip() throws Exception {
        VIPActivity vip = start(VIPActivity.class);
        // PayTask answers resultStatus 4000 because the paid flag is off, so no notify reaches the
        // server.
        vip.findViewById(R.id.renew_btn).performClick();
        TestSupport.settle();

        assertEquals("支付失败", Account.toast());
        assertTrue(events.codes.isEmpty());
        // isVip is read from the server through detail(), proving that the failed payment changed
        // nothing there.
        assertEquals("0", account.detail().getString("isVip"));
        assertEquals("立即订阅", text(vip, R.id.renew_btn));
    }

    @Test
    public void paidOrderReloadsTheUserAndShowsVipForThePlan() {
        PayTask.setPaidForTest(true);
        VIPActivity vip = start(VIPActivity.class);
        // Plan 1 is the three-month plan, which is why the expected expiry below is today plus
        // three months.
        choosePlan(grid(vip), 1);
        vip.findViewById(R.id.renew_btn).performClick();
        TestSupport.settle();

        assertEquals("支付成功", Account.toast());
        // The first two codes must be exactly 1 and then 7, in that order.
        assertEquals(List.of(1, 7), events.codes.subList(0, 2));  // screens still open may answer with more
        assertEquals("我的会员到期日：", text(vip, R.id.tips_timer));
        assertEquals("立即续费", text(vip, R.id.renew_btn));
        // Expected date: today plus three calendar months, in the yyyy-MM-dd form that vip_time
        // shows.
        Calendar until = Calendar.getInstance();
        until.add(Calendar.MONTH, 3);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(until.getTime()), text(vip, R.id.vip_time));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_time).getVisibility());
    }

    @Test
    public void expiryOfTheUserHomePassesShowsItsMonth() throws Exception {
        // vip() makes the user VIP on the server, so detail() carries a vipTime; its first ten
        // characters are the date the screen must show.
        account.vip();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIPActivity.class)
                .putExtra("data_0", account.detail().toJSONString());
        // Only create() runs and nothing is settled, so the shown date can only come from the
        // data_0 extra read in onCreate.
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class, intent).create().get();
        assertEquals(account.detail().getString("vipTime").substring(0, 10), text(vip, R.id.vip_time));
    }

    @Test
    public void buyVipSuccessClosesTheOtherScreensAndOpensLockTime() {
        PayTask.setPaidForTest(true);
        // A plain activity added to App's list plays a screen opened earlier; a paid purchase must
        // finish it as well as BuyVIPActivity.
        Activity earlier = Robolectric.buildActivity(Activity.class).setup().get();
        App.getInstance().addActivity(earlier);
        BuyVIPActivity buy = start(BuyVIPActivity.class);
        buy.findViewById(R.id.renew_btn).performClick();
        TestSupport.settle();

        assertEquals("支付成功", Account.toast());
        // On this screen a paid purchase posts code 10 first, unlike the 1 and 7 posted by
        // VIPActivity.
        assertEquals(10, (int) events.codes.get(0));
        assertTrue(earlier.isFinishing());
        assertTrue(buy.isFinishing());
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(LockTimeActivity.class.getName(), next.getComponent().getClassName());
        // data_0 extras carry JSON, so the string is parsed back before it is compared.
        assertEquals("注册/直接购买模式", JSON.parseObject(next.getStringExtra("data_0"), String.class));
    }

    @Test
    public void buyVipSuccessUnderNavigationOpensNoLockTime() {
        PayTask.setPaidForTest(true);
        // With NavigationActivity open underneath, the same paid purchase still finishes
        // BuyVIPActivity but starts no further screen.
        start(NavigationActivity.class);
        BuyVIPActivity buy = start(BuyVIPActivity.class);
        buy.findViewById(R.id.renew_btn).performClick();
        TestSupport.settle();

        assertEquals(10, (int) events.codes.get(0));
        assertTrue(buy.isFinishing());
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void buyVipDialogOnALockedVideoAsksForLoginThenUnlocks() {
        VideoStyleOneActivity host = start(VideoStyleOneActivity.class);
        RecyclerView list = host.findViewById(R.id.recycler_grid);
        // Row 1 of the host's list is VIP only, so tapping its play button opens the purchase
        // dialog instead of playing.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_paly).performClick();  // VIP only
        TestSupport.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BuyVIPDialog && dialog.isShowing());
        assertEquals("25", ((TextView) ((RecyclerView) dialog.findViewById(R.id.recycler_grid))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price)).getText().toString());

        // With an empty token, the button sends the user to LoginActivity and the dialog stays
        // open. With the account's token stored, the same tap starts UnlockingActivity and
        // dismisses the dialog.
        SpUtil.putString(host, "token存储", "");
        dialog.findViewById(R.id.renew_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isShowing());

        SpUtil.putString(host, "token存储", account.token);
        dialog.findViewById(R.id.renew_btn).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(UnlockingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("购买会员模式", JSON.parseObject(next.getStringExtra("data_0"), String.class));
        assertFalse(dialog.isShowing());
    }

    /** Opens the share sheet from the invite button and taps one tile. */
    private static void shareTile(Activity a, int position) {
        // The sheet's grid is found through TestSupport.view, not a.findViewById. Each settle lets
        // the sheet appear and then the tapped share finish.
        a.findViewById(R.id.vip_invite_btn).performClick();
        TestSupport.settle();
        ((RecyclerView) TestSupport.view(R.id.recycler_grid)).findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.settle();
    }

    @Test
    public void inviteSharesToAnInstalledClientAndCopiesTheLink() {
        BuyVIPActivity buy = start(BuyVIPActivity.class);
        shareTile(buy, 0);
        // Tile 0 needs the package com.tencent.mm; with none installed, the share stops at this
        // toast.
        assertEquals("未安装微信", Account.toast());

        // Both the storage permissions and the installed package are in place before the second
        // tap, which then reports success.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(buy.getPackageManager()).installPackage(wechat);
        shareTile(buy, 0);
        assertEquals("分享成功", Account.toast());

        // Right after registration the user's details are not stored yet: the link names no user.
        ClipboardManager clip = (ClipboardManager) buy.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tile 5 copies the share link. With no user details stored, the link ends at mediaId=
        // with no id parameter; once a UserDetailBean with userId u8 is saved, &id=u8 is appended.
        shareTile(buy, 5);
        assertEquals("复制成功", Account.toast());
        assertEquals("https://app-host.example/dist/#/share?mediaId=", clip.getPrimaryClip().getItemAt(0).getText().toString());
        UserDetailBean user = new UserDetailBean();
        user.setUserId("u8");
        SpUtil.putObject(buy, "用户/宝贝信息", user);
        shareTile(buy, 5);
        assertEquals("https://app-host.example/dist/#/share?mediaId=&id=u8", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
