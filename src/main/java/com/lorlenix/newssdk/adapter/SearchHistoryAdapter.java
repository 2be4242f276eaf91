package com.lorlenix.newssdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlenix.newssdk.R;
import com.lorlenix.newssdk.bean.SearchHistoryBean;

import java.util.List;

/**
 * 搜索历史列表，每行显示一个搜索词
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<SearchHistoryBean> mList;

    public SearchHistoryAdapter(Context context, List<SearchHistoryBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SearchHistoryBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_history_item, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getTitle());
        return convertView;
    }
}
