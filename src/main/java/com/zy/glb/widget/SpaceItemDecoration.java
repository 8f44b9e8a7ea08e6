/*
 * Gives every item except the last a gap to its right and below it, through the offsets
 * RecyclerView asks for.
 */
package com.zy.glb.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目间距：横向间距加在每个条目的右边，纵向间距加在每个条目的下边，最后一个条目不加。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    /**
     * @param horizontalSpace 条目横向间距 px
     * @param verticalSpace   条目纵向间距 px
     */
    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view being removed can report NO_POSITION (-1), which counts as not last and so gets
        // the gaps.
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        // With 5 items, items 0-3 get right and bottom gaps and item 4 gets none; in a grid only
        // the very last item loses its gaps.
        outRect.set(0, 0, last ? 0 : horizontalSpace, last ? 0 : verticalSpace);
    }
}
