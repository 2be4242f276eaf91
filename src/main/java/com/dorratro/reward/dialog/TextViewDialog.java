/*
 * Title, message and two-button dialog. Views are found during construction, so setters such as
 * setMessage and setPositiveButton can be used right away; each button passes the tapped view to
 * the matching listener's onClick(View) and dismisses through mDialog. changeTheme, which
 * LYBaseDialog.show calls on every show, reapplies backgrounds, button selectors, divider colors
 * and text colors. setFullScreen is overridden empty, so the window keeps its default width
 * instead of the base's screen-width sizing.
 */
package com.dorratro.reward.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorratro.reward.R;

public class TextViewDialog extends LYBaseDialog {
    private TextView mNegative;
    private TextView mPositive;
    private TextView mMessage;
    private View.OnClickListener mClickListener;
    private TextView mTitle;


    protected View mBottomDivider;
    protected View mTopViewDivider;
    protected View mBottomCenterDivider;

    public TextViewDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(int titleResId) {
        mTitle.setText(titleResId);
    }

    public void setTitle(String title){
        mTitle.setText(title);
    }

    public void setMessage(int msgResId) {
        mMessage.setText(msgResId);
    }

    /**
     * The gravity is replaced as a whole; with no vertical part given TextView uses top, so a
     * message centered both ways becomes top-left.
     */
    public void setMessageAlignLeft(){
        mMessage.setGravity(Gravity.LEFT);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setNegativeButton(int txtResId, LYDialogListener listener) {
        mNegative.setText(txtResId);
        mLYNegativeListener = listener;
    }

    public void setPositiveButton(int txtResId, LYDialogListener listener) {
        mPositive.setText(txtResId);
        mLYPositiveListener = listener;
    }

    public void setNegativeGone(){
        // The center divider sits between the two buttons, so hiding it too avoids a stray line
        // beside the remaining positive button.
        mNegative.setVisibility(View.GONE);
        mContentView.findViewById(R.id.dialog_bottom_center_divider).setVisibility(View.GONE);
    }


    @Override
    public void initClickListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.negative) {
                    if (mLYNegativeListener != null) {
                        mLYNegativeListener.onClick(v);
                    }
                } else if (id == R.id.positive) {
                    if (mLYPositiveListener != null) {
                        mLYPositiveListener.onClick(v);
                    }
                }
                mDialog.dismiss();
            }
        };
    }

    @Override
    public void initView() {
        mTopViewDivider = mContentView.findViewById(R.id.dialog_title_divider);
        mTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
        mMessage = (TextView) mContentView.findViewById(R.id.message_confirm);
        mNegative = (TextView) mContentView.findViewById(R.id.negative);
        mPositive = (TextView) mContentView.findViewById(R.id.positive);
        mBottomDivider = mContentView.findViewById(R.id.dialog_bottom_divider);
        mBottomCenterDivider = mContentView.findViewById(R.id.dialog_bottom_center_divider);

        mNegative.setOnClickListener(mClickListener);
        mPositive.setOnClickListener(mClickListener);
    }

    @Override
    public int inflate() {
        return R.layout.dialog_textview;
    }

    @Override
    public void changeTheme() {
        // Each helper writes a different set of properties, so their order is free; all the views
        // they touch, dividers included, were found in initView.
        super.changeTheme();
        changeBgTheme();
        changeBtnTheme();
        changeDividerTheme();
        changeTextTheme();
    }

    @Override
    public void setFullScreen(){

    }

    private void changeBgTheme(){
        int topColor = R.color.dialog_title_bgcolor;
        int centerColor = R.color.white;
        if(isNightModeOn()){
        }
        // Title and message backgrounds are replaced on every show, overriding any background the
        // layout gave them.
        mTitle.setBackgroundResource(topColor);
        mMessage.setBackgroundResource(centerColor);
    }

    private void changeBtnTheme(){

        int textColor = R.drawable.dialog_btn_bg_selector;
        if(isNightModeOn()){
        }
        mNegative.setBackgroundResource(textColor);
        mPositive.setBackgroundResource(textColor);
    }

    private void changeDividerTheme(){
        int DividerColor = R.color.dialog_divider;
        if(isNightModeOn()){
        }
        mTopViewDivider.setBackgroundResource(DividerColor);
        mBottomDivider.setBackgroundResource(DividerColor);
        mBottomCenterDivider.setBackgroundResource(DividerColor);
    }

    private void changeTextTheme(){
        int titleTextColor = getResColorById(R.color.content_textcolor);
        int contextTextColor = getResColorById(R.color.content_textcolor);
        // Negative text reuses the title color, while only the positive button gets main_color.
        int pressTextColor = getResColorById(R.color.main_color);
        if(isNightModeOn()){
        }
        mTitle.setTextColor(titleTextColor);
        mMessage.setTextColor(contextTextColor);
        mNegative.setTextColor(titleTextColor);
        mPositive.setTextColor(pressTextColor);
    }

    private int getResColorById(int resId){
        return mContext.getResources().getColor(resId);
    }

    private Drawable getResDrawableById(int resId){
        return mContext.getResources().getDrawable(resId);
    }
}
