/*
 * A scratch-style board where finger strokes erase a cover bitmap to reveal a base bitmap beneath.
 * Touch moves extend a smoothed path. Each onDraw paints that path onto an offscreen bitmap, puts
 * it into a layer and draws the cover with SRC_OUT, so the cover survives only where no stroke is.
 * While the status is 0 nothing is drawn and touches are ignored. initView, mPaintStart or
 * mPaintUpdate must supply the bitmaps before the status changes.
 */
package com.zy.glb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zy.glb.utils.AppUtils;

public class MyDrawingBoard extends View {

    private Paint mPaint;
    private Path mPath;
    private float mEventX;
    private float mEventY;
    private Bitmap mCoverBitmap;
    private Bitmap mBaseMapBitmap;
    private Bitmap mPathBitmap;
    /**
     * Set only by the first initView call and reused by mPaintUpdate as the new base, so initView
     * must run before mPaintUpdate.
     */
    private Bitmap mCoverBlackBitmap;

    private int mPaintStatus = 0;

    public MyDrawingBoard(Context context) {
        this(context, null);
    }

    public MyDrawingBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDrawingBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setStrokeWidth(AppUtils.dip2px(getContext(), 4f));
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mPath = new Path();
    }

    public void initView(Bitmap baseMapBitmap, Bitmap coverBitmap) {
        mBaseMapBitmap = baseMapBitmap;
        mCoverBitmap = coverBitmap;
        if (mCoverBlackBitmap == null) {
            mCoverBlackBitmap = coverBitmap;
        }
        // A fresh transparent bitmap the size of the cover, so strokes made over an earlier cover
        // are gone.
        mPathBitmap = Bitmap.createBitmap(mCoverBitmap.getWidth(), mCoverBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    public void setPaintStatus(int status) {
        mPaintStatus = status;
    }

    public void mPaintStart(Bitmap baseMapBitmap, Bitmap coverBitmap) {
        mPath = new Path();
        mPaint.setStrokeWidth(AppUtils.dip2px(getContext(), 4f));
        mBaseMapBitmap = baseMapBitmap;
        mCoverBitmap = coverBitmap;
        mPathBitmap = Bitmap.createBitmap(mCoverBitmap.getWidth(), mCoverBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    public void mPaintUpdate(Bitmap coverBitmap) {
        mPath = new Path();
        // The wider 20dp stroke erases more per swipe, and the base becomes the first cover given
        // to initView.
        mPaint.setStrokeWidth(AppUtils.dip2px(getContext(), 20f));
        mBaseMapBitmap = mCoverBlackBitmap;
        mCoverBitmap = coverBitmap;
        mPathBitmap = Bitmap.createBitmap(mCoverBitmap.getWidth(), mCoverBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPaintStatus == 0) {
            return;
        }
        canvas.drawBitmap(mBaseMapBitmap, 0, 0, mPaint);
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint);
        Canvas pathCanvas = new Canvas(mPathBitmap);
        // The path holds every stroke since it was last replaced and is drawn again each frame
        // onto the same bitmap.
        pathCanvas.drawPath(mPath, mPaint);
        canvas.drawBitmap(mPathBitmap, 0, 0, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // SRC_OUT keeps cover pixels only where the layer is still transparent, so stroked areas
        // show the base bitmap drawn below once the layer is restored.
        canvas.drawBitmap(mCoverBitmap, 0, 0, mPaint);
        mPaint.setXfermode(null);
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (mPaintStatus == 0) {
            // Returning true even when disabled keeps the rest of the gesture's events coming to
            // this view.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mEventX = event.getX();
                mEventY = event.getY();
                //此点为多条线路的起点
                mPath.moveTo(mEventX, mEventY);
                break;
            case MotionEvent.ACTION_MOVE:
                //bezier 平滑曲线；  getX()当前结束点x轴坐标; mEventX前一次的x的坐标
                mPath.quadTo(mEventX, mEventY, (event.getX() - mEventX) / 2 + mEventX, (event.getY() - mEventY) / 2 + mEventY);
                mEventX = event.getX();
                mEventY = event.getY();
                break;
        }
        invalidate();
        return true;
    }
}
