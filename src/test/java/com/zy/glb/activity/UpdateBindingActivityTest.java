/*
 * Robolectric test of binding and unbinding WeChat on UpdateBindingActivity, run through the
 * WXEntryActivity hand-off. First a user is logged in on the test server, a package named
 * com.tencent.mm is installed in the shadow package manager and an event listener is created. The
 * binding row's background resource tells bound from unbound, and the server-side user detail and
 * the recorded event codes confirm each change.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zy.glb.R;
import com.zy.glb.TestSupport;
import com.zy.glb.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateBindingActivityTest {

    /**
     * Compares the resource id the background drawable was created from, read through its shadow,
     * instead of comparing drawables.
     */
    private static int icon(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void bindsWeChatThroughItsAuthorisationThenUnbinds() throws Exception {
        TestSupport.phone();
        StandInServer server = TestSupport.server();
        Account user = Account.login(server, "13800000031");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // The listener is created before the click, so it collects the event codes raised while
        // binding; code 6 must be among them.
        Account.Events events = new Account.Events();
        // As UserInfoActivity starts it for a user without WeChat.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateBindingActivity.class)
                .putExtra("data_0", JSON.toJSONString("2"));
        UpdateBindingActivity screen = Robolectric.buildActivity(UpdateBindingActivity.class, intent).setup().get();
        View binding = screen.findViewById(R.id.binding_wx);
        assertEquals(R.mipmap.binding_no, icon(binding));

        binding.performClick();
        TestSupport.settle();
        // WeChat answers the app's entry activity, as the system starts it.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Running WXEntryActivity with that intent completes the authorisation. After the settle,
        // the row shows binding_yes and the server holds whetherBinWx as "1".
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        TestSupport.settle();
        assertEquals(R.mipmap.binding_yes, icon(binding));
        assertEquals("1", user.detail().getString("whetherBinWx"));
        assertTrue(events.codes.contains(6));

        // Clicking the bound row asks for confirmation. Confirming unbinds, which switches the
        // icon back to binding_no, shows the toast and stores whetherBinWx as "2".
        binding.performClick();
        TestSupport.view(R.id.dialog_confirm_btn).performClick();
        TestSupport.settle();
        assertEquals(R.mipmap.binding_no, icon(binding));
        assertEquals("微信解绑成功", Account.toast());
        assertEquals("2", user.detail().getString("whetherBinWx"));
    }
}
