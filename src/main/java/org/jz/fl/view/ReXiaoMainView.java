/*
 * Hosts a tabbed page of coupon categories: it inflates the re_xiao_page layout into itself, fills
 * a child ViewPager through ReXiaoFragmentAdapter and links a SlidingTabLayout to that pager. The
 * category list comes from CouponCategoryManager, and each category id gets an empty coupon list
 * in thirdCouponCategories. The adapter holds that map and the category list.
 * updateCouponCategorys swaps in a new category list while trying to keep the same category on
 * screen. The owner should call setParentLayout once an outer ViewPager exists, and onDestroy when
 * the page goes away.
 */
package org.jz.fl.view;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.jz.fl.R;
import org.jz.fl.adapter.ReXiaoFragmentAdapter;
import org.jz.fl.bean.Coupon;
import org.jz.fl.bean.CouponCategory;
import org.jz.fl.db.CouponCategoryManager;

public class ReXiaoMainView extends FrameLayout implements OnTabSelectListener {
    public static final String TAG = "LYBMainView";
    private FragmentActivity mActivity;
    private LayoutInflater inflater;
    private View mView;
    /**
     * Inner pager; setParentLayout hands it the outer pager.
     */
    private ChildViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private ViewPager viewPager;
    private ReXiaoFragmentAdapter mAdapetr;
    private ArrayList<CouponCategory> reXiaoCategories = new ArrayList<CouponCategory>();
    /**
     * Maps each category id to its coupon list; the adapter receives this same map, so entries
     * added later are visible to it.
     */
    public HashMap<String, ArrayList<Coupon>> thirdCouponCategories = new HashMap<String, ArrayList<Coupon>>();

    public ReXiaoMainView(FragmentActivity activity) {
        super(activity);
        init(activity);
    }

    /**
     * Must be called after construction, since mViewPager is only assigned during init.
     */
    public void setParentLayout(ViewPager viewPager){
        this.viewPager = viewPager;
        mViewPager.setParentViewPager(this.viewPager);
    }

    public ReXiaoMainView bindFragment(Activity fragment){
        return this;
    }

    private void init(FragmentActivity activity) {
        mActivity = activity;
        inflater = LayoutInflater.from(mActivity);
        // Inflated with no parent, so it is attached by hand with addView in initView.
        mView = inflater.inflate(R.layout.re_xiao_page, null);
        initView(mView);
        initData();
    }

    /**
     * Re-applies the selected page to the pager itself; the other callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            mViewPager.setCurrentItem(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private void initView(View view) {
        mViewPager = (ChildViewPager) view.findViewById(R.id.re_xiao_viewpager);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.re_xiao_table_layout);
        View back = view.findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        // Without this the inflated layout would never be shown inside this FrameLayout.
        addView(mView);
    }

    private void initData() {
        // 初始化可选标签数据
        initCategoryData();
        mAdapetr = new ReXiaoFragmentAdapter(mActivity.getSupportFragmentManager(), reXiaoCategories, thirdCouponCategories);
        // Keeps up to five pages on each side of the current one alive, so swiping between nearby
        // tabs does not recreate fragments.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.addOnPageChangeListener(mPageListener);
        mTabLayout.setViewPager(mViewPager);
    }

    private void initCategoryData() {
        reXiaoCategories.clear();
        // Replaces the list object, so the clear above only empties the old list.
        reXiaoCategories = (ArrayList<CouponCategory>) CouponCategoryManager.getInstance().getReXiaoCouponCategory();
        for (int i = 0; i < reXiaoCategories.size(); i++) {
            thirdCouponCategories.put(reXiaoCategories.get(i).getId(), new ArrayList<Coupon>());
        }
        updateCouponCategorys(reXiaoCategories);
    }

    /**
     * Works out which tab to reselect after the list changes. If the current item was index 3 and
     * that category's id is now at index 1, pos becomes 1. If no id matches, pos stays 0 and the
     * old index is reused, capped at size-1. For example, index 3 with two new categories gives 1.
     */
    private void updateCouponCategorys(ArrayList<CouponCategory> couponCategories) {
        if (mAdapetr != null) {
            int currPosition = mViewPager.getCurrentItem();
            CouponCategory selectItem;
            if (currPosition >= reXiaoCategories.size()) {
                currPosition = 0;
                selectItem = new CouponCategory();
            } else {
                selectItem = reXiaoCategories.get(currPosition);
            }

            int pos = 0;
            for (int i = 0; i < couponCategories.size(); i++) {
                CouponCategory each = couponCategories.get(i);
                String id = each.getId();
                // 如果没有，则添加一个新的
                if (!thirdCouponCategories.containsKey(id)) {
                    thirdCouponCategories.put(id, new ArrayList<>());
                }

                if (id.equals(selectItem.getId())) {
                    pos = i;
                }
            }

            // A pos of 0 can also mean the selected id really sits at index 0; in that case the
            // old index is applied instead.
            if (0 == pos) {
                try {
                    if (currPosition > couponCategories.size() - 1) {
                        pos = couponCategories.size() - 1;
                    } else {
                        pos = currPosition;
                    }
                } catch (Exception e) {

                }
            }

            // Copies into the existing list instead of reassigning it, so references to this list
            // held elsewhere see the new contents.
            reXiaoCategories.clear();
            reXiaoCategories.addAll(couponCategories);

            mAdapetr.setData(couponCategories);
            updateView(pos);
        }
    }

    /**
     * Relinks the tabs after the data changes, so the tab strip matches the new page count before
     * the selection is set.
     */
    private void updateView(int position) {
        if (mAdapetr != null) {
            mAdapetr.notifyDataSetChanged();
            mTabLayout.setViewPager(mViewPager);
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Detaches the page listener and shuts down the Alibc trade SDK for the process.
     */
    public void onDestroy() {
        mViewPager.removeOnPageChangeListener(mPageListener);

        AlibcTradeSDK.destory();
    }
}
