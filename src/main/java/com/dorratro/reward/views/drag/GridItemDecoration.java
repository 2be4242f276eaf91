package com.dorratro.reward.views.drag;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing around the grid's cells. With hasHeader the first item is the full-width header
 * and gets no spacing.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private final boolean mHasHeader;

    public GridItemDecoration(Context context, boolean hasHeader) {
        mSpace = (int) (4 * context.getResources().getDisplayMetrics().density);
        mHasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mHasHeader && parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, 0, mSpace);
            return;
        }
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
