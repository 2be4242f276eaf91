/*
 * Progress dialog built on LYBaseDialog with no buttons and so an empty click hook; it shows
 * dialog_progress and only exposes setMessage, which writes to the message view found during
 * construction. It keeps the base centering, screen-width sizing and empty theme hook.
 */
package com.dorratro.reward.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorratro.reward.R;

public class LyProgressDialog extends LYBaseDialog {
    private View mRootView;

    private TextView mMessage;

    public LyProgressDialog(Context context) {
        super(context);
    }

    public void setMessage(String msg) {
        mMessage.setText(msg);
    }

    @Override
    public void initClickListener() {
    }

    @Override
    public void initView() {
        mRootView = mContentView.findViewById(R.id.progress_dialog_layout);
        mMessage = (TextView)mContentView.findViewById(R.id.message);
    }

    @Override
    public int inflate() {
         return R.layout.dialog_progress;
    }

    public void changeTheme(){
        super.changeTheme();
    }
}
