package com.dorratro.reward.views.drag;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag (and, if the adapter allows, swipe) for the app grid. The header row never moves and
 * nothing is dropped onto it. While an item is dragged it reports whether it is over the header.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter mAdapter;
    private ItemInHeaderCallback mItemInHeaderCallback;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    public void setItemInHeaderCallback(ItemInHeaderCallback callback) {
        mItemInHeaderCallback = callback;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return !(mAdapter instanceof BaseRecyclerAdapter) || ((BaseRecyclerAdapter) mAdapter).isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mAdapter instanceof BaseRecyclerAdapter && ((BaseRecyclerAdapter) mAdapter).isItemViewSwipeEnabled();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (isHeader(recyclerView, viewHolder)) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (isHeader(recyclerView, target)) {
            return false;
        }
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
        if (mItemInHeaderCallback != null) {
            mItemInHeaderCallback.onResult(false, viewHolder);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && mItemInHeaderCallback != null) {
            RecyclerView.ViewHolder header = recyclerView.findViewHolderForAdapterPosition(0);
            boolean inHeader = header != null && isHeader(recyclerView, header)
                    && viewHolder.itemView.getTop() + dY < header.itemView.getBottom();
            mItemInHeaderCallback.onResult(inHeader, viewHolder);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    private boolean isHeader(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition() == 0 && holder.getItemViewType() == BaseRecyclerAdapter.TYPE_HEADER
                && recyclerView.getAdapter() instanceof BaseRecyclerAdapter;
    }
}
