/*
 * Turns a list of Coupon objects into list rows whose views and holders come from
 * CouponViewManager for one fixed coupon type. On first use, getView creates a view and a holder
 * and stores the holder as the view's tag. A recycled view gets its holder back through
 * getHolderTag. bindHolder then fills the holder with the coupon at that position.
 */
package org.jz.fl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import org.jz.fl.bean.Coupon;
import org.jz.fl.manager.BaseViewHolder;
import org.jz.fl.manager.CouponViewManager;

public class CouponsAdapter extends BaseAdapter{
	
	private Context mContext;
    private List<Coupon> mCouponList;
    private int type;

	public CouponsAdapter(Context context,
                          List<Coupon> newsList,int type) {
		mContext = context;
		// Keeps the caller's list by reference, so the caller changes that list in place and then
		// calls notifyDataSetChanged.
		mCouponList = newsList;
        this.type = type;
	}
	
    @Override
    public int getCount() {
        return mCouponList == null ? 0 : mCouponList.size();
    }

    @Override
    public Coupon getItem(int position) {
        // Returns null only when the list is null or empty; otherwise an out-of-range position
        // throws from List.get.
        return (mCouponList == null || mCouponList.size() == 0)? null : mCouponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every in-range position uses view type 0, which matches the single type reported by
        // getViewTypeCount.
        return position >= mCouponList.size() ? super.getItemViewType(position) : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Coupon bean = mCouponList.get(position);
        BaseViewHolder holder;
        if (view == null) {
            view = CouponViewManager.getInstance(mContext).createView(type);
            holder = CouponViewManager.getInstance(mContext).createHolder(view, type);
            view.setTag(holder);
        } else {
            holder = CouponViewManager.getInstance(mContext).getHolderTag(bean, view);
        }
        holder.bindHolder(bean, type, position);
        return view;
    }
}
