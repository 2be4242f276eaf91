/*
 * AdapterDialog variant that changes only the layout resource returned from inflate(), keeping
 * everything else from AdapterDialog.
 */
package com.dorratro.reward.dialog;

import android.content.Context;

import com.dorratro.reward.R;

public class MaxHeightListViewDialog extends AdapterDialog {
    public MaxHeightListViewDialog(Context context, int currentPosition) {
        super(context, currentPosition);
    }

    @Override
    public int inflate() {
        return R.layout.dialog_listview_max_height;
    }
}
