/*
 * A phone-number login screen with a WeChat alternative. Requesting a code checks for an
 * 11-character number, starts a 60-second countdown and calls the presenter, and typing the sixth
 * code character submits phone and code automatically. Replies arrive in onNetWorkData by action
 * code: a success or new-user reply stores the returned token and opens the home or
 * baby-registration screen, and a WeChat reply can redirect to phone binding. WeChat platform info
 * is requested through UMShareAPI, and an event with code 3 carries the data sent as the WeChat
 * login request.
 */
package com.zy.glb.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.base.BaseResult;
import com.zy.glb.bean.Event;
import com.zy.glb.dialog.AppUseDialog;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.AppUtils;
import com.zy.glb.utils.CountDownTimerUtils;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.LogUtils;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号登录
 */
public class LoginActivity extends ActivityBaseAction implements NetWorkView, UMAuthListener, View.OnFocusChangeListener {

    @BindView(R.id.top_bar_layout)
    ConstraintLayout topBarLayout;
    @BindView(R.id.sms_code)
    TextView smsCode;
    @BindView(R.id.edit_iphone)
    EditText editIphone;
    @BindView(R.id.iphone_tips_image)
    ImageView iphoneTipsImage;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tips_code_msg)
    TextView tipsCodeMsg;

    private CountDownTimerUtils mCountDownTimerUtils;


    private UMShareAPI mShareAPI;

    private AppUseDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        App.getInstance().addActivity(this);
        setDarkMode();
        adapterStatus(topBarLayout);
        mShareAPI = UMShareAPI.get(this);
        // Focus changes on the phone field drive the hint image, and the code field's watcher
        // triggers the login request.
        editIphone.setOnFocusChangeListener(this);
        editCode.addTextChangedListener(textWatcher);


    }

    @Override
    public void initData() {
        // The agreement dialog shows until the flag is stored as true. It is kept in a field so
        // onDestroy can dismiss it.
        if (!SpUtil.getBoolean(this, "app登录协议", false)) {
            dialog = new AppUseDialog(this);
            dialog.show();
        }
    }


    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        // The string form of this event's data is sent as the WeChat login request, and its reply
        // arrives as action 4113.
        if (event.getCode() == 3) {
            getPresenter().getWxLogin(String.valueOf(event.getData()));
        }
    }

    @Override
    public void onNetWorkData(int action, Object data) {
        // 4096 answers the code request, whose countdown already started in click, so only the
        // loading dialog and a toast remain to handle.
        if (action == 4096) {
            LoadingUtil.hideLoading();
            ToastUtils.showToast(this, "验证码发送成功");
        } else if (action == 4097) {//手机号码登录
            BaseResult result = (BaseResult) data;
            LoadingUtil.hideLoading();
            // Both 200 and 4001 store the result data as the token; they differ only in the next
            // screen.
            if ("200".equals(result.getCode())) {//正常进入
                SpUtil.putString(this, "token存储", (String) result.getData());
                startActivity(HomeActivity.class);
                finish();
            } else if ("4001".equals(result.getCode())) {//新用户
                SpUtil.putString(this, "token存储", (String) result.getData());
                startActivity(BabyRegisterActivity.class);
                finish();
            } else {
                // Any other code counts as a wrong code. Clearing the field fires afterTextChanged
                // with length 0, which sends nothing and lets the user type six new characters.
                tipsCodeMsg.setText("验证码错误，请重新输入");
                tipsCodeMsg.setVisibility(View.VISIBLE);
                editCode.setText("");
            }

        } else if (action == 4113) {//微信登录
            LoadingUtil.hideLoading();
            BaseResult result = (BaseResult) data;
            if ("200".equals(result.getCode())) {//正常进入
                SpUtil.putString(this, "token存储", (String) result.getData());
                startActivity(HomeActivity.class);
                finish();
            } else if ("4003".equals(result.getCode())) {//绑定手机号
                startActivity(BindingActivity.class, result.getData());
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Submits only at exactly six characters. The phone field is read as it is, without
            // the 11-character check used when requesting a code.
            if (editable.length() == 6) {
                LoadingUtil.showLoading(LoginActivity.this, "登录中...");
                Map<String, String> map = new HashMap<>();
                map.put("phone", editIphone.getText().toString());
                map.put("code", editable.toString());

                getPresenter().memberPhoneLogin(map);
            }
        }
    };

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The phone hint shows only when the field has lost focus and is empty.
        iphoneTipsImage.setVisibility(!hasFocus && TextUtils.isEmpty(editIphone.getText()) ? View.VISIBLE : View.GONE);
    }


    @OnClick({R.id.top_back, R.id.sms_code, R.id.wx_login})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                onBackPressed();
                break;
            case R.id.sms_code://获取验证码
                App.getInstance().onButtonMediaPlayer();
                // An empty number or one whose length is not exactly 11 stops here with a toast,
                // and nothing is sent.
                if (TextUtils.isEmpty(editIphone.getText())) {
                    ToastUtils.showToast(this, "手机号码不能为空");
                } else if (editIphone.getText().toString().length() != 11) {
                    ToastUtils.showToast(this, "手机号码错误，请重新输入");
                } else {
                    editCode.setText("");
                    tipsCodeMsg.setVisibility(View.GONE);
                    // Each valid request creates a new 60000 ms countdown that drives the code
                    // button and message view; onDestroy cancels the latest one.
                    mCountDownTimerUtils = new CountDownTimerUtils(this, smsCode, tipsCodeMsg, 60000);
                    mCountDownTimerUtils.start();
                    LoadingUtil.showLoading(this, "验证码获取中...");
                    getPresenter().loginVerificationCode(editIphone.getText().toString());
                }
                break;
            case R.id.wx_login:
                if (!AppUtils.isWeixinAvilible(this)) {
                    ToastUtils.showToast(this, "客户端未安装微信");
                } else {
                    // Auth on get-user-info is switched on before WeChat platform info is
                    // requested, with this activity as the listener.
                    UMShareConfig config = new UMShareConfig();
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(this).setShareConfig(config);
                    mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, this);
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        // The countdown is cancelled so it stops updating views once the activity is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // The loading dialog shown here is hidden when a 4113 reply arrives in onNetWorkData.
        LoadingUtil.showLoading(this, "微信登录中...");
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
        System.out.println("========>>>" + map.get("unionid") + "=======" + map.get("openid"));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
        LogUtils.e("授权失败的回调" + throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int action) {
        LogUtils.e("授权取消的回调");
    }

    @Override
    protected int getActionBarType() {
        return 2;
    }


    @Override
    public void onBackPressed() {
        // A non-empty string extra opens MainActivity before this screen closes.
        String name = getIntentObject(String.class);
        if (!TextUtils.isEmpty(name)) {
            startActivity(MainActivity.class);
        }
        finish();
        super.onBackPressed();
    }
}
