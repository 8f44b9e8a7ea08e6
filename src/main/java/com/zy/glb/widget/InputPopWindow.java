/*
 * Builds a bottom-anchored popup holding a text field. It dims the hosting activity's window while
 * shown and restores full brightness on dismiss. createEditInputPop inflates the layout, applies
 * the popup settings and wires the caller's editor-action and layout listeners. It has to run
 * before showPopToBtm or onEditEmpty, which rely on the content view and text field it creates.
 */
package com.zy.glb.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zy.glb.R;

/**
 * 输入时拉起的框
 */
public class InputPopWindow extends PopupWindow {
    private View convertView = null;
    private Window window;
    private Activity context;
    private LayoutInflater inflater;
    private int pop_width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int pop_height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean external_events = true;
    private EditText inputEditText;

    public InputPopWindow(Activity context) {
        this.context = context;
        // The activity window is kept so darkenBackground can change its alpha and dim flag.
        this.window = context.getWindow();
        this.inflater = LayoutInflater.from(context);
    }

    private void initPop() {
        // Needs convertView already inflated, so this runs only after createEditInputPop assigns
        // it.
        setContentView(convertView);
        setWidth(pop_width);
        setHeight(pop_height);
        update();
        setFocusable(true);
        setOutsideTouchable(external_events);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //关闭时恢复背景亮度
        setOnDismissListener(() -> darkenBackground(1f));
    }

    /**
     * 可输入框
     */
    public InputPopWindow createEditInputPop(TextView.OnEditorActionListener onEditorAction,
                                             ViewTreeObserver.OnGlobalLayoutListener onGlobalLayout) {
        convertView = inflater.inflate(R.layout.layout_pop_input, null);
        pop_width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Must be set before initPop, which reads it when calling setOutsideTouchable.
        external_events = false;
        initPop();
        inputEditText = convertView.findViewById(R.id.edit_code);
        inputEditText.setOnEditorActionListener(onEditorAction);
        inputEditText.setFocusable(true);
        // The caller's listener fires on every global layout pass of the field's view tree, for as
        // long as that tree lives.
        inputEditText.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayout);
        return this;
    }

    /**
     * 清空输入框内容
     */
    public void onEditEmpty(){
        // inputEditText is set only by createEditInputPop; calling this earlier throws a
        // NullPointerException.
        inputEditText.setText("");
    }

    /**
     * 从底部向上弹出
     */
    public void showPopToBtm(View v, Float bgAlpha) {
        // The guard stops a second show and a second dimming while the popup is already visible.
        if (!isShowing()) {
            showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            darkenBackground(bgAlpha);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void darkenBackground(Float bgAlpha) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = bgAlpha;
        // bgAlpha is unboxed here, so null throws. Exactly 1f clears the dim flag for full
        // brightness, and any other value, such as 0.5f, adds it.
        if (bgAlpha == 1f)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        else
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Changed window attributes take effect only once they are set back on the window.
        window.setAttributes(params);
    }

}
