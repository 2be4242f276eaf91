/*
 * Adapter hooks for moving an item and for dismissing one.
 */
package com.dorratro.reward.views.drag;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
