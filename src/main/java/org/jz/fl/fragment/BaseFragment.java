/*
 * Base fragment holding a presenter and two placeholder views, a loading indicator and a
 * no-network layout, which subclasses assign after inflating their layout. The show and dismiss
 * methods do nothing while those views are null. isShowLoadingView records that a visible loading
 * view was hidden at least once; from then on, each onResume hides the loading view again.
 */
package org.jz.fl.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.jz.fl.view.DotLoadingView;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment {
    protected T mPresenter;
    public DotLoadingView mDotLoading;
    public boolean isShowLoadingView = false;
    public RelativeLayout mNoNetView;

    public T getPresenter() {
        return mPresenter;
    }

    public void setPresenter(T presenter) {
        mPresenter = presenter;
    }

    public void finishActivity() {
       Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public Intent mStartInent;
    /**
     * Only finishes the hosting activity, if there is one.
     */
    public void destroy() {
        finishActivity();
    }


    /**
     * Returns false by default, meaning the key is not handled here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each creation so a new instance starts without the resume-time hiding.
        isShowLoadingView = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShowLoadingView) {
            dismissLoadingView();
        }
    }

    public void showLoadingView() {
        if (mDotLoading != null) {
            mDotLoading.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoadingView() {
        // Acts only when the loading view is visible, so a hidden or missing view leaves
        // isShowLoadingView unchanged.
        if (mDotLoading != null && mDotLoading.getVisibility() == View.VISIBLE) {
            mDotLoading.setVisibility(View.GONE);
            isShowLoadingView = true;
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

    public void setActivityIntent(Intent intent) {
        this.mStartInent = intent;
    }
}
