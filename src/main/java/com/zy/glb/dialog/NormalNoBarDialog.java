/*
 * Shows the same confirm dialog as NormalDialog on the same layout, but full screen with the
 * system bars hidden, and it closes only through its two buttons. The setters chain and can be
 * called before show, because the view is inflated in the constructor. A click dismisses the
 * dialog and then calls onConfirm or onCancel on the listener if one is set; LocalVideoDialog uses
 * it to confirm cache deletion. Its onBtnClickListener is a separate interface from
 * NormalDialog's, so a class must implement the interface that belongs to the dialog it opens.
 */
package com.zy.glb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.zy.glb.R;

/**
 * @功能描述 : 对话框占全屏 - 没有顶部和底部栏
 */
public class NormalNoBarDialog extends Dialog implements View.OnClickListener {
    
    private Context context;
    private View convertView;
    private TextView tvTitle, tvMessage;
    /**
     * The buttons are held as TextView here, while NormalDialog casts the same ids to VoiceView.
     */
    private TextView tvCancel, tvConfirm;
    private onBtnClickListener clickListener;
    
    public NormalNoBarDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }
    
    public void show() {
        //设置全屏效果
        Window window = getWindow();
        // The window is unfocusable while it appears so the bars stay hidden, then made focusable
        // so the buttons receive input.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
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
        // Unlike NormalDialog, neither Back nor an outside touch closes it, so one of the buttons
        // must be pressed; no window size is set here, so the theme's size applies.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel_btn:
                // The dialog is dismissed before the listener runs, so the listener can refresh
                // the screen underneath.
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
    
    public NormalNoBarDialog setTitle(String title) {
        tvTitle.setText(title);
        // The line count is known only after layout, which is why the check is posted; a title
        // longer than two lines switches to left alignment.
        tvTitle.post(() -> {
            if (tvTitle.getLineCount() > 2) {
                tvTitle.setGravity(Gravity.LEFT);
            }
        });
        return this;
    }
    
    public NormalNoBarDialog setMessage(String message) {
        tvMessage.setText(message);
        // Setting any message makes the message view visible.
        tvMessage.setVisibility(View.VISIBLE);
        return this;
    }
    
    public NormalNoBarDialog setCancelText(CharSequence text) {
        tvCancel.setText(text);
        return this;
    }
    
    public NormalNoBarDialog setCancelTextColor(@ColorRes int colorId) {
        // Expects a color resource id and resolves it with ContextCompat.
        tvCancel.setTextColor(ContextCompat.getColor(context, colorId));
        return this;
    }
    
    public NormalNoBarDialog setConfirmText(CharSequence text) {
        tvConfirm.setText(text);
        return this;
    }
    
    public NormalNoBarDialog setCancelGone() {
        // Leaves only the confirm button, which is then the only way to close the dialog, since it
        // is not cancelable.
        tvCancel.setVisibility(View.GONE);
        return this;
    }
    
    public interface onBtnClickListener {
        void onConfirm();
        
        void onCancel();
    }
    
    public NormalNoBarDialog setOnClickListener(onBtnClickListener listener) {
        // Replaces any previous listener; with no listener set, the buttons only dismiss the
        // dialog.
        clickListener = listener;
        return this;
    }
    
}
