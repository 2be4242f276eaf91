package com.lorlenix.newssdk.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lorlenix.newssdk.fragment.BaseFragment;
import com.lorlenix.newssdk.utils.Statistics;

/**
 * 新闻页面的基类：承载一个 BaseFragment，把按键和 onNewIntent 交给它；
 * canSlipFinish 为 true 时向右滑动关闭页面（isIntercept 为 true 时不关闭）。
 */
public class BaseActivity extends FragmentActivity {

    /** 是否可以右滑关闭 */
    protected boolean canSlipFinish = false;
    private BaseFragment mFragment;
    private float mDownX;
    private float mDownY;

    public void addFragment(int containerId, Fragment fragment) {
        if (fragment instanceof BaseFragment) {
            mFragment = (BaseFragment) fragment;
        }
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    /**
     * 子类在拖动等不希望右滑关闭时返回 true
     */
    public boolean isIntercept() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canSlipFinish) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                mDownY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                float dx = ev.getX() - mDownX;
                float dy = Math.abs(ev.getY() - mDownY);
                // 向右滑过屏幕宽度的三分之一，且以水平方向为主
                if (dx > getWindow().getDecorView().getWidth() / 3 && dy < dx / 2 && !isIntercept()) {
                    onBackPressed();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mFragment != null && mFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mFragment != null) {
            mFragment.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Statistics.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Statistics.onPause();
    }
}
