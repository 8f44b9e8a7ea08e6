/*
 * An ImageView that clips what it draws to a circle or a rounded rectangle and can paint a colour
 * over the image. All three options come from XML, and the mask can later be changed with
 * setMaskColor. onDraw rebuilds the clip path from the current size on every draw, then draws the
 * image and the mask inside one save/restore.
 */
package com.zy.glb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zy.glb.R;

/**
 * 圆形 / 圆角图片，可在图片上叠加一层遮罩色。
 * xml: app:is_circle（圆形）、app:corner_radius（圆角）、app:mask_color（遮罩色，加载出图片后 ImageLoader 清除）
 */
public class NiceImageView extends AppCompatImageView {

    /**
     * 是否显示为圆形（ImageLoader 据此选择头像占位图）
     */
    public boolean isCircle;
    /**
     * Used only when isCircle is false; 0 or less means square corners.
     */
    private float cornerRadius;
    /**
     * ARGB colour drawn over the image; 0 means no mask.
     */
    private int maskColor;

    private final Path clipPath = new Path();
    private final RectF rectF = new RectF();

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NiceImageView, defStyleAttr, 0);
        isCircle = ta.getBoolean(R.styleable.NiceImageView_is_circle, false);
        cornerRadius = ta.getDimension(R.styleable.NiceImageView_corner_radius, 0);
        maskColor = ta.getColor(R.styleable.NiceImageView_mask_color, 0);
        ta.recycle();
    }

    /**
     * 设置遮罩色，0 为无遮罩
     */
    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        clipPath.reset();
        // isCircle takes priority over cornerRadius.
        if (isCircle) {
            // The circle is centred and as wide as the shorter side.
            clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        } else if (cornerRadius > 0) {
            rectF.set(0, 0, width, height);
            clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // When neither shape applies the path stays empty, and the image draws unclipped.
        boolean clip = !clipPath.isEmpty();
        // Save and restore keep the clip to this view's own drawing.
        int save = canvas.save();
        if (clip) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
        if (maskColor != 0) {
            // Drawn after super.onDraw, so the mask lies over the image, and inside the clip, so
            // rounded corners stay see-through.
            canvas.drawColor(maskColor);
        }
        canvas.restoreToCount(save);
    }
}
