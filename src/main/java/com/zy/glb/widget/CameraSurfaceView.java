/*
 * SurfaceView whose surface buffer size can be fixed from code; measuring is left entirely to
 * SurfaceView.
 */
package com.zy.glb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CameraSurfaceView extends SurfaceView {

    /**
     * These hold the last size passed to surfaceViewSize and stay -1 until it is first called.
     */
    private int mWidth = -1;
    private int mHeight = -1;

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置 Surface 固定尺寸并重新布局
     */
    public void surfaceViewSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        // setFixedSize fixes the surface buffer dimensions; requestLayout and invalidate then
        // re-run layout and redraw the view.
        getHolder().setFixedSize(width, height);
        requestLayout();
        invalidate();
    }
}
