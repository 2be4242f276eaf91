package com.dorratro.reward.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dorratro.reward.BaseApplicationLike;
import com.dorratro.reward.R;
import com.dorratro.reward.views.ProgressWheel;

/**
 * Base class for the app's fragments. It captures the host activity on attach and sets up a
 * pull-to-refresh layout. It also toggles optional loading, no-content and no-network views.
 * Subclasses assign those views and override the no-op hooks for key events, back presses, new
 * intents and refresh callbacks. Every view helper checks its view for null first, so a subclass
 * that never assigns one gets no error, just no visible change.
 */
public abstract class BaseFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    protected LinearLayout noNetView;
    protected LinearLayout noContentView;
    protected ProgressWheel loadingView;
    /**
     * Set in onAttach and used by subclasses for navigation; it stays null until then.
     */
    protected Activity mHostActivity;

    /**
     * Holds the intent passed in through setActivityIntent for subclasses to read; nothing in this
     * class reads it.
     */
    public Intent mStartInent;

    public BGARefreshLayout mRefreshLayout;

    public boolean isFragmentShow = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHostActivity = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Expects the root view to contain a BGARefreshLayout with id home_refresh_view; otherwise the
     * lookup returns null and the next calls throw. It registers this fragment as the delegate, so
     * the two refresh callbacks below receive the events.
     */
    protected void initRefreshView(View rootView) {
        mRefreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.home_refresh_view);
        // Uses the application context and sets the flag to true, so the holder does not keep a
        // reference to the activity.
        BGANormalRefreshViewHolder mBGANormalRefreshViewHolder = new BGANormalRefreshViewHolder(BaseApplicationLike.getInstance(),true);
        mBGANormalRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.refresh);
        mRefreshLayout.setRefreshViewHolder(mBGANormalRefreshViewHolder);
        mRefreshLayout.setDelegate(this);

    }

    /**
     * Returning false means the key was not consumed, so it can be handled elsewhere unless a
     * subclass overrides this.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        return false;
    }

    /**
     * Default false: the fragment does not intercept back presses.
     */
    public boolean onBackPressed()
    {
        return false;
    }

    /**
     * No-op hook; ADFragment overrides it to go to the home screen.
     */
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void showLoadingView(){
        if(loadingView != null){
            loadingView.setVisibility(View.VISIBLE);
        }
    }
    public void dismissLoadingView(){
        if(loadingView != null){
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showNoContentView(){
        if(noContentView != null){
            noContentView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Hides the view only if it is currently visible, so a view that is already GONE or INVISIBLE
     * is left unchanged.
     */
    public void dismissNoContentView(){
        if(noContentView != null && noContentView.getVisibility() == View.VISIBLE){
            noContentView.setVisibility(View.GONE);
        }
    }
    public void showNoNetView(){
        if(noNetView != null){
            noNetView.setVisibility(View.VISIBLE);
        }
    }
    public void dismissNoNetView(){
        if(noNetView != null && noNetView.getVisibility() == View.VISIBLE){
            noNetView.setVisibility(View.GONE);
        }
    }

    public void setActivityIntent(Intent intent) {
        mStartInent = intent;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    /**
     * Returning false tells the refresh layout that there is nothing more to load, so no load-more
     * state is shown.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }
}
