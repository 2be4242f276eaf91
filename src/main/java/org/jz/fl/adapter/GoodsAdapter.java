/*
 * Turns a list of Coupon objects into rows built by CouponViewManager for one coupon type, the
 * same way CouponsAdapter does. getView creates a view and a holder on first use and tags the view
 * with the holder. Later reuses look the holder up through getHolderTag, and bindHolder fills it
 * with the coupon for that position.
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

public class GoodsAdapter extends BaseAdapter{
	
	private Context mContext;
    private List<Coupon> mCouponList;
    private BGARefreshLayout mRefreshLayout;
    private int type;

	public GoodsAdapter(Context context,
                          List<Coupon> newsList,int type) {
		mContext = context;
		// The caller's list is kept by reference, so changes made to it appear after
		// notifyDataSetChanged.
		mCouponList = newsList;
        this.type = type;
	}
	
    @Override
    public int getCount() {
        return mCouponList == null ? 0 : mCouponList.size();
    }

    @Override
    public Coupon getItem(int position) {
        return (mCouponList == null || mCouponList.size() == 0)? null : mCouponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mCouponList.size() ? super.getItemViewType(position) : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The position is used directly as the list index; this adapter applies no header offset.
        Coupon bean = mCouponList.get(position);
        BaseViewHolder holder;
        if (view == null) {
            view = CouponViewManager.getInstance(mContext).createView(type);
            holder = CouponViewManager.getInstance(mContext).createHolder(view, type);
            view.setTag(holder);
        } else {
            // On reuse, the holder comes from the manager, which is given both the coupon and the
            // recycled view.
            holder = CouponViewManager.getInstance(mContext).getHolderTag(bean, view);
        }
        holder.bindHolder(bean, type, position);
        return view;
    }
}
