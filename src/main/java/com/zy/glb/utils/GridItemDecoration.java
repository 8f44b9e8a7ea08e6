/*
 * Sets per-item offsets for a grid RecyclerView from the item's column. The column is the adapter
 * position modulo spanCount, so every item is assumed to take one span.
 */
package com.zy.glb.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表间距：列与列、行与行之间留出相同的间距，每列宽度相等
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    /**
     * @param spanCount   列数
     * @param spacing     间距，像素
     * @param includeEdge 四周边缘是否也留间距
     */
    public GridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each item gives up the same total width; the left and right shares shift column by
        // column so that every gap is one spacing wide.
        if (includeEdge) {
            // With 3 columns and spacing 30, left/right are 30/10, 20/20 and 10/30. Each item
            // gives up 40, and every inner gap is 10+20 = 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With the same 3 columns and 30: 0/20, 10/10 and 20/0. The outer edges get nothing,
            // and each inner gap is 20+10 = 30.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
