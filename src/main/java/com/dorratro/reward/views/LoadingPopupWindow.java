/*
 * Shows a text-only banner popup at the top of the Activity window, sized to the screen width less
 * 32dp and 72dp tall. The constructor inflates and sizes it; showByTitle sets the message and
 * shows it, and dismiss closes it.
 */
package com.dorratro.reward.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratro.reward.R;

import org.jz.virtual.utils.DeviceUtil;
import org.jz.virtual.utils.ProjectUtil;

/**
 * @description dialog
 */
public class LoadingPopupWindow {
    private LayoutInflater mInflater;
    private PopupWindow mPop;
    private Context mContext;
    private View mView;
    private TextView message;

    /**
     * The context must be an Activity, because showByTitle casts it to Activity to reach the
     * window's decor view.
     */
    public LoadingPopupWindow(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mView = mInflater.inflate(R.layout.loading_view_top, null);
        message = (TextView) mView.findViewById(R.id.message);

        // Leaves 32dp of the screen width uncovered.
        int width = DeviceUtil.getScreenWidth() - ProjectUtil.dip2px(mContext,32);
        mPop = new PopupWindow(mView, width, ProjectUtil.dip2px(mContext,72), true);
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setOutsideTouchable(false);
        mPop.setFocusable(true);
    }

    /**
     * @param text title
     */
    public void showByTitle(String text) {
        message.setText(text);
        // Gravity.TOP with no offset places the banner against the top of the decor view.
        mPop.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * @param text title
     */
    public void showByTitle(SpannableStringBuilder text) {
        message.setText(text);
        mPop.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.TOP, 0, 0);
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
