/*
 * Feeds a list view five hard-coded score-history rows. Each row takes a title, a time and a score
 * change from the same index of three parallel arrays. getCount returns the literal 5 rather than
 * an array length, so every array must hold at least five entries. Rows are recycled through a
 * ViewHolder kept in the view tag. The holder also stores the value view's original text colours,
 * so a reused row can be restored after being painted red.
 */
package com.dorratro.reward.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorratro.reward.R;

public class UcenterScoreAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater layoutInflater;
	private String[] titles = new String[]{"体验今日头条","体验抖音","徒弟贡献","积分自动兑换金币","体验QQ浏览器"};
	private String[] times = new String[]{"5-30 15:46","5-30 9:28","5-29 10:40","5-29 9:53","5-29 9:42"};
	/**
	 * Entry 3 is the only deduction, and it is the row getView colours red. Moving it means
	 * changing the position check in getView too.
	 */
	private String[] scroes = new String[]{"+20积分","+30积分","+50积分","-10000","+10积分"};

	
	public UcenterScoreAdapter(Context context) {
		this.mContext = context;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Fixed at 5, matching the current arrays. Adding a sixth entry to them shows nothing
		// unless this number changes, and a larger number with shorter arrays throws in getView.
		return 5 ;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every row, and getItemId returns 0, so rows are identified only by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.ucenter_score_listview_item, null);
			holder = new ViewHolder();
			holder.value = (TextView) convertView.findViewById(R.id.notice_description);
			// Captured once, right after inflation and before any setTextColor call, so it holds
			// the layout's colours. If it were read from a recycled view instead, it could hold
			// the red set for row 3.
			holder.valueColors = holder.value.getTextColors();
			holder.time = (TextView) convertView.findViewById(R.id.notice_pub_time);
			holder.des = (TextView) convertView.findViewById(R.id.notice_name);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.des.setText(titles[position]);
		holder.value.setText(scroes[position]);
		// Row 3 sets a red text colour. Other rows get back the colour the layout gave the view.
		if(position == 3){
			holder.value.setTextColor(mContext.getResources().getColor(R.color.value_red));
		} else {
			holder.value.setTextColor(holder.valueColors);
		}
		
		holder.time.setText(times[position]);

		return convertView;
	}
	
	class ViewHolder {
		TextView time;
		TextView des;
		TextView value;
		ColorStateList valueColors;
	}

}
