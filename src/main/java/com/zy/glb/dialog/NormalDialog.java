/*
 * Shows a centred confirm dialog with a title, an optional message and cancel and confirm buttons,
 * set up through chained setters that each return the dialog. The layout is inflated in the
 * constructor, so the setters work before show. Each button click dismisses the dialog and then
 * calls the matching onBtnClickListener method if a listener was set.
 */
package com.zy.glb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.zy.glb.R;
import com.zy.glb.widget.VoiceView;

/**
 * @功能描述 : 对话框
 */
public class NormalDialog extends Dialog implements View.OnClickListener {
    
    private Context context;
    private View convertView;
    private TextView tvTitle, tvMessage;
    private VoiceView tvCancel, tvConfirm;
    private onBtnClickListener clickListener;
    
    public NormalDialog(Context context) {
        super(context, R.style.DialogFrameTheme);
        this.context = context;
        initView();
    }
    
    private void initView() {
        convertView = LayoutInflater.from(context).inflate(R.layout.view_dialog_normal, null);
        tvTitle = convertView.findViewById(R.id.dialog_title_tv);
        tvMessage = convertView.findViewById(R.id.dialog_message_tv);
        tvCancel = convertView.findViewById(R.id.dialog_cancel_btn);
        tvConfirm = convertView.findViewById(R.id.dialog_confirm_btn);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(convertView);
        // Outside touches do not close it, but the dialog stays cancelable, so Back still
        // dismisses it without calling either listener method.
        this.setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width fills the window and the height follows the content.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel_btn:
                // The dialog is dismissed before the listener runs.
                dismiss();
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                break;
            case R.id.dialog_confirm_btn:
                dismiss();
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
                break;
        }
    }
    
    public NormalDialog setTitle(String title) {
        tvTitle.setText(title);
        // The line count is known only after layout, so the check is posted; a title that wraps to
        // more than two lines is left-aligned instead of keeping the layout's gravity.
        tvTitle.post(() -> {
            if (tvTitle.getLineCount() > 2) {
                tvTitle.setGravity(Gravity.LEFT);
            }
        });
        return this;
    }
    
    public NormalDialog setMessage(String message) {
        tvMessage.setText(message);
        // The message view is made visible whenever a message is set, even an empty one.
        tvMessage.setVisibility(View.VISIBLE);
        return this;
    }
    
    public NormalDialog setCancelText(CharSequence text) {
        tvCancel.setText(text);
        return this;
    }
    
    public NormalDialog setCancelTextColor(@ColorRes int colorId) {
        // Takes a color resource id, not a color value, and resolves it against the dialog's
        // context.
        tvCancel.setTextColor(ContextCompat.getColor(context, colorId));
        return this;
    }
    
    public NormalDialog setConfirmText(CharSequence text) {
        tvConfirm.setText(text);
        return this;
    }
    
    public NormalDialog setCancelGone() {
        // Hides the cancel button completely, leaving only confirm.
        tvCancel.setVisibility(View.GONE);
        return this;
    }
    
    /**
     * Callback for the two buttons; neither method is called when the dialog is closed in any
     * other way.
     */
    public interface onBtnClickListener {
        void onConfirm();
        
        void onCancel();
    }
    
    public NormalDialog setOnClickListener(onBtnClickListener listener) {
        // Replaces any earlier listener; passing null turns the callbacks off.
        clickListener = listener;
        return this;
    }
}
