/*
 * Turns a news item into a row view and its holder. createView picks a layout from the item's
 * ntype, createHolder attaches a NewsViewHolder to that view as its tag, and getHolderTag reads it
 * back when the view is reused. The one shared instance keeps the inflater built from the first
 * context passed in; later contexts are ignored.
 */
package com.lorlenix.newssdk.adapter.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lorlenix.newssdk.R;
import com.lorlenix.newssdk.adapter.BaseViewHolder;
import com.lorlenix.newssdk.adapter.NewsViewHolder;
import com.lorlenix.newssdk.bean.NewsItem;

public class NewsViewManager {
	
	private static NewsViewManager sInstance;
	
	private LayoutInflater mInflater;
	private Context mContext;
	
	private NewsViewManager(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public static NewsViewManager getInstance(Context context){
		if(sInstance == null){
			sInstance = new NewsViewManager(context);
		}
		
		return sInstance;
	}
	
	public View createView(NewsItem bean) {
		View view;
		int type = bean.getNtype();

		// Any ntype not listed, for example 12, falls back to the small single-picture layout, the
		// same as 5 and 31.
		switch (type) {
		case 4:
		case 30:
			// Inflated with no parent, so the root's layout parameters from the XML are not
			// applied until the view is attached to a parent.
			view = mInflater.inflate(R.layout.news_item_picture_one_big, null);
			break;
		case 5:
		case 31:
			view = mInflater.inflate(R.layout.news_item_picture_one_small, null);
			break;
		case 6:
			view = mInflater.inflate(R.layout.news_item_picture_two, null);
			break;
		case 7:
			view = mInflater.inflate(R.layout.news_item_picture_three, null);
			break;
		case 0:
			view = mInflater.inflate(R.layout.news_item_no_picture, null);
			break;
		default:
			view = mInflater.inflate(R.layout.news_item_picture_one_small, null);
			break;
		}

		return view;
	}

	public BaseViewHolder createHolder(NewsItem bean, View view) {
		BaseViewHolder holder = new NewsViewHolder();
		holder.initHolder(mContext, view, bean.getNtype());
		view.setTag(holder);
		return holder;
	}

	public BaseViewHolder getHolderTag(NewsItem bean, View view) {
		// Throws ClassCastException if the tag holds something other than a NewsViewHolder, and
		// returns null if no tag was set.
		BaseViewHolder holder = (NewsViewHolder) view.getTag();
		return holder;
	}

}
