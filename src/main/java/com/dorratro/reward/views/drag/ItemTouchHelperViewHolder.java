/*
 * Holder hooks called when an item is selected and when it is cleared.
 */
package com.dorratro.reward.views.drag;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();
    void onItemClear();
}
