/*
 * Supplies one NewsFragment page per channel to a view pager, keyed by channel id. It keeps the
 * caller's map of saved news lists per channel id and its own map of all-data lists, so a page
 * built again later is handed the lists its channel's first fragment exposed. Because
 * getItemPosition returns POSITION_NONE, every page is recreated on notifyDataSetChanged, which
 * goes with setData replacing the channel list.
 */
package com.lorlenix.newssdk.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.lorlenix.newssdk.bean.ChannelItem;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.fragment.NewsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "NewsFragmentPagerAdapter";

    /**
     * Channel id to news list; this is the caller's own map, and getItem writes new entries into
     * it.
     */
    private HashMap<Integer, ArrayList<NewsItem>> mSaveNewsData;
    /**
     * Channel id to the list from the fragment's getAllDatas; only getItem fills it.
     */
    private HashMap<Integer, ArrayList<NewsItem>> mSavAllData;
    private NewsFragment currentFragment;
    private List<ChannelItem> mChannelList;
    private FragmentManager mFragmentManager;

    @SuppressLint("LongLogTag")
    public NewsFragmentPagerAdapter(FragmentManager fm, HashMap<Integer, ArrayList<NewsItem>> save_news_data, ArrayList<ChannelItem> list) {
        super(fm);
        Log.v(TAG, "NewsFragmentPagerAdapter");
        mFragmentManager = fm;
        mSaveNewsData = save_news_data;
        mSavAllData = new HashMap<Integer, ArrayList<NewsItem>>();
        mChannelList = list;
    }

    @Override
    public int getCount() {
        return mChannelList.size();
    }

    @Override
    public Fragment getItem(int position) {

        final NewsFragment feedFgt;

        int currid = 0;
        // Any failure here, such as a position past the end of the list, falls back to the last
        // channel's id.
        try {
            currid = mChannelList.get(position).getId();
        } catch (Exception e) {
            currid = mChannelList.get(mChannelList.size() - 1).getId();
        }

        ArrayList<NewsItem> cur_id_data = mSaveNewsData.get(currid);

        // A non-empty saved list means this channel was loaded before, so the new fragment is
        // given the cached lists rather than starting empty.
        if (cur_id_data.size() > 0) {
            feedFgt = NewsFragment.newInstance(currid, false);
            feedFgt.setData(cur_id_data, mSavAllData.get(currid));
        } else {
            // First visit to this channel: store the fragment's own lists so a later fragment for
            // the same channel reuses them.
            feedFgt = NewsFragment.newInstance(currid, false);
            mSaveNewsData.put(currid, feedFgt.getNewsItem());
            mSavAllData.put(currid, feedFgt.getAllDatas());
        }

        return feedFgt;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // With no channels, the title is the fixed prefix followed by the position; for example,
        // position 2 gives 标题2.
        if (mChannelList.size() == 0) {
            return "标题" + position;
        } else {
            return mChannelList.get(position).getName();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        if (mChannelList.size() == 0) {
            position = 0;
        }
        NewsFragment fgt = (NewsFragment) super.instantiateItem(container, position);
        int channle_id = mChannelList.get(position).getId();
        ArrayList<NewsItem> cur_id_data = mSaveNewsData.get(channle_id);
        if (cur_id_data.size() > 0) {
        } else {
        }
        return fgt;
    }

    public void setData(ArrayList<ChannelItem> mChannelList) {
        this.mChannelList = mChannelList;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void destroyItem(ViewGroup arg0, int position, Object object) {
        Fragment fragment = (Fragment) object;
        Log.v(TAG, "destroyItem@@@@@@@@@@@@@@@@@@@" + position);
        // The call is passed to the superclass only while the manager still lists this fragment;
        // otherwise it is ignored.
        if (mFragmentManager != null && mFragmentManager.getFragments().contains(fragment)) {
            Log.v(TAG, "destroyItem###############" + position);
            super.destroyItem(arg0, position, object);
        }

    }

}
