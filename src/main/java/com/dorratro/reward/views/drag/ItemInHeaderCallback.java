/*
 * Callback carrying a boolean result and the current view holder.
 */
package com.dorratro.reward.views.drag;

import android.support.v7.widget.RecyclerView;

public interface ItemInHeaderCallback {
    public void onResult(boolean result,RecyclerView.ViewHolder currentViewHolder);
}
