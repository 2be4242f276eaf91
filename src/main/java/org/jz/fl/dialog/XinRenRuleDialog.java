/*
 * Dialog whose layout has one negative image button. A tap on any view wired to the click handler
 * calls the negative listener when that view is the button, and dismisses the dialog either way.
 */
package org.jz.fl.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.jz.fl.R;

public class XinRenRuleDialog extends LYBaseDialog {
    private ImageView mNegative;
    private View.OnClickListener mClickListener;

    public XinRenRuleDialog(Context context) {
        super(context);
    }

    public void setNegativeButton(LYDialogListener lyDialogListener) {
        this.mLYNegativeListener = lyDialogListener;
    }

    @Override
    public void initClickListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.negative) {
                    if (mLYNegativeListener != null) {
                        mLYNegativeListener.onClick(view);
                    }
                }
                // mDialog is set by createDialog(), which must therefore run before the dialog is
                // shown and clicked.
                mDialog.dismiss();
            }
        };
    }

    @Override
    public void initView() {
        mNegative = (ImageView) mContentView.findViewById(R.id.negative);
        mNegative.setOnClickListener(mClickListener);
    }

    @Override
    public int inflate() {
        return R.layout.xin_ren_rule_layout;
    }
}
