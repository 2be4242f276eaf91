/*
 * Fragment hosting one NewsMainView, which is created in onCreate and returned as the fragment's
 * view. Activity results and text-size updates go to that view. On destroy the view is torn down
 * first and nid data is committed afterwards. Duration, coin count and the coin listener go to the
 * ListenerSingleInstance singleton, so they are shared instead of kept per fragment.
 */
package com.lorlenix.newssdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenix.newssdk.listener.ListenerSingleInstance;
import com.lorlenix.newssdk.listener.imp.ObtanMoneyListener;
import com.lorlenix.newssdk.view.NewsMainView;

public class ToutiaoFragment extends BaseFragment {
    public static final int CHANNEL_RESULT = 210;
    private NewsMainView mNewsMainView;

    public static ToutiaoFragment newInstance() {
        return new ToutiaoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the host activity in onCreate, so it exists before onCreateView,
        // onActivityResult and updateTextSize use it.
        mNewsMainView = new NewsMainView(getActivity()).bindFragment(this);
        // 开启searchView
        mNewsMainView.setSearchViewShow(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the same view instance on every call instead of inflating a layout; the
        // container is not used.
        return mNewsMainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mNewsMainView) {
            mNewsMainView.onDestroy();
        }
        ListenerSingleInstance.getInstance().commitNidData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mNewsMainView.onActivityResult(requestCode, resultCode, data);
    }
    public void updateTextSize() {
        if (null != mNewsMainView) {
            mNewsMainView.updateTextSize();
        }
    }

    /**
     * 设置时长
     */
    public void setDuration(int mills) {
        ListenerSingleInstance.getInstance().setDuration(mills);
    }
    /**
     * 设置金币
     */
    public void setMoney(int money){
        ListenerSingleInstance.getInstance().setMoneyCount(money);
    }

    public void setListener(ObtanMoneyListener listener){
        ListenerSingleInstance.getInstance().setObtanMoneyListener(listener);
    }

}
