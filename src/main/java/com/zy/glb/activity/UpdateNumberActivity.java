/*
 * Lets the user replace the account's phone number in two server steps: first request an SMS code,
 * then submit the phone and code for checking, and on success update the user record. Clicking the
 * code button validates the number, starts a 60-second countdown and asks the presenter for a
 * code. Typing the sixth code digit sends the phone and code for checking. Results come back
 * through onNetWorkData by numeric tag. A passing check chains into userUpdate, and a finished
 * update broadcasts the new number over the event bus before the screen closes.
 */
package com.zy.glb.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.App;
import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.base.BaseResult;
import com.zy.glb.bean.Event;
import com.zy.glb.bean.body.BodyUserDetail;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.CountDownTimerUtils;
import com.zy.glb.utils.EventBusUtil;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateNumberActivity extends ActivityBaseAction implements View.OnFocusChangeListener, NetWorkView {

    @BindView(R.id.top_title)
    TextView topTitle;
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
     * Countdown shown on the code button; a new one is made for each accepted send and it is
     * cancelled in onDestroy.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_number;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        topTitle.setText("更改号码");
        editIphone.setOnFocusChangeListener(this);
        // The watcher field is set by its initializer when the activity is constructed, so it is
        // non-null here even though it is declared further down.
        editCode.addTextChangedListener(textWatcher);
    }

    @Override
    public void onNetWorkData(int tag, Object data) {
        // Each tag identifies which presenter request answered; any tag not listed is ignored.
        switch (tag) {
            case 4096:
                LoadingUtil.hideLoading();
                ToastUtils.showToast(this, "验证码发送成功");
                break;
            case 4100:
                LoadingUtil.hideLoading();
                // Event 2 carries the new number, which UserInfoActivity shows formatted; event 1
                // follows before the screen closes.
                EventBusUtil.sendEvent(new Event<>(2, editIphone.getText().toString()));
                EventBusUtil.sendEvent(new Event<>(1));
                ToastUtils.showToast(this, "手机号更改成功");
                finish();
                break;
            case 4101:
                BaseResult baseResult = (BaseResult) data;
                // Loading is not hidden here because userUpdate continues under the same dialog
                // until the 4100 branch hides it.
                if ("200".equals(baseResult.getCode())) {
                    BodyUserDetail bodyUserDetail = new BodyUserDetail();
                    bodyUserDetail.setPhone(editIphone.getText().toString());
                    getPresenter().userUpdate(bodyUserDetail);
                } else if ("4001".equals(baseResult.getCode())){
                    LoadingUtil.hideLoading();
                    ToastUtils.showToast(this, baseResult.getMessage());
                }else {
                    LoadingUtil.hideLoading();
                    tipsCodeMsg.setText("验证码错误，请重新输入");
                    tipsCodeMsg.setVisibility(View.VISIBLE);
                    // Clearing the code re-fires the watcher with length 0, so no new check is
                    // sent until six digits are typed again.
                    editCode.setText("");
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shows the hint image only when the field has lost focus while empty; gaining focus hides
        // it.
        iphoneTipsImage.setVisibility(!hasFocus && TextUtils.isEmpty(editIphone.getText()) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.sms_code, R.id.top_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.sms_code:
                App.getInstance().onButtonMediaPlayer();
                if (TextUtils.isEmpty(editIphone.getText())) {
                    ToastUtils.showToast(this, "手机号码不能为空");
                    break;
                }
                // Only the length is checked, so any 11 characters pass; for example, ten digits
                // shows the error toast and no code is requested.
                if (!(editIphone.getText().toString().length() == 11)) {
                    ToastUtils.showToast(this, "手机号码错误，请重新输入");
                    break;
                }
                // Clears the previous code and error tip so the new code starts from an empty
                // field.
                editCode.setText("");
                tipsCodeMsg.setVisibility(View.GONE);
                // The timer runs for 60000 ms and drives both smsCode and tipsCodeMsg.
                mCountDownTimerUtils = new CountDownTimerUtils(this, smsCode, tipsCodeMsg, 60000L);
                mCountDownTimerUtils.start();
                LoadingUtil.showLoading(this, "验证码获取中...");
                getPresenter().loginVerificationCode(editIphone.getText().toString());
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown before the views go away and drops the reference.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        super.onDestroy();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // a complete 6-digit code triggers verification
            if (editable.length() == 6) {
                // This fires exactly at length 6. A seventh character sends nothing, but deleting
                // back to six sends another check.
                LoadingUtil.showLoading(UpdateNumberActivity.this, "号码更改中...");
                Map<String, String> map = new HashMap<>();
                // The phone is read at the moment the code is completed, so an edit after
                // requesting the code is what gets checked.
                map.put("phone", editIphone.getText().toString());
                map.put("code", editable.toString());
                getPresenter().checkPhoneNum(map);
            }
        }
    };
}
