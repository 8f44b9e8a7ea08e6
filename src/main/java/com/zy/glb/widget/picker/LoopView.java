/*
 * Draws a vertical wheel of strings around a centre band and turns touches into changes of one
 * integer, scrollPos. Dragging moves it directly. Lifting the finger hands it to a Scroller for a
 * fling, snap or tap step; computeScroll copies the Scroller into scrollPos frame by frame, and
 * onSettled snaps to a whole item and reports getCurrentItem() to the listener. Every read of the
 * selection derives from scrollPos, wrapped modulo the item count in loop mode and clamped
 * otherwise.
 */
package com.zy.glb.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动 / 甩动，停下后对齐到最近一项并回调 LoopListener。
 * 默认首尾循环，setNotLoop 后停在两端。
 */
public class LoopView extends View {

    /**
     * 可见的条目数（奇数，中间一项为选中项）
     */
    private static final int VISIBLE_COUNT = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bandRect = new RectF();
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;

    /**
     * Null from setArrayList becomes an empty list; with no items onDraw paints only the band and
     * touches are refused.
     */
    private List<String> items = new ArrayList<>();
    private boolean loop = true;
    /**
     * true 选中项上下各一条分割线，false 选中项背后一条浅色圆角底
     */
    private boolean lineStyle;
    private LoopListener listener;

    private final float textSize;
    /**
     * Pixel height of one row; e.g. with scaledDensity 2, textSize is 36 and itemHeight is (int)
     * 79.2 = 79.
     */
    private final int itemHeight;
    private final int centerTextColor = Color.parseColor("#333333");
    private final int outerTextColor = Color.parseColor("#b9b9b9");

