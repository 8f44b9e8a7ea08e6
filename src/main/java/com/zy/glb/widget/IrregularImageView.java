/*
 * Shows a bitmap cropped to a four-cornered shape slightly skewed from the view's rectangle.
 * setBitmapImage scales the bitmap to cover the view and trims the overflow evenly from both ends
 * of one axis. onSizeChanged recomputes the corners and repeats that crop from the uncropped
 * bitmap. onDraw traces the corners into a path, clips to it and draws the cropped bitmap's
 * top-left view-sized region.
 */
package com.zy.glb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 不规则图形
 */
public class IrregularImageView extends AppCompatImageView {
    /**
     * Corners of the shape in view pixels, set only in onSizeChanged and all 0 before the first
     * layout; for a 320x280 view: dot1 (10, 0), dot2 (300, 8.75), dot3 (about 22.9, 280), dot4
     * (320, 270).
     */
    private float dot1_x;
    private float dot1_y;
    private float dot2_x;
    private float dot2_y;
    private float dot3_x;
    private float dot3_y;
    private float dot4_x;
    private float dot4_y;

    private float v_width;
    private float v_height;

    /**
     * bitmap is the cropped copy onDraw paints; original keeps the bitmap as passed in, so each
     * resize crops from it and not from an earlier crop.
     */
    private Bitmap bitmap;
    private Bitmap original;
    private Paint mPaint;
    private Path mPath;


    public IrregularImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public IrregularImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mPaint = new Paint();
        mPath = new Path();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        v_width = getWidth();
        v_height = getHeight();
        dot1_x = v_width / 32;
        dot1_y = 0;
        dot2_x = v_width - v_width / 16;
        dot2_y = v_height / 32;
        dot3_x = v_width / 14;
        dot3_y = v_height;
        dot4_x = v_width;
        dot4_y = v_height - v_height / 28;
        // Before layout, setBitmapImage only stores the bitmap, so the crop runs here once the
        // size is known, from the bitmap as it was given.
        setBitmapImage(original);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //如果是纯色背景就直接绘制
        super.onDraw(canvas);
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        Rect srcR = new Rect(0, 0, getWidth(), getHeight());
        RectF drawR = new RectF(0, 0, getWidth(), getHeight());
        // reset drops the anti-alias flag and white colour set in the constructor, leaving a
        // default fill paint with only the SRC_IN mode.
        mPaint.reset();
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mPath.reset();
        // The path visits dot1, dot2, dot4, dot3 in that order, going round the edge so the
        // outline never crosses itself.
        mPath.moveTo(dot1_x, dot1_y);
        mPath.lineTo(dot2_x, dot2_y);
        mPath.lineTo(dot4_x, dot4_y);
        mPath.lineTo(dot3_x, dot3_y);
        mPath.lineTo(dot1_x, dot1_y);
        //抗锯齿
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawPath(mPath, mPaint);
        // Everything drawn after the clip lands only inside the shape, so the bitmap's corners
        // outside it stay unpainted.
        canvas.clipPath(mPath);
        canvas.drawBitmap(bitmap, srcR, drawR, mPaint);
        canvas.save();
        canvas.restore();
    }

    /**
     * 图片截取居中
     */
    public void setBitmapImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.original = bitmap;
        if (getWidth() == 0 || getHeight() == 0 || bitmap == null)
            return;
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        // The larger ratio makes the scaled bitmap cover the view on both axes: a 600x400 bitmap
        // in a 300x300 view gives max(0.5, 0.75) = 0.75.
        float scale = (float) Math.max(getWidth() / (double) bmpWidth, getHeight() / (double) bmpHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        int offset;
        // Only the bitmap's longer side is trimmed, and Math.max keeps the start from going below
        // 0; the matrix then scales the kept 400 columns to 300, matching the view.
        if (bmpWidth > bmpHeight) {
            // Same example: the 300 view columns take 300 / 0.75 = 400 source columns, so
            // (600 - 400) / 2 = 100 are dropped from each side.
            offset = (int) ((bmpWidth - getWidth() / scale) / 2);
            bitmap = Bitmap.createBitmap(bitmap, Math.max(offset, 0), 0, bmpWidth - 2 * Math.max(offset, 0), bmpHeight, matrix, true);
        } else {
            // The same in rows: the rows the view shows are centred in the bitmap.
            offset = (int) ((bmpHeight - getHeight() / scale) / 2);
            bitmap = Bitmap.createBitmap(bitmap, 0, Math.max(offset, 0), bmpWidth, bmpHeight - 2 * Math.max(offset, 0), matrix, true);
        }
        this.bitmap = bitmap;
        invalidate();
    }
}
