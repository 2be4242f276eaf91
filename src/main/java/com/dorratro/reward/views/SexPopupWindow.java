/*
 * Bottom popup for choosing between two sex options, man at position 0 and woman at 1. Tapping an
 * option only changes the highlight. The confirm button passes the current position to
 * UploadChangeSexObserver and closes the popup, while the dismiss area closes it without
 * reporting. One shared click listener dispatches on view id, and initSex repaints both options
 * from currentPositon.
 */
package com.dorratro.reward.views;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratro.reward.R;

import org.jz.virtual.utils.DeviceUtil;

/**
 * 性别选择pop
 */
public class SexPopupWindow {
    private LayoutInflater mInflater;
    private PopupWindow mPop;
    private Activity mActivity;
    private View mView;
    private View popDismiss, manLayout, womanLayout;
    private TextView title, manText, womanText, ok;
    private ImageView manSelected, womanSelected;

    /**
     * Starts at 0, so confirming without a tap or a setPosition call reports 0.
     */
    private int currentPositon;
    /**
     * May be null; the confirm tap then only dismisses.
     */
    private UploadChangeSexObserver observer;

    public interface UploadChangeSexObserver {
        void onResponse(int position);
    }

    public SexPopupWindow(Activity activity, UploadChangeSexObserver observer) {
        mActivity = activity;
        this.observer = observer;
        mInflater = LayoutInflater.from(mActivity);
        mView = mInflater.inflate(R.layout.popwindow_sex_layout, null);
        popDismiss = mView.findViewById(R.id.popwindow_dismiss);
        manLayout = mView.findViewById(R.id.sex_man_layout);
        womanLayout = mView.findViewById(R.id.sex_woman_layout);

        title = (TextView) mView.findViewById(R.id.message);
        manText = (TextView) mView.findViewById(R.id.sex_man_title);
        womanText = (TextView) mView.findViewById(R.id.sex_woman_title);
        ok = (TextView) mView.findViewById(R.id.sex_select_ok);

        manSelected = (ImageView) mView.findViewById(R.id.sex_man_selected);
        womanSelected = (ImageView) mView.findViewById(R.id.sex_woman_selected);

        int width = DeviceUtil.getScreenWidth();
        int height = DeviceUtil.getScreenHeight();

        Rect rectangle = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);

        // Full screen width, and a height that leaves out the area above the visible frame, so the
        // sheet fills the screen below that strip.
        mPop = new PopupWindow(mView, width, height - rectangle.top, true);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setOutsideTouchable(false);
        mPop.setFocusable(true);

        // The constructor does not call initSex, so the colours and check images keep the layout's
        // own state until setPosition or a tap.
        popDismiss.setOnClickListener(onClickListener);
        manLayout.setOnClickListener(onClickListener);
        womanLayout.setOnClickListener(onClickListener);
        ok.setOnClickListener(onClickListener);
    }

    /**
     * A field initializer runs before the constructor body, so this listener is already set when
     * the constructor registers it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.popwindow_dismiss:
                    mPop.dismiss();
                    break;
                case R.id.sex_man_layout:
                    currentPositon = 0;
                    initSex();
                    break;
                case R.id.sex_woman_layout:
                    currentPositon = 1;
                    initSex();
                    break;
                case R.id.sex_select_ok:
                    // Reports the raw currentPositon, which may be any int passed to setPosition.
                    if (observer != null) {
                        observer.onResponse(currentPositon);
                    }
                    mPop.dismiss();
                    break;
            }
        }
    };

    /**
     * Stores the position as given and repaints; any value other than 0 shows the woman option, so
     * setPosition(2) highlights woman but confirm still reports 2.
     */
    public void setPosition(int position) {
        currentPositon = position;
        initSex();
    }

    /**
     * Marks the chosen option with value_bule text and a visible check image. The other option
     * gets black_13 text and an INVISIBLE image, which keeps its space in the layout.
     */
    private void initSex() {
        if (currentPositon == 0) {
            manText.setTextColor(mActivity.getResources().getColor(R.color.value_bule));
            womanText.setTextColor(mActivity.getResources().getColor(R.color.black_13));

            manSelected.setVisibility(View.VISIBLE);
            womanSelected.setVisibility(View.INVISIBLE);

        } else {
            manText.setTextColor(mActivity.getResources().getColor(R.color.black_13));
            womanText.setTextColor(mActivity.getResources().getColor(R.color.value_bule));

            manSelected.setVisibility(View.INVISIBLE);
            womanSelected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param text title
     */
    public void showByTitle(String text) {
        // Sets the title and shows the popup at the bottom of the Activity's decor view with no
        // offset.
        title.setText(text);
        mPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * @param text title
     */
    public void showByTitle(SpannableStringBuilder text) {
        title.setText(text);
        mPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    /**
     * dismiss
     */
    public void dismiss() {
        mPop.dismiss();
    }

    /**
     * @return mPop
     */
    public PopupWindow getPopWindow() {
        return mPop;
    }
}