    /**
     * Scroll position in px: item i is centred when scrollPos == i * itemHeight. In loop mode it
     * may go past either end.
     */
    private int scrollPos;
    /**
     * Finger Y at which the last drag step was applied.
     */
    private float lastY;
    /**
     * Set once the finger has moved past touchSlop; until then the gesture counts as a tap.
     */
    private boolean dragging;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().scaledDensity;
        textSize = 18 * density;
        itemHeight = (int) (textSize * 2.2f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * 设置数据，选中下标超出新数据时取最后一项
     */
    public void setArrayList(List<String> list) {
        // The index is read under the old list before the swap, then clamped to the new size; e.g.
        // item 6 of an old list becomes item 2 in a new 3-item list.
        int current = getCurrentItem();
        items = list == null ? new ArrayList<>() : list;
        setCurrentItem(current);
    }

    /**
     * 不循环滚动
     */
    public void setNotLoop() {
        loop = false;
        // Re-setting the item moves a wrapped scrollPos, say -79 meaning the last item, back into
        // 0..(size-1)*itemHeight, inside the non-loop clamp.
        setCurrentItem(getCurrentItem());
    }

    /**
     * @param lineStyle true 分割线样式，false 圆角底样式
     */
    public void setLineSytle(boolean lineStyle) {
        this.lineStyle = lineStyle;
        invalidate();
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    /**
     * 选中某项（下标超出范围时取最近的一端），不回调 listener
     */
    public void setCurrentItem(int index) {
        // A running fling or snap is stopped so it can't overwrite the new position; no onSettled
        // runs, so the listener is not called.
        scroller.forceFinished(true);
        int size = items.size();
        index = size == 0 ? 0 : Math.max(0, Math.min(index, size - 1));
        scrollPos = index * itemHeight;
        invalidate();
    }

    /**
     * 当前选中项的下标
     */
    public int getCurrentItem() {
        int size = items.size();
        if (size == 0) return 0;
        int index = Math.round((float) scrollPos / itemHeight);
        // Loop mode wraps negative indices too: with 5 items, scrollPos -79 rounds to -1 and ((-1
        // % 5) + 5) % 5 gives 4.
        return loop ? ((index % size) + size) % size : Math.max(0, Math.min(index, size - 1));
    }

    /**
     * 当前选中项的内容，无数据时为 ""
     */
    public String getCurrentItemValue() {
        return items.isEmpty() ? "" : items.get(getCurrentItem());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults are four text sizes wide and seven rows tall, e.g. 144 by 553 px at the numbers
        // above, unless the parent's spec fixes them.
        int width = resolveSize((int) (textSize * 4), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_COUNT, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;

        if (lineStyle) {
            linePaint.setColor(Color.parseColor("#e0e0e0"));
            canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
            canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        } else {
            linePaint.setColor(Color.parseColor("#1a00c5ff"));
            bandRect.set(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f);
            canvas.drawRoundRect(bandRect, itemHeight / 2f, itemHeight / 2f, linePaint);
        }

        int size = items.size();
        if (size == 0) return;
        int first = (int) Math.floor((float) scrollPos / itemHeight);
        // Rows are drawn from half rows above to half below the row at scrollPos; e.g. height 553
        // and itemHeight 79 give ceil(3.5) + 1 = 5, so 11 rows, enough to fill the partial rows at
        // both edges.
        int half = (int) Math.ceil(getHeight() / 2f / itemHeight) + 1;
        for (int i = first - half; i <= first + half; i++) {
            if (!loop && (i < 0 || i >= size)) continue;
            // Row i sits i*itemHeight below the centre when scrollPos is 0; subtracting scrollPos
            // puts the row at scrollPos/itemHeight on the centre line.
            float y = centerY + i * itemHeight - scrollPos;
            // Items fade and shrink with their distance from the centre line.
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
            // At the edge (distance 1) text is 75% size and its alpha is 255 * 0.3 = 76.
            textPaint.setTextSize(textSize * (1f - 0.25f * distance));
            textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? centerTextColor : outerTextColor);
            // setAlpha must follow setColor, which replaces the alpha.
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // ascent is negative, so this moves the baseline down by half the glyph height and
            // centres the text on y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            // The double modulo maps any i, negative too, onto the list in loop mode.
            canvas.drawText(items.get(((i % size) + size) % size), centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on an empty list lets the touch pass to views beneath.
        if (items.isEmpty()) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                dragging = false;
                // Stops scrolling parents from taking the gesture once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // lastY stays at the down point until the slop is crossed, so the first drag step
                // includes the slop distance.
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving down (dy > 0) lowers scrollPos and brings earlier items to
                    // the centre.
                    scrollPos = clamp(scrollPos - (int) dy);
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity is in px per second; it is negated for the fling because scrollPos
                // moves opposite to the finger.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                if (!dragging) {
                    // A tap above or below the centre moves the wheel to the tapped item.
                    int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    // E.g. a tap 100 px below centre with itemHeight 79 is round(1.27) = 1 step; a
                    // tap on the centre still runs a zero-length scroll, so onSettled reports the
                    // item.
                    scroller.startScroll(0, scrollPos, 0, snapTarget(scrollPos + steps * itemHeight) - scrollPos, 250);
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, scrollPos, 0, -velocity, 0, 0, minPos(), maxPos());
                    // The fling ends on an item, so the wheel settles without a second snap.
                    scroller.setFinalY(snapTarget(scroller.getFinalY()));
                } else {
                    // A slow release snaps to the nearest row in 200 ms.
                    scroller.startScroll(0, scrollPos, 0, snapTarget(scrollPos) - scrollPos, 200);
                }
                recycleTracker();
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                recycleTracker();
                // A cancelled gesture snaps where it is rather than leaving a row off-centre.
                scroller.startScroll(0, scrollPos, 0, snapTarget(scrollPos) - scrollPos, 200);
                invalidate();
                return true;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Nothing to do unless a scroll is running; the invalidate below keeps draw calling back
        // here until it ends.
        if (scroller.isFinished()) return;
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                // Reached once per scroll, since the next call sees isFinished and returns.
                onSettled();
            }
        }
    }

    /**
     * 滚轮停止：对齐并回调选中项
     */
    private void onSettled() {
        scrollPos = snapTarget(scrollPos);
        if (loop && !items.isEmpty()) {
            // Keeps the position near 0 so long use never overflows.
            scrollPos = getCurrentItem() * itemHeight;
        }
        invalidate();
        if (listener != null) {
            listener.onItemSelect(getCurrentItem());
        }
    }

    private int snapTarget(int pos) {
        // Rounds to the nearest multiple of itemHeight, then clamps; e.g. pos 120 with itemHeight
        // 79 gives round(1.52) = 2, so 158.
        return clamp(Math.round((float) pos / itemHeight) * itemHeight);
    }

    private int clamp(int pos) {
        return Math.max(minPos(), Math.min(pos, maxPos()));
    }

    private int minPos() {
        // Half the int range bounds the loop, so a drag delta or fling added to scrollPos stays
        // far from overflowing.
        return loop ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxPos() {
        // Non-loop: the last item's position, and 0 for an empty list.
        return loop ? Integer.MAX_VALUE / 2 : Math.max(0, items.size() - 1) * itemHeight;
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
