/*
 * Sets RecyclerView item offsets either as a plain right gap or, for a grid, split so every column
 * ends up the same width.
 */
package com.zalrivo.gxsw.util;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView条目间距：只给space时条目右侧留间距；给出列数时按网格平分列间距，第二行起上方留间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int column;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    public SpaceItemDecoration(int space, int column) {
        this.space = space;
        this.column = column;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The one-argument constructor leaves column at 0, which lands here.
        if (column <= 0) {
            outRect.right = space;
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int col = position % column;
        // For space 30 and 3 columns, columns 0, 1 and 2 get left/right of 0/20, 10/10 and 20/0:
        // each column gives up 20, and each gap between neighbours sums to 30.
        outRect.left = col * space / column;
        outRect.right = space - (col + 1) * space / column;
        if (position >= column) {
            outRect.top = space;
        }
    }
}
