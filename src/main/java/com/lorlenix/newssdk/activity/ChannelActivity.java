package com.lorlenix.newssdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lorlenix.newssdk.R;
import com.lorlenix.newssdk.bean.ChannelItem;
import com.lorlenix.newssdk.db.manager.ChannleManager;
import com.lorlenix.newssdk.fragment.ToutiaoFragment;
import com.lorlenix.newssdk.utils.Statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道编辑：点"我的频道"里的频道移到"更多频道"（置顶的不能移），点"更多频道"里的频道加入"我的频道"。
 * 返回时保存到数据库，并以 CHANNEL_RESULT 和 "user_select" 把新的频道列表交给 NewsMainView。
 */
public class ChannelActivity extends BaseActivity {

    private ArrayList<ChannelItem> mUserChannels = new ArrayList<ChannelItem>();
    private ArrayList<ChannelItem> mOtherChannels = new ArrayList<ChannelItem>();
    private ChannelAdapter mUserAdapter;
    private ChannelAdapter mOtherAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_activity);
        canSlipFinish = true;
        mUserChannels.addAll(ChannleManager.getInstance().selectSelectedChannels());
        mOtherChannels.addAll(ChannleManager.getInstance().selectUnSelectedChannels());

        GridView userGrid = (GridView) findViewById(R.id.user_channel_gridview);
        GridView otherGrid = (GridView) findViewById(R.id.other_channel_gridview);
        mUserAdapter = new ChannelAdapter(mUserChannels);
        mOtherAdapter = new ChannelAdapter(mOtherChannels);
        userGrid.setAdapter(mUserAdapter);
        otherGrid.setAdapter(mOtherAdapter);
        userGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelItem item = mUserChannels.get(position);
                if (!item.getIsTop()) {
                    mOtherChannels.add(mUserChannels.remove(position));
                    notifyChannelsChanged();
                    Statistics.onEvent("channel_delete", "" + item.getId());
                }
            }
        });
        otherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelItem item = mOtherChannels.remove(position);
                mUserChannels.add(item);
                notifyChannelsChanged();
                Statistics.onEvent("channel_add", "" + item.getId());
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void notifyChannelsChanged() {
        mUserAdapter.notifyDataSetChanged();
        mOtherAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        ChannleManager.getInstance().saveUserChannel(mUserChannels);
        ChannleManager.getInstance().saveOtherChannel(mOtherChannels);
        Intent data = new Intent();
        data.putExtra("user_select", mUserChannels);
        setResult(ToutiaoFragment.CHANNEL_RESULT, data);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private class ChannelAdapter extends BaseAdapter {
        private List<ChannelItem> mList;

        ChannelAdapter(List<ChannelItem> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ChannelItem getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ChannelActivity.this).inflate(R.layout.channel_item, parent, false);
            }
            ((TextView) convertView).setText(getItem(position).getName());
            return convertView;
        }
    }
}
