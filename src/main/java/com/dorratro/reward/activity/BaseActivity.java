package com.dorratro.reward.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.dorratro.reward.barlibrary.ImmersionBar;
import com.dorratro.reward.dialog.LoadingDialog;
import com.dorratro.reward.utils.ToastN;

/**
 * 界面基类：布局、状态栏、Fragment 的添加/显示/隐藏、加载框和右滑关闭。
 * 子类在 onCreate 里自己调用 initView()。
 */
public abstract class BaseActivity extends FragmentActivity {
    /** 当前显示的 Fragment，返回键交给它处理 */
    protected Fragment baseFragment;
    protected ImmersionBar mImmersionBar;
    /** 从屏幕左边缘向右滑动是否关闭界面 */
    protected boolean canSlipFinish = false;

    private LoadingDialog mLoadingDialog;
    private float mDownX;
    private float mDownY;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        initImmersionBar();
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
    }

    protected abstract int setLayoutId();

    public abstract void initView();

    protected void addFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    protected void showFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    protected void hideFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (!isFinishing() && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void makeTextShort(Context context, int resId) {
        ToastN.showNormalToast(context, resId);
    }

    public void makeTextShort(Context context, String msg) {
        ToastN.showNormalToast(context, msg);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canSlipFinish) {
            float edge = 24 * getResources().getDisplayMetrics().density;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getX() - mDownX;
                    // 从左边缘起、横向为主、滑过屏幕宽度三分之一
                    if (mDownX <= edge && dx > getWindow().getDecorView().getWidth() / 3
                            && dx > 2 * Math.abs(ev.getY() - mDownY)) {
                        finish();
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
    }
}
