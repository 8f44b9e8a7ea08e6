/*
 * Shows a view supplied by the caller at the top of the screen in a translucent, full-screen
 * dialog that cannot be cancelled, so the caller must call dismiss itself.
 */
package com.zy.glb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zy.glb.R;

@Deprecated
public class TopBarDialog extends Dialog {
    
    /**
     * Set as the content in onCreate; as with any Android view, it must not already have a parent
     * at that point.
     */
    private View convertView;
    private Context context;
    
    public TopBarDialog(Context context, View view) {
        super(context, R.style.DialogTranslucentTheme);
        this.context = context;
        convertView = view;
    }
    
    public void show() {
        //设置全屏效果
        Window window = getWindow();
        // Gravity is set before show so the window is placed at the top from its first layout; the
        // unfocusable flag keeps the system bars hidden while it appears and is cleared after the
        // immersive flags are applied.
        window.setGravity(Gravity.TOP);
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
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(convertView);
        // Neither Back nor an outside touch closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
    
}
