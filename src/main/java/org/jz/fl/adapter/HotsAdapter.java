/*
 * Shows a list of coupons and hands row creation and binding to the CouponViewManager singleton,
 * using one int type fixed at construction. For a new row it creates the view and holder with that
 * type and stores the holder as the tag. For a recycled row it asks the manager for the holder,
 * passing the coupon and view. Each call then binds the coupon, type and position through
 * BaseViewHolder.bindHolder.
 */
package org.jz.fl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.util.List;

import org.jz.fl.bean.Coupon;
import org.jz.fl.manager.BaseViewHolder;
import org.jz.fl.manager.CouponViewManager;

public class HotsAdapter extends BaseAdapter {
    private Context mContext;
    private List<Coupon> mCouponList;
    private BGARefreshLayout mRefreshLayout;

    /**
     * Passed unchanged to createView, createHolder and bindHolder, so all rows share one style.
     */
    private int type;

    public HotsAdapter(Context context, List<Coupon> newsList,int type) {
        mContext = context;

        mCouponList = newsList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mCouponList == null ? 0 : mCouponList.size();
    }

    @Override
    public Coupon getItem(int position) {
        return mCouponList == null || mCouponList.size() == 0 ? null : mCouponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or beyond the list size fall back to BaseAdapter's default; the list must
        // be non-null here.
        if(position>=mCouponList.size()){
            return super.getItemViewType(position);
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The list must be non-null and the position in range, since List.get is called without
        // checks.
        Coupon coupon = mCouponList.get(position);
        BaseViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = CouponViewManager.getInstance(mContext).createView(type);
            viewHolder = CouponViewManager.getInstance(mContext).createHolder(convertView,type);
            convertView.setTag(viewHolder);
        } else {
            // The holder for a reused view comes from the manager with the coupon, not from a
            // direct getTag cast.
            viewHolder= CouponViewManager.getInstance(mContext).getHolderTag(coupon,convertView);
        }
        viewHolder.bindHolder(coupon,type,position);
        return convertView;
    }


}
