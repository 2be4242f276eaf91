/*
 * Base class for the splash pages. The constructor finds the guide, ad and logo layouts and the
 * guide ViewPager in the activity's current content, so the activity's layout must be set before a
 * subclass is built. Subclasses override createPage and the empty lifecycle hooks.
 * startHomeActivity notifies the callback and then finishes the activity.
 */
package com.dorratro.reward.ad;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorratro.reward.R;
import com.dorratro.reward.adapter.LYSplashViewPagerAdapter;
import com.dorratro.reward.bean.SplashAdBean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 闪屏基类.
 */

public class SplashBasePage {
    protected LYSplashViewPagerAdapter mSplashGuideAdapter;
    protected ArrayList<View> mSplashGuideView;

    protected  Activity mActivity;

    protected RelativeLayout mSplashADLayout;
    protected View mSplashGuideLayout;
    protected View mSplashLogoLayout;
    protected ViewPager mSplashGuideViewPager;

    public boolean isNeedStartUpdateService = false;

    private SplashCallBack mSplashCallBack;

    private SplashAdBean clickCache;
    /**
     * Atomic because it is set on the UI thread and read by SplashADPage's countdown thread.
     */
    private AtomicBoolean userSkip = new AtomicBoolean(false);

    public SplashBasePage(Activity activity, SplashCallBack splashCallBack) {
        this.mActivity = activity;
        this.mSplashCallBack = splashCallBack;

        mSplashGuideLayout = mActivity.findViewById(R.id.splash_guide_layout);
        mSplashADLayout = (RelativeLayout) mActivity.findViewById(R.id.splash_ad_layout);
        mSplashLogoLayout = mActivity.findViewById(R.id.splash_logo_layout);

        mSplashGuideViewPager = (ViewPager) mSplashGuideLayout.findViewById(R.id.splash_viewpager);
    }

    public void createPage() {
    }

    public void setSplashAdBean(SplashAdBean lyAdBean) {
        clickCache = lyAdBean;
    }
    public SplashAdBean getSplashAdBean() {
        return clickCache;
    }
    public void setUserSkip() { userSkip.set(true); }
    public boolean getUserSkip() { return userSkip.get(); }
    public void startHomeActivity() {

        // The callback may be null; the activity is finished either way.
        if(mSplashCallBack != null)
        {
                mSplashCallBack.startMainActivity();
        }
        if (mActivity != null) {
            mActivity.finish();
        }
    }
    public void onStart() {
    }
    public void onPause() {
    }
    public void onStop() {
    }
    public void onDestory() {
    }
}
