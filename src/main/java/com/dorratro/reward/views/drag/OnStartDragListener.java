/*
 * Receives a holder to drag; BaseRecyclerAdapter calls it on edit-mode moves.
 */
package com.dorratro.reward.views.drag;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

	void onStartDrag(RecyclerView.ViewHolder holder);
}
