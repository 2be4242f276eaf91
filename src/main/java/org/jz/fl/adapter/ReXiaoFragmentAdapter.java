/*
 * Pages a ViewPager through category tabs, building one ReXiaoFragment per CouponCategory. Each
 * fragment gets the coupons stored under its category id in a shared map. getItem builds a
 * fragment with its first coupons. instantiateItem then pushes the map's current non-empty list
 * into the fragment, whether the base class made it anew or restored it. Because getItemPosition
 * always returns POSITION_NONE, a call to notifyDataSetChanged after setData rebuilds every page.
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
import org.jz.fl.fragment.ReXiaoFragment;

public class ReXiaoFragmentAdapter extends FragmentStatePagerAdapter {

    private FragmentManager mFragmentManager;
    private List<CouponCategory> reXiaoCategories;


    /**
     * Coupons keyed by category id; the lookups here expect an entry for each category in the
     * list.
     */
    private HashMap<String, ArrayList<Coupon>> thirdCouponCategories;

    public ReXiaoFragmentAdapter(FragmentManager fm, List<CouponCategory> reXiaoCategories, HashMap<String, ArrayList<Coupon>> thirdCouponCategories) {
        super(fm);
        mFragmentManager = fm;
        this.reXiaoCategories = reXiaoCategories;
        this.thirdCouponCategories = thirdCouponCategories;
    }

    @Override
    public int getCount() {
        return reXiaoCategories.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Clamps an out-of-range position to the last index: with 4 categories, position 6 becomes
        // 3.
        if (position >= reXiaoCategories.size()) {
            position = reXiaoCategories.size() - 1;
        }
        CouponCategory couponCategory = reXiaoCategories.get(position);
        String couponId = couponCategory.getId();
        String categoryCate = couponCategory.getCate();
        String parentCate = couponCategory.getParentCate();
        String keyword = couponCategory.getKeyWord();
        ReXiaoFragment feedFgt = ReXiaoFragment.newInstance(couponId, categoryCate, parentCate, keyword);
        // A missing map key passes null to bindCoupons.
        feedFgt.bindCoupons(thirdCouponCategories.get(couponId));
        return feedFgt;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An empty category list gives a placeholder title with the position appended, e.g.
        // position 2 ends in "2".
        return reXiaoCategories.size() == 0 ? "标题" + position : reXiaoCategories.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so the pager discards and recreates each fragment on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (reXiaoCategories.size() == 0) {
            position = 0;
        }
        ReXiaoFragment fgt = (ReXiaoFragment) super.instantiateItem(container, position);
        String categoryId = reXiaoCategories.get(position).getId();
        ArrayList<Coupon> coupons = thirdCouponCategories.get(categoryId);
        // The map value must be non-null; an empty list leaves the fragment's current coupons in
        // place.
        if (coupons.size() > 0) {
            fgt.setCoupons(coupons);
        }
        return fgt;
    }


    /**
     * Only swaps the reference; the pages change after notifyDataSetChanged.
     */
    public void setData(List<CouponCategory> list) {
        this.reXiaoCategories = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Delegates removal only when the fragment is still in the manager's fragment list;
        // otherwise the call does nothing.
        if(mFragmentManager!=null&&mFragmentManager.getFragments().contains(fragment)){
            super.destroyItem(container, position, object);
        }

    }
}
