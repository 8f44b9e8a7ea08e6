/*
 * Links a phone number to a WeChat login with an SMS code. Tapping the code button checks that the
 * number has 11 characters. It then starts a 60-second countdown and asks the presenter to send a
 * code. When the code field reaches six characters, wxBindLogin is sent with the phone, the code
 * and a unionid taken from the intent. The 4105 result decides the next screen: HomeActivity,
 * BabyRegisterActivity, or an error shown in place. onDestroy cancels the countdown.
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

import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.base.BaseResult;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.CountDownTimerUtils;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆界面
 */
public class BindingActivity extends ActivityBaseAction implements NetWorkView, View.OnFocusChangeListener {
    @BindView(R.id.top_bar_layout)
    ConstraintLayout topBarLayout;
    @BindView(R.id.edit_iphone)
    EditText editIphone;
    @BindView(R.id.iphone_tips_image)
    ImageView iphoneTipsImage;
    @BindView(R.id.sms_code)
    TextView smsCode;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.tips_code_msg)
    TextView tipsCodeMsg;
    /**
     * mCountDownTimerUtils is replaced on each code request and cancelled in onDestroy, so a
     * running countdown does not outlive the screen.
     */
    private CountDownTimerUtils mCountDownTimerUtils;


    @Override
    public int getLayoutId() {
        return R.layout.activity_binding;
    }

    @Override
    protected int getActionBarType() {
        return 2;
    }

    @Override
    public void initView() {
        //底层暗色
        setDarkMode();
        //顶部状态栏设置
        adapterStatus(topBarLayout);
        //判断手机号码是否输入
        editIphone.setOnFocusChangeListener(this);
        //验证码判断
        editCode.addTextChangedListener(textWatcher);
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.sms_code, R.id.top_back})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.top_back://取消
                finish();
                break;
            case R.id.sms_code://点击验证码
                // The button sound plays on every tap, even when validation then fails.
                App.getInstance().onButtonMediaPlayer();
                if (TextUtils.isEmpty(editIphone.getText())) {
                    ToastUtils.showToast(this, "手机号码不能为空");

                } else if (editIphone.getText().toString().length() != 11) {
                    ToastUtils.showToast(this, "手机号码错误，请重新输入");

                } else {
                    // The old code is cleared so a stale six-digit value cannot trigger login
                    // again.
                    editCode.setText("");
                    tipsCodeMsg.setVisibility(View.GONE);
                    // The countdown gets the code button and the tip text, and runs for 60000 ms.
                    mCountDownTimerUtils = new CountDownTimerUtils(this, smsCode, tipsCodeMsg, 60000L);
                    mCountDownTimerUtils.start();
                    LoadingUtil.showLoading(this, "验证码获取中...");
                    getPresenter().loginVerificationCode(editIphone.getText().toString());
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onNetWorkData(int code, Object data) {
        if (code == 4096) {
            LoadingUtil.hideLoading();
            ToastUtils.showToast(this, "验证码发送成功");

        } else if (code == 4105) {
            BaseResult  result = (BaseResult) data;
            LoadingUtil.hideLoading();
            // Code "200" and code "4001" both save the returned data as the token. "4001" then
            // leads to creating a baby profile instead of the home screen.
            if ("200".equals(result.getCode())) {//登陆成功后
                SpUtil.putString(this,"token存储",(String)result.getData());

                // Tracked activities are closed before the next screen opens, so back does not
                // return to the login flow.
                App.getInstance().removeAllActivity();
                startActivity(HomeActivity.class);
                finish();

            } else if ("4001".equals(result.getCode())) {
                SpUtil.putString(this,"token存储",(String)result.getData());

                App.getInstance().removeAllActivity();
                startActivity(BabyRegisterActivity.class);
                finish();

            } else {
                tipsCodeMsg.setText("验证码错误，请重新输入");
                tipsCodeMsg.setVisibility(View.VISIBLE);
                // Clearing the field calls afterTextChanged with length 0, which does not meet the
                // six-character check, so no new request is sent.
                editCode.setText("");
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        iphoneTipsImage.setVisibility(!hasFocus && TextUtils.isEmpty(editIphone.getText()) ? View.VISIBLE : View.GONE);

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The request fires whenever the length is exactly 6. Deleting one digit and typing it
            // again sends it again.
            if (s.length() == 6) {
                LoadingUtil.showLoading(BindingActivity.this, "登录中...");
                Map<String, String> map = new HashMap<>();
                map.put("phone", editIphone.getText().toString());
                map.put("checkcode", s.toString());
                // The unionid comes from whatever String the launching screen put in the intent.
                map.put("unionid", getIntentObject(String.class));

                getPresenter().wxBindLogin(map);
            }
        }
    };

    @Override
    public void onDestroy() {
        // A null check is needed because the timer exists only after a valid code request.
        if (null != mCountDownTimerUtils) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        super.onDestroy();
    }
}
