/*
 * Pages a ViewPager through top-level coupon categories, one CouponFragment per CouponCategory.
 * Each fragment draws its coupons from a map keyed by category id. getItem builds a fragment from
 * the category's id, cate and keyword and binds the mapped coupons. instantiateItem refreshes a
 * created or restored fragment with the map's current non-empty list. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged after setData recreates all pages.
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
import org.jz.fl.fragment.CouponFragment;

public class TopFragmentAdapter extends FragmentStatePagerAdapter {

    private FragmentManager mFragmentManager;
    private List<CouponCategory> topCouponCategories;


    /**
     * Coupon lists keyed by category id, read at build time and again on every instantiateItem.
     */
    private HashMap<String, ArrayList<Coupon>> secondCouponCategories;

    public TopFragmentAdapter(FragmentManager fm, List<CouponCategory> topCouponCategories, HashMap<String, ArrayList<Coupon>> secondCouponCategories) {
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
        // Clamps a position past the end to the last index: with 3 categories, position 5 becomes
        // 2.
        if (position >= topCouponCategories.size()) {
            position = topCouponCategories.size() - 1;
        }
        CouponCategory couponCategory = topCouponCategories.get(position);
        String couponId = couponCategory.getId();
        String categoryCate = couponCategory.getCate();
        String keyword = couponCategory.getKeyWord();
        CouponFragment feedFgt = CouponFragment.newInstance(couponId, categoryCate, keyword);
        // Binds whatever the map holds for this id, which is null when the id has no entry.
        feedFgt.bindCoupons(secondCouponCategories.get(couponId));
        return feedFgt;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no categories the title is a placeholder ending in the position number.
        return topCouponCategories.size() == 0 ? "标题" + position : topCouponCategories.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page counts as changed, so the pager recreates all fragments after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (topCouponCategories.size() == 0) {
            position = 0;
        }
        CouponFragment fgt = (CouponFragment) super.instantiateItem(container, position);
        String categoryId = topCouponCategories.get(position).getId();
        ArrayList<Coupon> coupons = secondCouponCategories.get(categoryId);
        // The looked-up list must be non-null; an empty list keeps the fragment's current coupons.
        if (coupons.size() > 0) {
            fgt.setCoupons(coupons);
        }
        return fgt;
    }


    /**
     * Replaces the reference only; callers follow it with notifyDataSetChanged to rebuild the
     * pages.
     */
    public void setData(List<CouponCategory> list) {
        this.topCouponCategories = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Skips the base removal when the fragment is no longer in the manager's list.
        if(mFragmentManager!=null&&mFragmentManager.getFragments().contains(fragment)){
            super.destroyItem(container, position, object);
        }

    }
}
