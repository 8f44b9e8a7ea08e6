// Stand-in for ShadowLayout (com.lihang): a FrameLayout that can draw a soft shadow around its content, inside its padding.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private static final int SHADOW_COLOR = 0x66000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float cornerRadius;
    private boolean showShadow = true;

    /**
     * Ignores the XML attributes the library reads for corner radius, shadow colour, blur and
     * offset; here the radius is always 8dp, the blur 3dp, the offset 1dp down and the colour
     * fixed.
     */
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = 8 * density;
        paint.setColor(0xFFFFFFFF);
        paint.setShadowLayer(3 * density, 0, density, SHADOW_COLOR);
        setWillNotDraw(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Shadow layers on shapes need software drawing before Android 9.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setShowShadow(boolean showShadow) {
        if (this.showShadow != showShadow) {
            this.showShadow = showShadow;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showShadow) {
            rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }
}
