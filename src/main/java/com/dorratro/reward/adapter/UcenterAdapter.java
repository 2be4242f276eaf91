/*
 * Supplies a fixed seven-row user-center menu to a list view, where each row pairs an icon, a
 * title and an optional description. Those three values come from three parallel arrays read at
 * the same index. getCount returns the title array's length, so the icon and description arrays
 * must match it in length and order. Row views are recycled through a ViewHolder stored as the
 * view's tag, so getView resets every visibility on each call instead of relying on the inflated
 * layout's defaults.
 */
package com.dorratro.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratro.reward.R;

public class UcenterAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * titles, descriptions and icons are parallel by index. A new row needs an entry in all three,
	 * or getView throws ArrayIndexOutOfBoundsException on the shorter array.
	 */
	private String[] titles = new String[]{"每日分享","下载应用","浏览资讯","购物返利","填写邀请码","设置","关于我们"};
	/**
	 * Only entries 0–3 are ever displayed. Entries 4–6 are empty because getView hides the
	 * description from position 4 on.
	 */
	private String[] descriptions = new String[]{"每天首次分享，可获得积分奖励","下载积分标记的应用赚海量积分","浏览资讯轻松赚取积分","优惠购物获取积分返利","","",""};
	private int[] icons = new int[]{R.drawable.user_share,R.drawable.user_download_app,R.drawable.user_read_news,R.drawable.user_shoping,R.drawable.user_invite,R.drawable.user_settings,R.drawable.user_about};
	
	public UcenterAdapter(Context context) {
		this.mContext = context;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return titles.length ;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so callers can tell
		// rows apart only by position.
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
			convertView = layoutInflater.inflate(R.layout.ucenter_listview_item, null);
			holder = new ViewHolder();
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.left_icon);
			holder.title = (TextView) convertView.findViewById(R.id.center_title);
			holder.des = (TextView) convertView.findViewById(R.id.center_des);
			holder.rightView1 = convertView.findViewById(R.id.user_listitem_right1);
			holder.rightView2 = convertView.findViewById(R.id.user_listitem_right2);
			holder.rightView3 = convertView.findViewById(R.id.user_listitem_right3);
			
			// The holder goes in the tag so a recycled convertView skips the findViewById lookups.
			// The else branch depends on every reused view having been created here.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.leftIcon.setImageResource(icons[position]);
		holder.title.setText(titles[position]);

		// Positions 4–6 hide the description. The else branch must set VISIBLE again: a view
		// recycled from position 5 and reused at position 2 would otherwise keep its description
		// hidden.
		if(position > 3){
			holder.des.setVisibility(View.GONE);
		} else {
			holder.des.setText(descriptions[position]);
			holder.des.setVisibility(View.VISIBLE);
		}
		// Exactly one right-side view is shown: rightView1 for position 0, rightView2 for 1–3,
		// rightView3 for 4–6. Every branch sets all three, so no recycled row keeps its previous
		// state.
		if(position == 0){
			holder.rightView1.setVisibility(View.VISIBLE);
			holder.rightView2.setVisibility(View.GONE);
			holder.rightView3.setVisibility(View.GONE);
		} else if(position > 0 && position < 4){
			holder.rightView1.setVisibility(View.GONE);
			holder.rightView2.setVisibility(View.VISIBLE);
			holder.rightView3.setVisibility(View.GONE);
		} else {
			holder.rightView1.setVisibility(View.GONE);
			holder.rightView2.setVisibility(View.GONE);
			holder.rightView3.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView leftIcon;
		TextView title;
		TextView des;
		View rightView1,rightView2,rightView3;
	}

}
