/*
 * Fragment base that holds a presenter, optional loading and no-network views, and the intent that
 * started its activity. Each show and dismiss method acts only when its view field has been
 * assigned, and the dismiss methods act only if the view is visible. The key and new-intent hooks
 * do nothing by default, and onKeyDown reports the key as not handled.
 */
package com.lorlenix.newssdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorlenix.newssdk.fragment.imp.BasePresenter;
import com.lorlenix.newssdk.view.LoadingView;

public class BaseFragment<T extends BasePresenter> extends Fragment {

    protected T mPresenter;
    public boolean isShowLoadingView = false;

    public T getPresenter() {
        return mPresenter;
    }

    public void setPresenter(T presenter) {
        this.mPresenter = presenter;
    }

    public void finishActivity() {
        // getActivity returns null when the fragment is not attached, and finishing is then
        // skipped.
        Activity activity = getActivity();
        if(null != activity){
            activity.finish();
        }
    }

    public void destroy(){
        finishActivity();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event){
        return false;
    }

    public void onNewIntent(Intent intent){

    }

    public LoadingView mLoadingView;
    public LinearLayout mNoNetView;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowLoadingView = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isShowLoadingView is cleared in onCreate and set only when dismissLoadingView actually
        // hid a visible loading view. Once set, each resume dismisses again, which changes nothing
        // unless the view was shown since.
        if(isShowLoadingView){
            dismissLoadingView();
        }
    }

    public void showLoadingView() {
        if (null != mLoadingView) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoadingView() {
        if (null != mLoadingView && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
            isShowLoadingView = true;
        }
    }

    public void showNoNetView() {
        if (null != mNoNetView) {
            mNoNetView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissNoNetView() {
        if (null != mNoNetView && mNoNetView.getVisibility() == View.VISIBLE) {
            mNoNetView .setVisibility(View.GONE);
        }
    }

    public Intent mStartInent;

    public void setActivityIntent(Intent intent) {
        this.mStartInent = intent;
    }
}
