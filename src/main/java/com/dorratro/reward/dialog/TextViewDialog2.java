/*
 * Shows a two-button confirmation dialog with a title, sized to fit inside the screen width.
 * Callers supply the title and button labels through the setters, and each button carries its own
 * listener. Both buttons share one click handler that calls the matching listener and then always
 * dismisses the dialog. The setters and setNegativeGone use views looked up in initView, so they
 * must only be called after initView has run.
 */
package com.dorratro.reward.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorratro.reward.R;

public class TextViewDialog2 extends LYBaseDialog{

    private TextView mTitle;
    private TextView mNegative;
    private TextView mPositive;
    protected View mTopViewDivider;
    protected View mBottomCenterDivider;
    protected View mBottomDivider;
    private View.OnClickListener mClickListener;
    private Context context;

    public TextViewDialog2(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Needs mTitle, which only initView assigns; calling it earlier throws a NullPointerException.
     */
    @Override
    public void setTitle(int title) {
        mTitle.setText(title);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Stores the listener in the inherited field that the shared click handler reads, so the
     * listener runs before the dialog closes.
     */
    public void setNegativeButton(int msgInt, LYDialogListener dialogListener) {
        mNegative.setText(msgInt);
        mLYNegativeListener = dialogListener;
    }

    public void setPositiveButton(int msgInt, LYDialogListener dialogListener) {
        mPositive.setText(msgInt);
        mLYPositiveListener = dialogListener;
    }

    /**
     * Hides the center divider along with the button so the positive button stands alone without a
     * stray separator line.
     */
    public void setNegativeGone(){
        mNegative.setVisibility(View.GONE);
        mContentView.findViewById(R.id.dialog_bottom_center_divider).setVisibility(View.GONE);
    }

    /**
     * Builds the handler that initView attaches to both buttons; if initView ran first, the
     * buttons would get a null listener and clicks would do nothing.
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
                // Runs for either button, and also when no listener was set, so every click closes
                // the dialog.
                mDialog.dismiss();
            }
        };
    }

    @Override
    public void initView() {
        mTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
        mNegative = (TextView) mContentView.findViewById(R.id.negative);
        mPositive = (TextView) mContentView.findViewById(R.id.positive);
        mNegative.setOnClickListener(mClickListener);
        mPositive.setOnClickListener(mClickListener);
    }

    @Override
    public int inflate() {
        return R.layout.dialog_textview2;
    }

    /**
     * Converts dp to pixels with the screen density: at density 2.0 on a 1080 px wide display, the
     * width is 1080 - 96 = 984 px and the height is 240 px.
     */
    @Override
    public void setFullScreen() {
        WindowManager wm = this.getWindow().getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        params.width = d.getWidth() - (int)(density * 48);
        params.height = (int)(density * 120);
        getWindow().setAttributes(params);
    }

}
