package com.dorratro.reward.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：状态栏透明，深色字体（6.0 以下用半透明黑色底代替深色字体）。
 */
public class ImmersionBar {
    private Activity mActivity;
    private Window mWindow;
    private boolean mDarkFont;
    private float mStatusBarAlpha;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
        mWindow = activity.getWindow();
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * @param isDarkFont 状态栏字体是否为深色
     * @param statusAlpha 系统不支持深色字体时，状态栏黑色底的透明度
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        mStatusBarAlpha = statusAlpha;
        return this;
    }

    public void init() {
        if (mWindow == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        View decorView = mWindow.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        int color = Color.TRANSPARENT;
        if (mDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else if (mDarkFont) {
            color = Color.argb((int) (mStatusBarAlpha * 255), 0, 0, 0);
        }
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mWindow.setStatusBarColor(color);
        decorView.setSystemUiVisibility(flags);
    }

    public void destroy() {
        mActivity = null;
        mWindow = null;
    }
}
