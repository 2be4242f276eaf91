/*
 * Shows a withdrawal prompt docked to the bottom of the screen, with a title, the current account
 * text and two buttons. Callers register one listener per button, and a shared click handler
 * routes each click to the matching listener and then dismisses the dialog. The title and account
 * setters touch views assigned in initView, so they must only be called after initView has run.
 */
package com.dorratro.reward.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorratro.reward.R;

public class WithdrawCashDialog extends LYBaseDialog{
    private TextView mTitle;
    private TextView mNegative;
    private TextView mPositive;
    private TextView account;
    private View.OnClickListener mClickListener;
    private Context context;

    public WithdrawCashDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setTitle(int title) {
        mTitle.setText(title);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Needs the account view from initView; calling it earlier throws a NullPointerException.
     */
    public void setAccount(String currentAccount){
        account.setText(currentAccount);
    }
    /**
     * Only the listener is set here, because the button labels come from the layout itself.
     */
    public void setNegativeButton(LYDialogListener dialogListener) {
        mLYNegativeListener = dialogListener;
    }

    public void setPositiveButton(LYDialogListener dialogListener) {
        mLYPositiveListener = dialogListener;
    }

    /**
     * Must run before initView, which attaches this handler to both buttons.
     */
    @Override
    public void initClickListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.negative:
                        if(mLYNegativeListener != null){
                            mLYNegativeListener.onClick(v);
                        }
                        break;
                    case R.id.positive:
                        if(mLYPositiveListener != null){
                            mLYPositiveListener.onClick(v);
                        }
                        break;
                }
                // Dismisses after any click on either button, even when no listener was registered
                // for it.
                mDialog.dismiss();
            }
        };
    }

    @Override
    public void initView() {
        account = (TextView) mContentView.findViewById(R.id.dialog_account);
        mTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
        mNegative = (TextView) mContentView.findViewById(R.id.negative);
        mPositive = (TextView) mContentView.findViewById(R.id.positive);
        mNegative.setOnClickListener(mClickListener);
        mPositive.setOnClickListener(mClickListener);
    }

    @Override
    public int inflate() {
        return R.layout.dialog_withdraw_cash_prompt;
    }

    /**
     * Docks the window to the bottom edge, so together with setFullScreen the dialog appears as a
     * full-width bottom sheet.
     */
    @Override
    public void setGravityBottom() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Keeps the full display width and sets the height to 200 dp: at density 3.0 that is 600 px.
     */
    @Override
    public void setFullScreen() {
        WindowManager wm = this.getWindow().getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        params.width = d.getWidth();
        params.height = (int)(density * 200);
        getWindow().setAttributes(params);
    }
}
