/*
 * A horizontal RecyclerView that shows items in an overlapping gallery laid out by its own
 * LayoutManager. The manager keeps one scroll offset in pixels. Item i's centre sits i * interval
 * - offset from the view's centre, and its scale and turn come from that distance. Scrolling adds
 * to the offset, which is clamped unless loop is set, and lays the items out again. When scrolling
 * stops, onScrollStateChanged asks the manager for the distance to the nearest slot and
 * smooth-scrolls there.
 */
package com.zy.glb.widget.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 画廊效果的 RecyclerView：条目横向重叠排开，中间一项最大，两侧缩小（set3DItem 时再向内侧转动），
 * 松手后对齐到中间一项；setLoop 后首尾相接无限滑动。
 */
public class RecyclerCoverFlow extends RecyclerView {

    /**
     * Set in the constructor; setLoop and set3DItem write its fields directly.
     */
    private final CoverFlowLayoutManager layoutManager = new CoverFlowLayoutManager();

    public RecyclerCoverFlow(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerCoverFlow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerCoverFlow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(layoutManager);
    }

    /**
     * 首尾相接循环滑动
     */
    public void setLoop() {
        // The flags are only read during layout, so each setter asks for a new one.
        layoutManager.loop = true;
        layoutManager.requestLayout();
    }

    /**
     * 两侧条目是否带 3D 转动
     */
    public void set3DItem(boolean is3D) {
        layoutManager.item3D = is3D;
        layoutManager.requestLayout();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            // Settles the nearest item in the centre.
            int dx = layoutManager.distanceToCenter();
            if (dx != 0) {
                smoothScrollBy(dx, 0);
            }
        }
    }

    /**
     * Lays items out by a scroll offset: item i sits at i * interval from the first one, so
     * neighbours overlap; the one nearest the centre is drawn last (on top).
     */
    private static class CoverFlowLayoutManager extends LayoutManager {
        /**
         * Scale of an item one interval or more from the centre.
         */
        private static final float MIN_SCALE = 0.7f;
        /**
         * Turn in degrees of an item one interval from the centre.
         */
        private static final float MAX_ROTATION = 40f;
        /**
         * Distance between item centres, as a share of the item width.
         */
        private static final float INTERVAL_RATIO = 0.55f;

        /**
         * With loop, the offset is not clamped and slot numbers wrap around the item count.
         */
        boolean loop;
        boolean item3D;
        /**
         * 0 centres item 0, and k * interval centres item k.
         */
        private int offset;
        /**
         * Size of item 0, used for every item.
         */
        private int itemWidth, itemHeight;

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public boolean canScrollHorizontally() {
            return true;
        }

        private int interval() {
            // Never 0, so the divisions by interval are safe before anything is measured;
            // itemWidth 200 gives 110.
            return Math.max(1, (int) (itemWidth * INTERVAL_RATIO));
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            if (state.getItemCount() == 0) {
                // The offset is reset so a list that fills again starts at item 0.
                removeAndRecycleAllViews(recycler);
                offset = 0;
                return;
            }
            // Scrapping first lets the views below be reused instead of created again.
            detachAndScrapAttachedViews(recycler);
            // All items are taken to be the size of the first one.
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            itemHeight = getDecoratedMeasuredHeight(first);
            // Scrapped again so layoutItems can pick it up for its own slot.
            detachAndScrapView(first, recycler);
            // Clamped again because the item count may have shrunk: 3 items at interval 110 allow
            // at most 220.
            offset = clampOffset(offset, state.getItemCount());
            layoutItems(recycler, state.getItemCount());
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            int count = state.getItemCount();
            // itemWidth 0 means no layout has run yet; returning 0 reports that nothing was
            // scrolled.
            if (count == 0 || itemWidth == 0) return 0;
            int newOffset = clampOffset(offset + dx, count);
            // At the ends this is less than dx, which tells RecyclerView the scroll was cut short
            // so a fling stops there.
            int consumed = newOffset - offset;
            offset = newOffset;
            layoutItems(recycler, count);
            return consumed;
        }

        @Override
        public void scrollToPosition(int position) {
            // Sets the offset with no animation; a non-loop offset is clamped when
            // onLayoutChildren runs.
            offset = position * interval();
            requestLayout();
        }

        private int clampOffset(int value, int count) {
            // Without loop the offset stays in 0..(count-1)*interval, where the largest value
            // centres the last item.
            return loop ? value : Math.max(0, Math.min(value, (count - 1) * interval()));
        }

        int distanceToCenter() {
            int interval = interval();
            // Interval 110 and offset 250: 250/110 rounds to 2, so 220 - 250 = -30 scrolls back to
            // centre item 2.
            return Math.round((float) offset / interval) * interval - offset;
        }

        private void layoutItems(RecyclerView.Recycler recycler, int count) {
            detachAndScrapAttachedViews(recycler);
            int interval = interval();
            int centerX = getWidth() / 2;
            int center = Math.round((float) offset / interval);
            // Slots needed on each side to reach the edge plus half an item: width 1080, item 200,
            // interval 110 gives (540+100)/110, rounded up to 6.
            int half = (int) Math.ceil((centerX + itemWidth / 2f) / interval);
            int from = center - half, to = center + half;
            if (loop && to - from + 1 > count) {
                // Each item is shown once at most, even when few items fill the width.
                from = center - (count - 1) / 2;
                to = from + count - 1;
            }
            List<Integer> slots = new ArrayList<>();
            for (int i = from; i <= to; i++) {
                // Without loop, slots outside 0..count-1 are left out.
                if (loop || (i >= 0 && i < count)) slots.add(i);
            }
            // Far slots are added first, so nearer items are drawn over them.
            Collections.sort(slots, (a, b) -> Math.abs(b * interval - offset) - Math.abs(a * interval - offset));
            // Items are centred vertically.
            int top = (getHeight() - itemHeight) / 2;
            for (int i : slots) {
                // Wraps negative slots too: slot -1 with 5 items is item 4.
                View child = recycler.getViewForPosition(((i % count) + count) % count);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                // Centre 540, slot 2, interval 110, offset 250, item 200: 540 + 220 - 250 - 100 =
                // 410.
                int left = centerX + i * interval - offset - itemWidth / 2;
                layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + itemHeight);
                // Clamped to -1..1: a slot one interval or more to the right gives 1.
                float fraction = Math.max(-1f, Math.min(1f, (float) (i * interval - offset) / interval));
                // Scale is 0.7 at a fraction of 1 or -1 and 0.85 at 0.5.
                float scale = 1f - (1f - MIN_SCALE) * Math.abs(fraction);
                child.setScaleX(scale);
                child.setScaleY(scale);
                // Side items turn their outer edge away, facing the centre.
                child.setRotationY(item3D ? -MAX_ROTATION * fraction : 0);
            }
            // Views that were not laid out again go back to the pool.
            for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
                // A copy is walked because recycleView takes each view out of the scrap list.
                recycler.recycleView(holder.itemView);
            }
        }
    }
}
