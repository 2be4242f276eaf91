/*
 * Shows a swipeable guide of three pages with dot indicators, which can only be left through the
 * last page's skip button. createPage builds the page views and the dot row at once. After 1.5 s
 * it attaches the pages to the ViewPager, speeds up paging and fades the guide in. onPageSelected
 * records mCurrentIndex and recolours the dots, and the skip click goes home only while
 * mCurrentIndex is the last page.
 */
package com.dorratro.reward.ad;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorratro.reward.R;
import com.dorratro.reward.adapter.LYSplashViewPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 手动展现 闪屏引导页. splash guide
 */
public class SplashGuidePage extends SplashBasePage {

    /**
     * Must equal the number of views added in addDisplayView; the dot loops in addIndirectView and
     * refreshIndirectView both use it.
     */
    private static final int PAGE_COUNT = 3;
    private static final int LAST_INDEX = PAGE_COUNT - 1;
    private static final int MARGIN_LEFT = 30;
    /**
     * Starts at 0, the first page, which matches the dot that addIndirectView selects initially.
     */
    private int mCurrentIndex;
    private static final int CLICK_DISTANCE = 5;
    private FrameLayout mIndirectLayout;
    private static final int SKIP_DISTANCE = 100;
    private int mDownX = 0;
    private int mDownY = 0;
    private static final int DELAY_TIME = 1500;

    public SplashGuidePage(Activity activity, SplashCallBack mSplashCallBack) {
        super(activity, mSplashCallBack);
        createPage();
        isNeedStartUpdateService = true;
    }

    @Override
    public void createPage() {
        addDisplayView();
        addIndirectView();
        // 延时加载引导页
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initSplashGuideViewPager();
            }
        }, DELAY_TIME);

    }

    /**
     * To add components of each guidance page
     */
    private void addDisplayView() {
        mSplashGuideView = new ArrayList<>();
        // All three pages inflate the same layout with no parent; only the image differs.
        View mView1 = mActivity.getLayoutInflater().inflate(R.layout.splash_guide, null);
        View mView2 = mActivity.getLayoutInflater().inflate(R.layout.splash_guide, null);
        View mView3 = mActivity.getLayoutInflater().inflate(R.layout.splash_guide, null);
        ImageView mImageView1 = (ImageView) mView1.findViewById(R.id.guide_image);
        ImageView mImageView2 = (ImageView) mView2.findViewById(R.id.guide_image);
        ImageView mImageView3 = (ImageView) mView3.findViewById(R.id.guide_image);
        mImageView1.setImageResource(R.drawable.guide_1);
        mImageView2.setImageResource(R.drawable.guide_2);
        mImageView3.setImageResource(R.drawable.guide_3);
        mSplashGuideView.add(mView1);
        mSplashGuideView.add(mView2);
        mSplashGuideView.add(mView3);
        // Only the third page shows a skip button.
        ImageView mSkip = (ImageView) mView3.findViewById(R.id.guide_skip);
        mSkip.setVisibility(View.VISIBLE);
        mSkip.setOnClickListener(mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurrentIndex == LAST_INDEX) {
                startHomeActivity();
            }
        }
    };

    /**
     * 首页底部加载小圆点
     */
    private void addIndirectView() {
        mIndirectLayout = (FrameLayout) mSplashGuideLayout.findViewById(R.id.indirect_layout);
        LinearLayout mLinearLayout = new LinearLayout(mActivity);
        mLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < PAGE_COUNT; i++) {
            ImageView iv = new ImageView(mActivity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            iv.setBackgroundResource(R.drawable.guide_indirect_nomal);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // The first dot starts selected and has no margin. Each later dot is set 30 px from
            // the one before it.
            if (0 == i) {
                iv.setBackgroundResource(R.drawable.guide_indirect_select);
            } else {
                layoutParams.leftMargin = MARGIN_LEFT;
            }
            mLinearLayout.addView(iv, layoutParams);
        }
        // The container is cleared first so that it holds exactly one child, which
        // refreshIndirectView reads with getChildAt(0).
        mIndirectLayout.removeAllViews();
        mIndirectLayout.addView(mLinearLayout);
    }

    private void initSplashGuideViewPager() {
        mSplashGuideAdapter = new LYSplashViewPagerAdapter(mSplashGuideView);
        mSplashGuideViewPager.setAdapter(mSplashGuideAdapter);
        // The scroller is replaced before any swipe can use the default one.
        initViewPagerSpeed();

        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.gnsplash_bootpage_fade_in);
        mSplashGuideLayout.startAnimation(animation);
        mSplashGuideLayout.setVisibility(View.VISIBLE);
        // The listener is attached after the adapter. The first page is covered by mCurrentIndex
        // starting at 0.
        mSplashGuideViewPager.setOnPageChangeListener(mPageChangeListener);
    }

    // 通过反射替换 ViewPager 的 Scroller 以调整翻页速度
    private void initViewPagerSpeed() {
        try {
            Field mField ;

            // Reads the ViewPager's private mScroller field by reflection. If the field is absent
            // or the set fails, the exception is caught and the default scroller stays.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            // The value is passed as the duration to the custom scroller, together with an
            // accelerating interpolator.
            int speed = 200;
            ViewpageScroller mScroller = new ViewpageScroller(mSplashGuideViewPager.getContext(),
                    new AccelerateInterpolator());
            mScroller.setmDuration(speed);
            mField.set(mSplashGuideViewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            mCurrentIndex = index;
            refreshIndirectView(mCurrentIndex);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private void refreshIndirectView(int index) {
        // Child 0 is the dot row built in addIndirectView, and dot i belongs to page i. For
        // example, index 2 selects the third dot and resets the other two.
        ViewGroup mViewGroup = (ViewGroup) mIndirectLayout.getChildAt(0);
        for (int i = 0; i < PAGE_COUNT; i++) {
            ImageView iv = (ImageView) mViewGroup.getChildAt(i);
            if (i == index) {
                iv.setBackgroundResource(R.drawable.guide_indirect_select);
            } else {
                iv.setBackgroundResource(R.drawable.guide_indirect_nomal);
            }
        }
    }
}
