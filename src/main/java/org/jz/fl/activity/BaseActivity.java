package org.jz.fl.activity;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.jz.fl.view.DotLoadingView;

/**
 * Base of the module's pages: the dot loading view, the no-network view and, when canSlipFinish is
 * set, a swipe to the right that closes the page.
 */
public class BaseActivity extends FragmentActivity {
    protected boolean canSlipFinish = false;
    public DotLoadingView mDotLoading;
    public RelativeLayout mNoNetView;
    private float mDownX;
    private float mDownY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canSlipFinish) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getX();
                mDownY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // A swipe over a third of the screen width, mostly sideways, closes the page.
                float dx = ev.getX() - mDownX;
                float dy = Math.abs(ev.getY() - mDownY);
                if (dx > getResources().getDisplayMetrics().widthPixels / 3 && dy < dx / 2) {
                    finish();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showLoadingView() {
        if (mDotLoading != null) {
            mDotLoading.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoadingView() {
        if (mDotLoading != null && mDotLoading.getVisibility() == View.VISIBLE) {
            mDotLoading.setVisibility(View.GONE);
        }
    }

    public void showNoNetView() {
        if (mNoNetView != null) {
            mNoNetView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissNoNetView() {
        if (mNoNetView != null && mNoNetView.getVisibility() == View.VISIBLE) {
            mNoNetView.setVisibility(View.GONE);
        }
    }
}
