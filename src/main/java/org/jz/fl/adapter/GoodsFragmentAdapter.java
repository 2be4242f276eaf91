/*
 * Gives a ViewPager one GoodsFragment per top-level category. Each fragment receives its category
 * id, cate and keyword, plus the coupons stored under that id in secondCouponCategories. getItem
 * builds a fresh fragment, while instantiateItem also pushes the current coupons into fragments
 * that the state adapter restores or reuses. Because getItemPosition answers POSITION_NONE,
 * calling notifyDataSetChanged after setData rebuilds the pages from the new list.
 */
package org.jz.fl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jz.fl.bean.Coupon;
import org.jz.fl.bean.CouponCategory;
import org.jz.fl.fragment.GoodsFragment;

public class GoodsFragmentAdapter extends FragmentStatePagerAdapter {

    private List<CouponCategory> topCouponCategories;
    private HashMap<String, ArrayList<Coupon>> secondCouponCategories;
    private FragmentManager mFragmentManager;

    public GoodsFragmentAdapter(FragmentManager fm, List<CouponCategory> topCouponCategories, HashMap<String, ArrayList<Coupon>> secondCouponCategories) {
        super(fm);
        mFragmentManager = fm;
        this.topCouponCategories = topCouponCategories;
        this.secondCouponCategories = secondCouponCategories;
    }

    @Override
    public int getCount() {
        return topCouponCategories.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Clamps the position to the last index; with 3 categories, position 5 gives category 2.
        int i = position >= topCouponCategories.size() ? topCouponCategories.size() - 1 : position;
        CouponCategory couponCategory = topCouponCategories.get(i);
        String categoryId = couponCategory.getId();
        String cate = couponCategory.getCate();
        String keyword = couponCategory.getKeyWord();
        GoodsFragment feedFgt = GoodsFragment.newInstance(categoryId, cate, keyword);
        // The map lookup yields null for a category id that has no entry.
        feedFgt.bindCoupons(secondCouponCategories.get(categoryId));
        return feedFgt;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no categories, a fixed label with the position appended is used as the title.
        return (topCouponCategories.size() == 0 ? ("标题" + position) : topCouponCategories.get(position).getName());
    }

    @Override
    public int getItemPosition(Object object) {
        //重写POSITION_NONE，每次更新完成调用，调用notifyDataSetChanged()方法更新
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        position = (topCouponCategories.size() == 0 ? 0 : position);
        GoodsFragment fgt = (GoodsFragment) super.instantiateItem(container, position);
        String categoryId = topCouponCategories.get(position).getId();
        ArrayList<Coupon> coupons = secondCouponCategories.get(categoryId);
        // Only a non-empty list replaces the fragment's coupons, so a missing or empty entry
        // leaves what the fragment already holds.
        if (coupons != null && coupons.size() > 0) {
            fgt.setCoupons(coupons);
        }
        return fgt;
    }

    public void setData(List<CouponCategory> list) {
        // Only the category list is replaced; secondCouponCategories stays as it was, and
        // notifyDataSetChanged must follow for the pages to update.
        topCouponCategories = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Removal is passed to the base class only while the fragment manager still holds the
        // fragment.
        if (mFragmentManager != null && mFragmentManager.getFragments().contains(fragment)) {
            super.destroyItem(container, position, object);
        }
    }
}
