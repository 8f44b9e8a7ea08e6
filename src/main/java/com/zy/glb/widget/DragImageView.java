/*
 * Shows a square image that the user drags with one finger. On touch down it grows from its normal
 * size to a zoomed size and rises above its siblings. On each move it follows the finger and
 * notifies a DragDownUp listener. On release it either reports a drop or just snaps back. Callers
 * must first supply the sizes, the drop range, the end position and the listener through the
 * setters, since the touch handler reads all of these fields.
 */
package com.zy.glb.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.zy.glb.bean.MediaRelevanceBean;
import com.zy.glb.contract.DragDownUp;

/**
 * 拖动View
 */
public class DragImageView extends AppCompatImageView {

    private DragImageView dragImage;
    private DragDownUp dragDownUp;
    private float moveX;
    private float moveY;
    /**
     * Half of the growth from width to zoomWidth, set on each touch down and subtracted during
     * moves so the enlarged view keeps the same offset.
     */
    private float locationXY = 0;
    private int zoomWidth;
    private int width;
    /**
     * Extra margin, halved with integer division, taken off maxX and maxY when deciding whether a
     * release counts as a drop.
     */
    private int xAxisRange;
    private ImageView holderView;
    private MediaRelevanceBean mediaRelevance;
    //恢复位置
    private float originalX;
    private float originalY;
    //移动结束x，y
    private int endX;
    private int endY;
    //屏幕尺寸
    private int screenWidth;
    private int screenHeight;
    //范围
    int minX;
    int minY;
    int maxX;
    int maxY;

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DragImageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Reads the full display size, including system bars; if no WindowManager is returned the
     * point stays at 0,0 and so do both screen fields.
     */
    private void initView() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (wm != null) {
            wm.getDefaultDisplay().getRealSize(point);
        }
        screenWidth = point.x;
        screenHeight = point.y;
    }

    /**
     * 设置原位置
     */
    public void setOriginalLocation(float x, float y) {
        this.originalX = x;
        this.originalY = y;
        // Moves the view there at once, and every later release returns it to this same
        // translation.
        setTranslationX(x);
        setTranslationY(y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            //手指按下
            case MotionEvent.ACTION_DOWN:
                // Touch coordinates are relative to the view, so this grab point stays the
                // reference for every later move delta.
                moveX = ev.getX();
                moveY = ev.getY();
                ViewGroup.LayoutParams layoutParamsMax = getLayoutParams();
                layoutParamsMax.width = zoomWidth;
                layoutParamsMax.height = zoomWidth;
                setLayoutParams(layoutParamsMax);
                // Example: width 100 and zoomWidth 140 give locationXY 20, so shifting the
                // translation back by 20 on both axes keeps the grown square centred where the
                // small one was. Until setControlSize runs, both sizes are 0 and the view is laid
                // out as 0 by 0.
                locationXY = (zoomWidth - width) / 2f;
                setTranslationX(originalX - locationXY);
                setTranslationY(originalY - locationXY);
                // Raises the view above its siblings so it is drawn over them while dragged.
                bringToFront();
                break;
            //手指移动
            case MotionEvent.ACTION_MOVE:
                // getX() already includes the current translation, so the new translation adds the
                // finger's offset from the grab point and removes the zoom shift.
                setTranslationX(getX() + (ev.getX() - moveX) - locationXY);
                setTranslationY(getY() + (ev.getY() - moveY) - locationXY);
                if (dragDownUp != null) {
                    dragDownUp.onMove();
                }
                break;
            //触摸结束，手指抬起
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release counts as a drop only strictly inside the range, with the right and
                // bottom limits pulled in by half of xAxisRange. Example: minX 0, maxX 500 and
                // xAxisRange 100 accept x only strictly between 0 and 450.
                if (getX() > minX && getX() < maxX - xAxisRange / 2
                        && getY() > minY && getY() < maxY - xAxisRange / 2) {
                    // Jumps to the end position before notifying the listener, so the callback
                    // sees the view at the drop target. Afterwards the size and original
                    // translation are restored in both branches.
                    setTranslationX(endX);
                    setTranslationY(endY);
                    if (dragDownUp != null) {
                        dragDownUp.onUpCancel(mediaRelevance,dragImage, holderView);
                    }
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = width;
                    setLayoutParams(layoutParams);
                    setTranslationX(originalX);
                    setTranslationY(originalY);
                } else {
                    ViewGroup.LayoutParams layoutParamsMi = getLayoutParams();
                    layoutParamsMi.width = width;
                    layoutParamsMi.height = width;
                    setLayoutParams(layoutParamsMi);
                    setTranslationX(originalX);
                    setTranslationY(originalY);
                }
                break;
        }
        // Returning true for every event, including those not handled above, keeps the following
        // move and up events coming to this view.
        return true;
    }

    /**
     * 设置拖动事件
     */
    public void setDragDownUp(int xAxisRange, DragImageView dragImage, ImageView holderView
            , DragDownUp dragDownUp) {
        this.dragImage = dragImage;
        this.dragDownUp = dragDownUp;
        this.xAxisRange = xAxisRange;
        this.holderView = holderView;
    }

    /**
     * 设置移动结束位置
     */
    public void setEndTranslation(int x, int y) {
        this.endX = x;
        this.endY = y;
    }

    /**
     * 设置移动范围大小
     */
    public void setRangeLoction(int minx, int miny, int maxx, int maxy) {
        this.minX = minx;
        this.minY = miny;
        this.maxX = maxx;
        this.maxY = maxy;
    }

    /**
     * 设置View尺寸
     */
    public void setControlSize(int wd, int zoomWd) {
        this.width = wd;
        this.zoomWidth = zoomWd;
    }

    /**
     * 设置View数据
     */
    public void setDragDate(MediaRelevanceBean mediaRelevanceBean) {
        this.mediaRelevance = mediaRelevanceBean;
    }

}
