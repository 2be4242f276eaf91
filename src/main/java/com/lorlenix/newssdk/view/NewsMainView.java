/*
 * Hosts a tabbed news pager: it inflates a layout with a search bar, a channel-picker button, a
 * sliding tab strip and a ViewPager whose adapter gets userChannelList and mSaveNewsData.
 * Construction loads the selected channels from ChannleManager, creates an empty news list per
 * channel id, binds the adapter and tabs, and requests the channel list from the network. Both the
 * network callback (through mHandler) and the picker result (through onActivityResult, which the
 * host must forward) pass the new list to updateChannelItems, which keeps the current selection.
 * bindFragment makes launches and results go through the fragment, and onDestroy stops later
 * network updates.
 */
package com.lorlenix.newssdk.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorlenix.newssdk.R;
import com.lorlenix.newssdk.activity.ChannelActivity;
import com.lorlenix.newssdk.activity.NewsSearchNewsActivity;
import com.lorlenix.newssdk.adapter.NewsFragmentPagerAdapter;
import com.lorlenix.newssdk.bean.ChannelItem;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.db.manager.ChannleManager;
import com.lorlenix.newssdk.net.NetInterfaceManager;
import com.lorlenix.newssdk.net.request.ChannelListRequest;
import com.lorlenix.newssdk.utils.PreferanceUtil;
import com.lorlenix.newssdk.utils.Statistics;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsMainView extends FrameLayout implements OnTabSelectListener {
	public static final String TAG = "NewsMainView";
	/**
	 * Request code for the channel picker; the host must forward results carrying it to
	 * onActivityResult.
	 */
	public static final int CHANNEL_REQUEST = 1;
	public static final int DELAY_MILLIS = 20;
	private NewsFragmentPagerAdapter mAdapetr;
	private SlidingTabLayout mTabLayout;
	private Fragment mFragment;
	private ViewPager mViewPager;
	private LayoutInflater inflater;
	private FragmentActivity mActivity;
	private View mView; // 顶层视图(即fragment视图)
	private ImageView mPickChannel;
	private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();

	/**
	 * Keyed by channel id; entries are only added here, one empty list per newly seen channel.
	 */
	public HashMap<Integer, ArrayList<NewsItem>> mSaveNewsData = new HashMap<Integer, ArrayList<NewsItem>>();
	private ViewGroup mCenterLayout;
	private View mNewsTopSearchView;

	/**
	 * Field initialisers run before init, so mHandler, mPageListener and mClickListener already
	 * exist when init uses them.
	 */
	public NewsMainView(FragmentActivity activity) {
		super(activity);
		init(activity);
	}

	public NewsMainView bindFragment(Fragment fragment) {
		mFragment = fragment;
		return this;
	}

	private void init(FragmentActivity activity) {
		mActivity = activity;
		inflater = LayoutInflater.from(mActivity);
		// Inflated without a parent and then attached with addView in initView.
		mView = inflater.inflate(R.layout.toutiao_fragment_layout, null);
		initView(mView);
	}

	private void initView(View view) {
		mNewsTopSearchView = view.findViewById(R.id.toutiao_top_search_layout);
		mCenterLayout = (ViewGroup) view.findViewById(R.id.toutiao_layout);
		mViewPager = (ViewPager) view.findViewById(R.id.main_viewpager_yh);
		mTabLayout = (SlidingTabLayout) view.findViewById(R.id.slidingTabLayout_yh);
		mPickChannel = (ImageView) view.findViewById(R.id.more_channel);
		mNewsTopSearchView.setOnClickListener(mClickListener);
		mPickChannel.setOnClickListener(mClickListener);

		addView(mView);
		initData();
	}

	/**
	 * 设置搜索view的可见性。在某些地方需要隐藏或者显示搜索按钮，可以通过此方法控制
	 * 
	 * @param tag
	 */
	public void setSearchViewShow(boolean tag) {
		if (tag) {
			mNewsTopSearchView.setVisibility(View.VISIBLE);
		} else {
			mNewsTopSearchView.setVisibility(View.GONE);
		}
	}

	public void onCreate(Bundle savedInstanceState) {

	}

	public void onDestroy() {
		
		// Removes the page listener and drops pending channel updates.
		mViewPager.removeOnPageChangeListener(mPageListener);
		mDestroyed = true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CHANNEL_REQUEST:
			// Only result code 210 is handled; the picker is expected to return the chosen list
			// under "user_select".
			if (resultCode == 210) {
				@SuppressWarnings("unchecked")
				ArrayList<ChannelItem> list = (ArrayList<ChannelItem>) data.getSerializableExtra("user_select");
				updateChannelItems(list);
			}
			break;

		default:
			break;
		}
	}

	private void initData() {

		initColumnData();
		mAdapetr = new NewsFragmentPagerAdapter(mActivity.getSupportFragmentManager(), mSaveNewsData, userChannelList);
		// Keeps five pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(5);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.addOnPageChangeListener(mPageListener);

		mTabLayout.setViewPager(mViewPager);
	}



	private void initColumnData() {

		userChannelList.clear();
		 // Replaces the list object, so the adapter built afterwards gets the one returned by
		 // ChannleManager.
		 userChannelList = (ArrayList<ChannelItem>) ChannleManager.getInstance().selectSelectedChannels();

		for (int i = 0; i < userChannelList.size(); i++) {
			mSaveNewsData.put(userChannelList.get(i).getId(), new ArrayList<NewsItem>());
		}
		// The callback only posts a message, so the reload runs on the thread that created the
		// view.
		NetInterfaceManager.getInstance().requestChannelList(null, new ChannelListRequest.UpdataCallback() {
			
			@Override
			public void updata() {
				mHandler.sendEmptyMessage(1);
			}
		});
	}

	private final int UPDATA = 1;
	private boolean mDestroyed = false;
	/**
	 * Ignores the message after onDestroy; otherwise it rereads the selected channels and applies
	 * them.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATA && !mDestroyed) {
				@SuppressWarnings("unchecked")
				ArrayList<ChannelItem> list = (ArrayList<ChannelItem>) ChannleManager.getInstance().selectSelectedChannels();
				updateChannelItems(list);
			}
		}
	};

	/**
	 * Keeps the selected channel across a list change by matching ids. When no id matches, the
	 * old position is used, capped to the new last index. For example, position 4 with a
	 * three-item list gives 2.
	 */
	private void updateChannelItems(ArrayList<ChannelItem> list) {
		// Does nothing until initData has created the adapter.
		if (mAdapetr != null) {
			int currPosition = mViewPager.getCurrentItem();
			
			// Resets to 0 when the current page lies beyond the old list.
			if(currPosition>=userChannelList.size()) {
				currPosition=0;
			}
	
			// With no old channels nothing can match, and the fallback below picks the index.
			ChannelItem mSelectItem = userChannelList.isEmpty() ? null : userChannelList.get(currPosition);
			
			int index = -1;
			
			for (int i = 0; i<list.size(); i++) {
				ChannelItem item = list.get(i);
				
				if(!mSaveNewsData.containsKey(item.getId())) {
					mSaveNewsData.put(item.getId(), new ArrayList<NewsItem>());
				}
				
				if (mSelectItem != null && mSelectItem.getId() == item.getId()) {
					index = i;
				}
			}

			if (index == -1) {
				try {
					if (currPosition > list.size() - 1) {
						index = list.size() - 1;
					} else {
						index = currPosition;
					}
				} catch (Exception e) {

				}
			}

			// Updated in place, so the field keeps pointing at the same list object.
			userChannelList.clear();
			userChannelList.addAll(list);
			mAdapetr.setData(list);
			updateView(index);
		}
	}

	private void updateView(int index) {
		if (mAdapetr != null) {
			mAdapetr.notifyDataSetChanged();
			// Rebinding the tab strip makes it rebuild its tabs from the updated adapter.
			mTabLayout.setViewPager(mViewPager);
			mViewPager.setCurrentItem(index);
		}
	}

	private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			
			if(userChannelList!=null && userChannelList.size()>0){
				// Logs an analytics event with the id of the shown channel.
				Statistics.onEvent("channal_show",""+userChannelList.get(position).getId());
			}
		}
	};

	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches by view id; launching through the fragment sends the picker result to the
			// fragment rather than to the activity.
			int i = v.getId();
			if (i == R.id.more_channel) {
				Intent intent_channel = new Intent(mActivity, ChannelActivity.class);
				Bundle bundle = new Bundle();
				// Sends the host activity's class to the channel screen inside a bundle.
				bundle.putSerializable("new_fragment_class", mActivity.getClass());
				intent_channel.putExtra("new_fragment_activity", bundle);
				if (mFragment != null) {
					mFragment.startActivityForResult(intent_channel, CHANNEL_REQUEST);
					mFragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Log.v(TAG, "fragment is null, Activity receive the result @@@@@@@@@@@@@@");
					mActivity.startActivityForResult(intent_channel, CHANNEL_REQUEST);
					mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				Statistics.onEvent("channel_edit_click");
			} else if (i == R.id.toutiao_top_search_layout) {
				Intent intentSearch = new Intent(mActivity, NewsSearchNewsActivity.class);
				if (mFragment != null) {
					mFragment.startActivity(intentSearch);
					mFragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Log.v(TAG, "fragment is null, Activity receive the result @@@@@@@@@@@@@@");
					mActivity.startActivity(intentSearch);
					mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
				Statistics.onEvent("newspage_search_click");
			}

		}
	};

	@Override
	public void onTabSelect(int position) {

	}

	@Override
	public void onTabReselect(int position) {

	}

	/**
	 * 更新页面，实现字体大小改动
	 */
	public void updateTextSize() {
		// Refreshes once per set flag; clearing it makes later calls do nothing until the setting
		// changes again.
		if (PreferanceUtil.getNoRecoveryBoolean("setting_font_size_change", false)) {
			if (mAdapetr != null) {
				// Posts the adapter refresh for DELAY_MILLIS later instead of running it at once.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mAdapetr.notifyDataSetChanged();
					}
				}, DELAY_MILLIS);
			}
			PreferanceUtil.setNoRecoveryBoolean("setting_font_size_change", false);
		}
	}

}
