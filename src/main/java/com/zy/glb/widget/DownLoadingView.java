/*
 * Draws a download indicator with three states that onDraw chooses between. startLoading runs an
 * endlessly repeating animator that turns a quarter arc. showResult replaces it with a one-shot
 * animator that first closes the arc into a full circle and then draws a check or a cross; when it
 * ends it calls animEndListener, unless it was cancelled. Both animators write animValue and call
 * invalidate. cancelAnimator runs before each new animator and on detach, so only one animator is
 * ever live.
 */
package com.zy.glb.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zy.glb.contract.AnimEndListener;

/**
 * 下载进度动画：startLoading 显示旋转的圆弧，showResult 把圆弧补成整圆后画出 √（成功）或 ×（失败），
 * 结果动画结束回调 AnimEndListener.onAnimEnd。未开始时不绘制任何内容。
 */
public class DownLoadingView extends View {

    /**
     * Chooses what onDraw draws; in IDLE nothing is drawn.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_RESULT = 2;

    private static final int COLOR_LOADING = Color.parseColor("#00c5ff");
    private static final int COLOR_FAIL = Color.parseColor("#ff5a5a");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleRect = new RectF();
    private final Path markPath = new Path();
    private final Path markSegment = new Path();
    private final PathMeasure pathMeasure = new PathMeasure();

    private int state = STATE_IDLE;
    /**
     * Picks the check or cross and its colour; only read in the RESULT state.
     */
    private boolean success;
    /**
     * Loading: start angle of the arc. Result: progress from 0 to 1.
     */
    private float animValue;
    /**
     * Only one animator at a time; each new one first goes through cancelAnimator.
     */
    private ValueAnimator animator;
    private AnimEndListener animEndListener;

    public DownLoadingView(Context context) {
        this(context, null);
    }

    public DownLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // A 4dp stroke converted to pixels; onDraw also uses it to inset the circle.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    /**
     * 开始下载中动画（循环）
     */
    public void startLoading() {
        cancelAnimator();
        state = STATE_LOADING;
        // The arc's start angle goes once round per second at a steady speed, because of the
        // linear interpolator.
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            animValue = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * 显示下载结果动画，结束后回调 onAnimEnd
     *
     * @param success true 成功 √，false 失败 ×
     */
    public void showResult(boolean success) {
        cancelAnimator();
        this.success = success;
        state = STATE_RESULT;
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(800);
        animator.addUpdateListener(animation -> {
            animValue = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel, so without this flag a result
            // cut short by startLoading or detach would still fire onAnimEnd.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && animEndListener != null) {
                    animEndListener.onAnimEnd();
                }
            }
        });
        animator.start();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is 48dp square; resolveSize lets an exact or at-most spec from the parent
        // override it.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_IDLE) return;
        float stroke = paint.getStrokeWidth();
        // Inset by a full stroke so the stroke stays inside the view: 96px at stroke 8 gives
        // radius 40.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        circleRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        if (state == STATE_LOADING) {
            paint.setColor(COLOR_LOADING);
            // Subtracting 90 moves angle 0 to 12 o'clock; a sweep of 90 draws a quarter circle.
            canvas.drawArc(circleRect, animValue - 90, 90, false, paint);
            return;
        }
        paint.setColor(success ? COLOR_LOADING : COLOR_FAIL);
        // First half: the arc closes into a full circle. Second half: the mark is drawn.
        float circleProgress = Math.min(1f, animValue * 2);
        // animValue 0.25 gives circleProgress 0.5, a half circle from the top; from 0.5 on the
        // circle is full.
        canvas.drawArc(circleRect, -90, 360 * circleProgress, false, paint);
        if (animValue <= 0.5f) return;
        // Maps animValue 0.5..1 to 0..1: 0.75 gives 0.5.
        float markProgress = (animValue - 0.5f) * 2;

        markPath.reset();
        if (success) {
            // Points are scaled by radius, so the check grows and shrinks with the view.
            markPath.moveTo(cx - radius * 0.45f, cy);
            markPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            markPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
            drawPart(canvas, markPath, markProgress);
        } else {
            // The two strokes of the cross are drawn one after the other.
            float d = radius * 0.35f;
            markPath.moveTo(cx - d, cy - d);
            markPath.lineTo(cx + d, cy + d);
            // The first stroke is complete at markProgress 0.5; the second fills 0.5..1, so 0.75
            // draws the first stroke in full and half of the second.
            drawPart(canvas, markPath, Math.min(1f, markProgress * 2));
            if (markProgress > 0.5f) {
                markPath.reset();
                markPath.moveTo(cx + d, cy - d);
                markPath.lineTo(cx - d, cy + d);
                drawPart(canvas, markPath, (markProgress - 0.5f) * 2);
            }
        }
    }

    /**
     * Draws the leading fraction of the path's length, cut out with PathMeasure.getSegment and
     * starting from the path's first point.
     */
    private void drawPart(Canvas canvas, Path path, float progress) {
        pathMeasure.setPath(path, false);
        markSegment.reset();
        pathMeasure.getSegment(0, pathMeasure.getLength() * progress, markSegment, true);
        canvas.drawPath(markSegment, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops invalidating a detached view; the cancel flag keeps a stopped result animation
        // from calling the listener.
        cancelAnimator();
    }
}
