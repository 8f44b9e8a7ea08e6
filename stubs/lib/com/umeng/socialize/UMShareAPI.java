// Stand-in for Umeng share (socialize): platform sign-in; the sign-in service is not rebuilt, so getPlatformInfo plays WeChat's part plainly by handing the app's WXEntryActivity an authorization response with a fresh code.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    /**
     * Kept but never read here, so getPlatformInfo behaves the same whatever
     * isNeedAuthOnGetUserInfo was set to.
     */
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
        if (config != null) {
            this.shareConfig = config;
        }
    }

    /**
     * Signs in with the platform. For WeChat the WeChat app answers the app's
     * &lt;package&gt;.wxapi.WXEntryActivity with an authorization code (SendAuth.Resp, errCode 0)
     * through the open SDK's channel; the listener then gets the code under "code".
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
        }
        // Only WeChat is handled here; sign-in with QQ or Sina, which the Umeng service offers,
        // always ends in onError.
        if (platform != SHARE_MEDIA.WEIXIN) {
            if (listener != null) {
                listener.onError(platform, 0, new UnsupportedOperationException("sign-in with " + platform + " is not available"));
            }
            return;
        }
        String code = "wxcode-" + UUID.randomUUID();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.authResult = true;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Marks the intent as coming from WeChat, as IWXAPI.handleIntent checks.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        // No class name: the SDK targets <package>.wxapi.WXEntryActivity.
        args.bundle = bundle;
        args.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        // Started directly with startActivity rather than through a PendingIntent.
        args.launchMode = 0;
        MMessageActV2.send(activity, args);
        // onComplete fires at once, right after the send, and carries only the code; the profile
        // fields the service returns, such as name and icon URL, are never filled in here.
        if (listener != null) {
            Map<String, String> data = new HashMap<>();
            data.put("code", code);
            listener.onComplete(platform, 0, data);
        }
    }

    /** No platform screen is started for a result here, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Nothing is held for an activity here, so there is nothing to free. */
    public void release() {
    }
}
