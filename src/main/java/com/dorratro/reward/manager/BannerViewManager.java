/*
 * Drives two Banner carousels inside the given view, one at the top and one at the bottom.
 * setBannerAd splits the incoming ad beans by type: 0 goes to the top, 1 goes to the bottom, and
 * any other type is dropped. Each list of image URLs is kept in the same order as its list of
 * beans, so a clicked carousel position picks the matching bean. Each carousel is then either set
 * up and started, or hidden. Clicks go to a new AdClickUtil that shares this manager's open-state
 * callback, so the isOpening flag carries across clicks and across both carousels.
 */
package com.dorratro.reward.manager;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.dorratro.reward.R;
import com.dorratro.reward.bean.BannerADBean;
import com.dorratro.reward.utils.AdClickUtil;
import com.dorratro.reward.utils.BannerImageLoader;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.views.drag.BaseRecyclerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页头部和底部 的广告条
 */

public class BannerViewManager {
    private static final String TAG = "BannerViewManager";

    /**
     * Set only by the three-argument constructor and passed to the top carousel's image loader;
     * otherwise it stays null.
     */
    private BaseRecyclerAdapter mAdapter;
    private Banner mTopBannerView;
    private Banner mBottomBannerView;
    private View mView;
    private Activity mActivity;
    private boolean isShowTop = true;
    private boolean isShowBottom = false;
    /**
     * Read and written by AdClickUtil through mAdOpenCallback.
     */
    public boolean isOpening = false;
    //轮播时长

    private int mRefeshTime = 4 * 1000;
    /**
     * Image URLs given to the carousels; each stays index-aligned with topBanners or
     * bottomBanners.
     */
    private ArrayList<String> topList = new ArrayList<>();
    private ArrayList<String> bottomList = new ArrayList<>();
    private ArrayList<BannerADBean> topBanners = new ArrayList<>();
    private ArrayList<BannerADBean> bottomBanners = new ArrayList<>();

    /**
     * With this constructor mAdapter stays null, and the top image loader receives null.
     */
    public BannerViewManager(View view, Activity activity) {
        initView(view, activity);
    }

    /**
     * The adapter is assigned after the views are looked up; it is first read when setBannerAd
     * builds the top carousel.
     */
    public BannerViewManager(BaseRecyclerAdapter adapter, View view, Activity activity) {
        initView(view, activity);
        this.mAdapter = adapter;
    }

    private void initView(View view, Activity activity) {
        mView = view;
        mActivity = activity;

        mTopBannerView = (Banner) mView.findViewById(R.id.topAdView);
        mBottomBannerView = (Banner) mView.findViewById(R.id.BottomAdView);
    }

    public void setBannerAd(List<BannerADBean> listData, Handler handler) {
        // A null or empty list returns before anything is cleared, so the carousels keep showing
        // the previous ads.
        if (listData == null || listData.size() == 0) {
            return;
        }
        // Clearing first makes a second call replace the earlier ads instead of appending to them.
        topList.clear();
        bottomList.clear();
        topBanners.clear();
        bottomBanners.clear();
        for (int i = 0; i < listData.size(); i++) {
            BannerADBean bean = listData.get(i);
            // Example: types [0,1,0] give the top beans 0 and 2 and the bottom bean 1; tapping top
            // position 1 opens listData[2].
            if (bean.getType() == 0) {
                topList.add(bean.getImage());
                topBanners.add(bean);
            } else if (bean.getType() == 1) {
                bottomList.add(bean.getImage());
                bottomBanners.add(bean);
                isShowBottom = true;
            }
        }


        // Both flags are recomputed from the list sizes, overriding the isShowBottom value set in
        // the loop.
        if (topList.size() == 0) {
            isShowTop = false;
        } else {
            isShowTop = true;
        }

        if (bottomList.size() == 0) {
            isShowBottom = false;
        } else {
            isShowBottom = true;
        }

        initTopAdView(topList, handler);
        initBottomAdView(bottomList, handler);

    }

    private void initTopAdView(ArrayList<String> bannerImageList, final Handler handler) {
        if (isShowTop) {
            mTopBannerView.setVisibility(View.VISIBLE);
            // Slides change every 4000 ms; the top loader is built with the adapter.
            mTopBannerView.setImages(bannerImageList)
                    .setDelayTime(mRefeshTime)
                    .setBannerStyle(1)
                    .setImageLoader(new BannerImageLoader(mAdapter))
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // position indexes topBanners, which is aligned with the images passed
                            // to setImages.
                            new AdClickUtil(mAdOpenCallback).handleBannerAd(mActivity, topBanners.get(position), handler);
                        }
                    })
                    .start();
            mTopBannerView.updateBannerStyle(1);
            // The show event is recorded each time the top carousel is set up, and never for the
            // bottom one.
            Statistics.onEvent(mActivity,"home_banner_show");
        } else {

            // With no top ads the carousel is hidden and no show event is recorded.
            mTopBannerView.setVisibility(View.GONE);
        }
    }


    private void initBottomAdView(ArrayList<String> bannerImageList, final Handler handler) {
        if (isShowBottom) {
            mBottomBannerView.setVisibility(View.VISIBLE);
            // Unlike the top carousel, its image loader is built without the adapter.
            mBottomBannerView.setImages(bannerImageList)
                    .setDelayTime(mRefeshTime)
                    .setBannerStyle(1)
                    .setImageLoader(new BannerImageLoader())
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            new AdClickUtil(mAdOpenCallback).handleBannerAd(mActivity, bottomBanners.get(position), handler);
                        }
                    })
                    .start();
            mBottomBannerView.updateBannerStyle(1);
        } else {
            if (mBottomBannerView != null)
                mBottomBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Bridges AdClickUtil to isOpening: openState stores the flag and getOpenState reads it.
     */
    public AdClickUtil.AdOpenCallback mAdOpenCallback = new AdClickUtil.AdOpenCallback() {
        @Override
        public void openState(boolean open) {
            isOpening = open;
        }

        @Override
        public boolean getOpenState() {
            return isOpening;
        }
    };
}
