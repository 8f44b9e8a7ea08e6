/*
 * Screen where a user types feedback and submits it, or opens the phone dialer for a support line.
 * Clicks arrive through click: submitting first requires a stored token and non-empty text, then
 * shows a loading indicator and asks the presenter to save the feedback. The reply comes back in
 * onNetWorkData, which closes the screen. As a TextWatcher on the input it keeps a length counter
 * current, and as the dialog listener it opens the dialer on confirm.
 */
package com.zy.glb.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zy.glb.R;
import com.zy.glb.action.ActivityBaseAction;
import com.zy.glb.bean.body.BodySaveFeedBack;
import com.zy.glb.dialog.NormalDialog;
import com.zy.glb.model.NetWorkView;
import com.zy.glb.utils.LoadingUtil;
import com.zy.glb.utils.SpUtil;
import com.zy.glb.utils.ToastUtils;

public class FeedbackActivity extends ActivityBaseAction implements TextWatcher, NormalDialog.onBtnClickListener, NetWorkView {

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.edit_content)
    EditText inputContent;
    @BindView(R.id.number_tips)
    TextView numberTips;

    /**
     * Last text reported by onTextChanged, read by afterTextChanged to update the counter.
     */
    private CharSequence latestText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView() {
        topTitle.setText("建议反馈");
    }

    @Override
    public void initData() {
        // Registers this activity as the input's watcher; until this runs, the counter label is
        // not updated.
        inputContent.addTextChangedListener(this);
    }

    @Override
    public void onNetWorkData(int tag, Object result) {
        switch (tag) {
            // Only tag 4153 is handled: it hides the loading indicator shown on submit, toasts
            // success and closes the screen. Other tags are ignored.
            case 4153:
                LoadingUtil.hideLoading();
                ToastUtils.showToast(this, "建议反馈成功");
                finish();
                break;
        }
    }

    @OnClick({R.id.top_back, R.id.tel_phone, R.id.submit_btn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tel_phone:
                new NormalDialog(this)
                        .setTitle("拨打电话")
                        .setMessage("确认呼叫：400-555-0100")
                        .setCancelText("取消")
                        .setConfirmText("立即呼叫")
                        .setOnClickListener(this)
                        .show();
                break;
            case R.id.submit_btn:
                // A missing or empty stored token sends the user to login, and nothing is
                // submitted.
                if (TextUtils.isEmpty(SpUtil.getString(this, "token存储"))) {
                    startActivity(LoginActivity.class);
                    return;
                }
                String feedbackContent = inputContent.getText().toString();
                // TextUtils.isEmpty only rejects zero-length text, so whitespace-only feedback
                // still passes.
                if (TextUtils.isEmpty(feedbackContent)) {
                    ToastUtils.showToast(this, "建议与反馈内容不能为空");
                    return;
                }
                LoadingUtil.showLoading(this, "上传中...");
                BodySaveFeedBack body = new BodySaveFeedBack();
                body.setContent(feedbackContent);
                getPresenter().getSaveFeedBack(body);
                break;
        }
    }

    @Override
    public void onConfirm() {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Uri uri = Uri.parse("tel:" + "400-555-0100");
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        latestText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextWatcher calls onTextChanged before afterTextChanged, so latestText is set here; for
        // example, 12 characters shows "12/500". The limit is only displayed, not enforced, in
        // this method.
        numberTips.setText(String.format("%s/500", latestText.length()));
    }
}
