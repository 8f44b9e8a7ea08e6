/*
 * Shows whether the account is bound to WeChat and lets the user bind or unbind it. weChatBinding
 * starts from the intent value and then tracks the state, with "1" showing the bound icon. A tap
 * either asks to confirm unbinding or starts a WeChat authorisation request. Unbinding runs from
 * the dialog to onConfirm, the presenter and onNetWorkData action 4144. Binding runs from
 * authorisation to an event with code 3, then the presenter and action 4137, which also hides the
 * loading shown in onStart.
 */
package com.zy.glb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.bean.Event;
import com.zy.glb.dialog.NormalDialog;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.LogUtils;
import com.zy.glb.utils.ToastUtils;

import java.util.Map;

public class UpdateBindingActivity extends ActivityBaseAction implements NormalDialog.onBtnClickListener, UMAuthListener, NetWorkView {

    @BindView(R.id.top_title)
    TextView topTitle;

    @BindView(R.id.binding_wx)
    ImageView bindingState;
    /**
     * 三方登录类
     */
    private UMShareAPI mShareAPI;
    /**
     * 绑定状态
     */
    private String weChatBinding;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_binding;
    }

    /**
     * Returning true opts in to event delivery, so receiveEvent can get the code-3 event that
     * starts the bind request.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initView() {
        topTitle.setText("第三方账号绑定");
        mShareAPI = UMShareAPI.get(this);

        weChatBinding = getIntentObject(String.class);
        // Any value other than "1", including null, shows the unbound icon and sends a tap down
        // the bind path.
        bindingState.setBackgroundResource("1".equals(weChatBinding) ? R.mipmap.binding_yes : R.mipmap.binding_no);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onNetWorkData(int action, Object object) {
        switch (action) {
            // WeChat unbound
            case 4144:
                ToastUtils.showToast(this, "微信解绑成功");
                // Both outcomes send the same code-6 event through EventBusUtil before updating
                // the icon and state.
                EventBusUtil.sendEvent(new Event<>(6));
                bindingState.setBackgroundResource(R.mipmap.binding_no);
                weChatBinding = "0";
                break;
            // WeChat bound
            case 4137:
                EventBusUtil.sendEvent(new Event<>(6));
                bindingState.setBackgroundResource(R.mipmap.binding_yes);
                weChatBinding = "1";
                LoadingUtil.hideLoading();
                break;
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        if (event.getCode() == 3) {
            // String.valueOf passes the event data on as text and turns a null payload into "null"
            // instead of failing.
            getPresenter().getWxBindThird(String.valueOf(event.getData()));
        }
    }

    @OnClick({R.id.binding_wx, R.id.top_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.binding_wx:
                App.getInstance().onButtonMediaPlayer();
                // When bound, a tap only asks for confirmation; the unbind request is sent only
                // from onConfirm.
                if ("1".equals(weChatBinding)) {
                    new NormalDialog(this).setTitle("解除绑定")
                            .setMessage("确认解除绑定微信吗？")
                            .setCancelText("取消").setConfirmText("确认")
                            .setOnClickListener(this)
                            .show();
                } else if (AppUtils.isWeixinAvilible(this)) {
                    // 配置跳过三方登录新增接口进入到获取个人资料
                    UMShareConfig config = new UMShareConfig();
                    // Requires authorisation before user info is fetched, and is applied before
                    // the getPlatformInfo call below.
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(this).setShareConfig(config);
                    // 参数1：当前上下文，参数2：获取用户信息的平台，参数3：回调方法
                    mShareAPI.getPlatformInfo(
                            this,
                            SHARE_MEDIA.WEIXIN,
                            this);
                } else {
                    ToastUtils.showToast(this, "客户端未安装微信");
                }
                break;
        }
    }

    @Override
    public void onConfirm() {
        getPresenter().getWxUnbundleThird();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        LoadingUtil.showLoading(this, "微信授权中...");
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
        // Failures are only logged, and the user gets no message.
        LogUtils.e("授权失败的回调" + throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int action) {
        LogUtils.e("授权取消的回调");
    }

    @Override
    public void onCancel() {
    }
}
