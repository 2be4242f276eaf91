/*
 * Confirmation dialog with a title, a message, and negative and positive text buttons inflated
 * from one layout. The base constructor calls initClickListener and then initView, which looks up
 * the views and gives both buttons one shared click handler. Setters change texts and store the
 * button callbacks that the handler calls later. Each show reapplies fixed backgrounds and text
 * colours through changeTheme.
 */
package com.lorlenix.newssdk.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.newssdk.R;

/**
 * @ClassName: TextViewDialog
 * @Description: 用作确认对话框
 */
public class TextViewDialog extends LYBaseDialog{
    private TextView mTitle;
    private TextView mMessage;
    private TextView mNegative;
    private TextView mPositive;

    protected View mTopViewDivider;
    protected View mBottomDivider;
    protected View mBottomCenterDivider;

    public TextViewDialog(Context context) {
        super(context);
    }

    @Override
    public int inflate() {
        return R.layout.dialog_textview;
    }

    /**
     * Setters use views found in initView, so they work after construction and only if the layout
     * contains those ids.
     */
    public void setTitle(int title) {
        mTitle.setText(title);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(int msg) {
        mMessage.setText(msg);
    }

    public void setMessageAlignLeft() {
        mMessage.setGravity(Gravity.LEFT);
    }

    public void setMessage(String msg) {
        mMessage.setText(msg);
    }

    public void setNegativeButton(int negative, LYDialogListener lyDialogListener) {
        mNegative.setText(negative);
        mLYNegativeListener = lyDialogListener;
    }

    public void setPositiveButton(int positive, LYDialogListener lyDialogListener) {
        mPositive.setText(positive);
        mLYPositiveListener = lyDialogListener;
    }

    /**
     * Hides the negative button and the divider next to it; the positive button stays.
     */
    public void setNegativeGone() {
        mNegative.setVisibility(View.GONE);
        mContentView.findViewById(R.id.dialog_bottom_center_divider).setVisibility(View.GONE);
    }

    private View.OnClickListener mClickListener;

    @Override
    public void initClickListener() {
        // Runs the stored callback for the clicked button if one is set, then dismisses in every
        // case. A button with a null listener still closes the dialog, and a callback runs before
        // the dismissal.
        mClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.negative) {
                    if(mLYNegativeListener != null){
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
        mTitle = (TextView)mContentView.findViewById(R.id.dialog_title);
        mMessage = (TextView)mContentView.findViewById(R.id.message_confirm);
        mNegative = (TextView)mContentView.findViewById(R.id.negative);
        mPositive = (TextView)mContentView.findViewById(R.id.positive);
        mBottomDivider = mContentView.findViewById(R.id.dialog_bottom_divider);
        mBottomCenterDivider = mContentView.findViewById(R.id.dialog_bottom_center_divider);
        // mClickListener was built in initClickListener, which the base constructor runs before
        // this method, so it is not null here.
        mNegative.setOnClickListener(mClickListener);
        mPositive.setOnClickListener(mClickListener);
    }

    @Override
    public void changeTheme() {
        super.changeTheme();
        // Runs from show(), so these styles are reapplied on every show and overwrite any
        // background or text colour set on these views earlier.
        changeBgTheme();
        changeBtnTheme();
        changeDividerTheme();
        changeTextTheme();
    }

    private void changeBgTheme() {
        int titleRes = R.color.dialog_title_bgcolor;
        int contentRes = R.color.white;
        if (isNightModeOn()) {

        }
        // The title gets the title background colour and the message area gets white.
        mTitle.setBackgroundResource(titleRes);
        mMessage.setBackgroundResource(contentRes);
    }

    private void changeBtnTheme() {
        int btnRes = R.drawable.dialog_btn_bg_selector;
        if (isNightModeOn()) {

        }
        mNegative.setBackgroundResource(btnRes);
        mPositive.setBackgroundResource(btnRes);
    }

    private void changeDividerTheme() {
        int dividerRes =  R.color.dialog_divider;
        if (isNightModeOn()) {

        }
        mTopViewDivider.setBackgroundResource(dividerRes);
        mBottomDivider.setBackgroundResource(dividerRes);
        mBottomCenterDivider.setBackgroundResource(dividerRes);
    }

    private void changeTextTheme() {
        int titleRes = getResColorById(R.color.content_textcolor);
        int contentRes = getResColorById(R.color.content_textcolor);
        int btnRes = getResColorById(R.color.text_press);
        if (isNightModeOn()) {
        }
        mTitle.setTextColor(titleRes);
        mMessage.setTextColor(contentRes);
        // The negative button uses the same colour as the title and message, while the positive
        // button uses the pressed-text colour.
        mNegative.setTextColor(titleRes);
        mPositive.setTextColor(btnRes);
    }

    private int getResColorById(int id) {
        // Resolves a colour resource through the context passed at construction.
        return mContext.getResources().getColor(id);
    }

    private Drawable getResDrawableById(int id) {
        return mContext.getResources().getDrawable(id);
    }
}
