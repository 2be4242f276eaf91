/*
 * A lazily created singleton inflates row layouts by AppInfo.openType and builds a
 * RecommendViewHolder for each new row. It stores the holder as the view's tag so RecommendAdapter
 * can recover it when the view is recycled.
 */
package com.dorratro.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorratro.reward.R;

import org.jz.virtual.bean.AppInfo;

public class RecommendViewManager {
	private static RecommendViewManager sInstance;
	private Context mContext;
	private LayoutInflater mInflater;
	
	private RecommendViewManager(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * The context is kept from the first call only; later calls return that same instance whatever
	 * context they pass.
	 */
	public static RecommendViewManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new RecommendViewManager(context);
		}
		return sInstance;
	}

	/**
	 * create convertView by AppInfo model
	 * @param bean AppInfo model
	 * @return convertView
	 */
	public View createView(AppInfo bean) {
		int type = bean.openType;
		View view;
		switch (type) {
			case 0:
				view = mInflater.inflate(R.layout.recommend_item_url_type, null);
				break;
			case 1:
				view = mInflater.inflate(R.layout.recommend_item_download_type, null);
				view.findViewById(R.id.item_divider).setVisibility(View.GONE);
				break;
			// Any openType other than 0 or 1 falls back to the URL layout.
			default:
				view = mInflater.inflate(R.layout.recommend_item_url_type, null);
				break;
		}
		return view;
		
	}
	
	public BaseViewHolder createHolder(int openType, View view,
									   BaseViewHolder.OnClickListener listener) {
		BaseViewHolder holder = new RecommendViewHolder();
		holder.initHolder(mContext, view,openType, listener);
		view.setTag(holder);
		return holder;
	}
	
	public BaseViewHolder getHolderTag(View view) {
		// Casts the tag to RecommendViewHolder, so the view must have come through createHolder.
		BaseViewHolder holder = (RecommendViewHolder) view.getTag();
		return holder;
	}
	

	

}
