/*
 * Builds a full-width bottom popup that lets the user pick an image from the gallery or take one
 * with the camera, handing each tap to CameraUtil with the owning Activity. The constructor
 * inflates the layout, sizes the window and wires every button once; showByTitle then sets the
 * prompt text and shows the popup, and dismiss, the dismiss area or cancel closes it.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratro.reward.R;
import com.dorratro.reward.utils.CameraUtil;

import org.jz.virtual.utils.DeviceUtil;

public class CameraPopupWindow {
    private LayoutInflater mInflater;
    private PopupWindow mPop;
    private Activity mActivity;
    private View mView;
    private View popDismiss;
    private TextView message, photo, camera, cancel;

    public CameraPopupWindow(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mView = mInflater.inflate(R.layout.popwindow_camera_layout, null);
        popDismiss = mView.findViewById(R.id.popwindow_dismiss);
        message = (TextView) mView.findViewById(R.id.message);
        photo = (TextView) mView.findViewById(R.id.pick_photo);
        camera = (TextView) mView.findViewById(R.id.pick_camera);
        cancel = (TextView) mView.findViewById(R.id.cancel);

        // Height excludes the area above the visible window frame: with a 2000px screen and a
        // frame top of 60, the popup is 1940px tall and fills the screen below that strip.
        int width = DeviceUtil.getScreenWidth();
        int height = DeviceUtil.getScreenHeight();
        Rect rectangle = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);

        mPop = new PopupWindow(mView, width, height - rectangle.top, true);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setOutsideTouchable(false);
        mPop.setFocusable(true);

        popDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        // Neither pick handler dismisses the popup; it stays shown until the caller calls dismiss
        // or the user taps the dismiss area or cancel.
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtil.openPhoto(mActivity);
            }
        });
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtil.openPic(mActivity);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
    }

    /**
     * @param text title
     */
    public void showByTitle(String text) {
        // Anchors at the bottom of the Activity's decor view with no offset, so that view must
        // already be attached to a window when this is called.
        message.setText(text);
        mPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * @param text title
     */
    public void showByTitle(SpannableStringBuilder text) {
        message.setText(text);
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
