package com.dorratro.reward.dialog;

import android.widget.BaseAdapter;

/**
 * Adapter of the choice dialogs: it marks the row at the current position as chosen.
 */
public abstract class BaseDialogAdapter extends BaseAdapter {

    /**
     * Only stores the position; the caller redraws with notifyDataSetChanged().
     */
    public abstract void setCurrentPosition(int position);

    public boolean isNightModeOn() {
        return false;
    }
}
