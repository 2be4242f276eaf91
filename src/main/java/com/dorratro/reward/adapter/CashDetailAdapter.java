package com.dorratro.reward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorratro.reward.R;
import com.dorratro.reward.bean.CashBean;
import com.dorratro.reward.utils.UserUtil;

import java.util.ArrayList;

/**
 * 提现明细列表：说明、时间和金额。列表由 CashDetailActivity 持有并修改。
 */
public class CashDetailAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<CashBean> mList;

	public CashDetailAdapter(Context context, ArrayList<CashBean> list) {
		layoutInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.cash_details_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.cash_item_title);
			holder.time = (TextView) convertView.findViewById(R.id.cash_item_time);
			holder.value = (TextView) convertView.findViewById(R.id.cash_item_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CashBean bean = mList.get(position);
		holder.title.setText(bean.getDescription());
		holder.time.setText(bean.getTime());
		holder.value.setText(UserUtil.getInstance().subZeroAndDot(bean.getGold()));
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView time;
		TextView value;
	}
}
