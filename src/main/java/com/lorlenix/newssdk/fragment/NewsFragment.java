/*
 * Shows one news channel as a pull-to-refresh list. It first fills from the local cache, then
 * fetches newer items from the network, and appends older ones when the user pulls up or scrolls
 * near the bottom. The cache is read on a thread pool and handed back to the main-thread Handler
 * as INITDATA. refresh() and loadMore() prepend or append server responses to two parallel lists,
 * mNewsListData and allData. The adapter renders allData and item clicks pass that same list to
 * DetailsActivity, so both lists are changed together.
 */
package com.lorlenix.newssdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlenix.newssdk.NewsSdkApplication;
import com.lorlenix.newssdk.R;
import com.lorlenix.newssdk.activity.DetailsActivity;
import com.lorlenix.newssdk.adapter.BaseViewHolder;
import com.lorlenix.newssdk.adapter.manager.NativeAdManager;
import com.lorlenix.newssdk.adapter.manager.NewsViewManager;
import com.lorlenix.newssdk.bean.AdItem;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.db.manager.NewsCacheManager;
import com.lorlenix.newssdk.db.repository.NewsReadHistoryManager;
import com.lorlenix.newssdk.fragment.imp.INightModeView;
import com.lorlenix.newssdk.net.NetInterfaceManager;
import com.lorlenix.newssdk.utils.AdUtil;
import com.lorlenix.newssdk.utils.NetWorkUtils;
import com.lorlenix.newssdk.utils.PlatformUtils;
import com.lorlenix.newssdk.utils.Statistics;
import com.lorlenix.newssdk.utils.ThreadPoolUtil;
import com.lorlenix.newssdk.view.LoadingView;
import com.lorlenix.newssdk.view.NewNewsListView;
import com.lorlenix.newssdk.view.ViewWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own BGARefreshLayout delegate, so a pull-down runs refresh() and a pull-up runs
 * loadMore().
 */
public class NewsFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

	private static final String TAG = "NewsFragment";

	/**
	 * Blocks overlapping load-more requests: it is set before requestPreviousdata and cleared only
	 * in that request's success callback or in the shared error listener, so scroll events fired
	 * in between are ignored.
	 */
	private boolean loadMore = false;
	/**
	 * Stays true until the first non-empty refresh response. While it is true, refresh() sends the
	 * current timestamp field instead of the top item's ctime, and updateDbAndNewsList empties
	 * both lists before the prepend.
	 */
	private boolean isFirstStart = true;

	public static final int REFRESH_DATA = 20000;

	private NewNewsListView mListView;
	private RelativeLayout mRootView;
	/**
	 * These keys name the fragment arguments; DEVICEID and PTYPE are also used as URL query
	 * parameter names in the click handler.
	 */
	public static String CHANNEL_ID = "channel_id";
	public static String DEVICEID = "deviceid";
	public static String PTYPE = "ptype";
	public static String RECOVERY = "recovery";

	public static final int INITDATA = 10000;
	/**
	 * DELAY_MILLIS is how long the notify banner stays visible; DELAY_MILLIS1 is the wait before
	 * each refresh request is sent.
	 */
	public static final int DELAY_MILLIS = 2000;
	public static final int DELAY_MILLIS1 = 1000;

	public final static int AD_NATIVE_SHOW = 1;
	public final static int AD_NATIVE_DOWNLOAD = 2;

	/**
	 * Written on the pool thread in loadData and read only after the INITDATA message reaches
	 * mHandler.
	 */
	private ArrayList<NewsItem> newsItemsFromDB;

	private RelativeLayout notify_view;
	private TextView notify_view_text;

	private int channel_id;

	private boolean recovery;
	/**
	 * Sent with refresh requests; it starts at 0 and after the first successful refresh becomes
	 * the ctime of the top item.
	 */
	private long timestamp;

	private NativeAdManager nativeAdManager;

	/**
	 * mNewsListData supplies the ctime bounds for paging; allData is what the adapter shows and
	 * what DetailsActivity receives.
	 */
	private ArrayList<NewsItem> mNewsListData = new ArrayList<NewsItem>();
	private ArrayList<NewsItem> allData = new ArrayList<NewsItem>();
	/**
	 * Handed to the adapter, which passes it to adShowTrackingRequest when an ad row is bound.
	 */
	private List<String> mTrackings = new ArrayList<String>();
	private MainViewAdapter mAdapter;
	private Activity activity;
	private BGARefreshLayout mRefreshLayout;
	private BGANormalRefreshViewHolder mBGANormalRefreshViewHolder;




	/**
	 * Stores the arguments in a Bundle so they survive re-creation of the fragment; onCreate reads
	 * them back with defaults 0 and false.
	 */
	public static NewsFragment newInstance(final int channelID, final boolean recovery) {
		NewsFragment newsFeedFgt = new NewsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(CHANNEL_ID, channelID);
		bundle.putBoolean(RECOVERY, recovery);
		newsFeedFgt.setArguments(bundle);
		return newsFeedFgt;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		channel_id = args != null ? args.getInt(CHANNEL_ID, 0) : 0;
		recovery = args != null ? args.getBoolean(RECOVERY) : false;
		// activity was stored in onAttach, which runs before onCreate, so the adapter and the ad
		// manager receive an attached context.
		mAdapter = new MainViewAdapter(activity, mTrackings);
		nativeAdManager = NativeAdManager.getInstance(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// loadData starts a cache read only when the page is visible and its list is still empty,
		// so later visibility changes after data has arrived reload nothing.
		loadData();
	}

	private void loadData() {
		if (getUserVisibleHint() && mNewsListData != null && mNewsListData.size() == 0) {
			ThreadPoolUtil.post(new Runnable() {
				@Override
				public void run() {
					// The cache query runs off the main thread; the result goes back through
					// mHandler so list and adapter changes happen on the main thread.
					newsItemsFromDB = (ArrayList<NewsItem>) NewsCacheManager.getInstance().selectByFilter(channel_id);
					mHandler.sendEmptyMessage(INITDATA);
				}
			});
		}
	}

	//刷新当前fragment
	public void refreshCurrentFragment() {
		// Going through the pool and then mHandler lets a caller on any thread trigger
		// REFRESH_DATA, which is handled on mHandler's looper.
		ThreadPoolUtil.post(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(REFRESH_DATA);
			}
		});
	}
	/**
	 * Bound to the looper of the thread that constructs the fragment. The delayed runnables in
	 * refresh() and refreshByAnimation also run here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// A non-empty cache is shown at once, and refreshByAnimation then fetches newer items.
			// With an empty cache a network fetch starts directly, and when offline the no-network
			// view is shown first.
			case INITDATA:
				if (newsItemsFromDB.size() > 0) {
					dismissNoNetView();
					mNewsListData.addAll(newsItemsFromDB);
					allData.addAll(newsItemsFromDB);
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					dismissLoadingView();
					refreshByAnimation();
				} else {
					if (!isNetAvailable()) {
						showNoNetView();
						dismissLoadingView();
					}
					refresh();
				}
				break;
			case REFRESH_DATA:
				if (!isNetAvailable()) {
					showNoNetView();
					dismissLoadingView();
				}
				// Shows the pull header; the refresh itself runs through the delegate callback
				// onBGARefreshLayoutBeginRefreshing.
				mRefreshLayout.beginRefreshing();
				toTop();
				break;
			default:
				break;
			}
		}

	};

	private void toTop() {
		mListView.post(new Runnable() { // 让listview移回第一个位置
			public void run() {
				mListView.smoothScrollToPosition(0);
			}
		});
	}


	/**
	 * Ad items are click-tracked and then either opened as a details page (event key 1, using the
	 * ad's event value as URL) or downloaded (key 2). News items get provider parameters where
	 * needed, open in DetailsActivity and are marked read.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object object = mAdapter.getItem(position);
			// ViewWrapper rows have no item behind them, so clicks on them are ignored.
			if (object instanceof ViewWrapper) {
				return;
			}
			NewsItem newsItem = (NewsItem) object;
			if (newsItem instanceof AdItem) {
				// A network state of 0 counts as offline; the user gets a toast and no click
				// tracking is sent.
				if (NetWorkUtils.getInstance().getNetWorkState(activity) == 0) {
					Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
				} else {
					AdItem item = (AdItem) newsItem;
					AdUtil.getInstance().adClickTrackingRequest(item, 1);
					switch (AdUtil.getInstance().getEventKey(item)) {

					case 1:// open details
						String eventValue = AdUtil.getInstance().getEventValue(item);
						if (eventValue != null) {
							// Changes the ad item in place, so the allData list passed to
							// DetailsActivity carries the event value and title at this position.
							newsItem.setUrl(eventValue);
							newsItem.setTitle(AdUtil.getInstance().getTitle(item));
							startDetailsActivity(position);
						}
						break;
					case 2:
						handlerAdNativeDownload(item);
						break;
					}
				}
			} else {

				if (!TextUtils.isEmpty(newsItem.getProvider())) {
					// The item is changed in place, so the contains check stops a second click
					// from appending again; e.g. ...?id=5 becomes ...?id=5&deviceid=<IMEI>&ptype=2
					// once.
					if (newsItem.getProvider().equals("qidian") && !newsItem.getUrl().contains(DEVICEID + "=")) {
						String url1 = newsItem.getUrl() + "&" + DEVICEID + "="
								+ PlatformUtils.getIMEI() + "&"
								+ PTYPE + "=2";
						newsItem.setUrl(url1);
					}
				}
				startDetailsActivity(handlerNewsItemPosition(position));
				Statistics.onEvent("readnews_tab", "" + newsItem.getChannel());
				// A read value of 1 means the item is already read; any other value gets it marked
				// and persisted.
				int readValue = newsItem.isRead();
				handlerReadNews(newsItem,readValue);
			}
		}
	};

	/**
	 * 当前手机设备是否有可用网络
	 *
	 * @return true表有网/ false表无网
	 */
	public boolean isNetAvailable() {
		// Uses the application context, so the check still works while the fragment is detached.
		return NetWorkUtils.getInstance().isAvailable(NewsSdkApplication.getInstance());
	}

	/**
	 * Waits 500 ms so the cached list is laid out first. When online it goes through
	 * beginRefreshing so the header shows; when offline it calls refresh() directly.
	 */
	private void refreshByAnimation() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isNetAvailable()) {
					mRefreshLayout.beginRefreshing();
				}else{
					refresh();
				}
			}
		}, 500);
	}


	@Override
	public void onAttach(Activity activity) {
		// Stored before super.onAttach so onCreate can build the adapter with it.
		this.activity = activity;
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment, null);
		mRootView = (RelativeLayout) view.findViewById(R.id.root_newslistview);
		mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
		mRefreshLayout.setDelegate(this);
		// The second argument enables the load-more footer, which triggers
		// onBGARefreshLayoutBeginLoadingMore.
		mBGANormalRefreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
		mBGANormalRefreshViewHolder.setLoadMoreBackgroundColorRes(R.color.white);
		mBGANormalRefreshViewHolder.setRefreshViewBackgroundColorRes(R.color.white);
		mRefreshLayout.setRefreshViewHolder(mBGANormalRefreshViewHolder);
		mListView = (NewNewsListView) view.findViewById(R.id.news_listView);
		mListView.setFastScrollAlwaysVisible(false);

		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

		mLoadingView = (LoadingView) view.findViewById(R.id.detail_loading);
		mNoNetView = (LinearLayout) view.findViewById(R.id.detail_no_net);
		notify_view = (RelativeLayout) view.findViewById(R.id.notify_view);
		notify_view_text = (TextView) view.findViewById(R.id.notify_view_text);
		// The adapter needs the refresh layout to skip binding rows while a refresh is running.
		mAdapter.setRefreshLayout(mRefreshLayout);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
		// Replaces the listener set above; image loading is still paused during scroll and fling,
		// and events are also forwarded to mOnScrollListener for load-more.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, mOnScrollListener));
		// When restoring, no loading overlay is shown.
		if (!recovery)
			handlerLoadingView();
		return view;
	}

	/**
	 * Only an empty list gets an overlay: the spinner when online, the no-network view when
	 * offline.
	 */
	private void handlerLoadingView() {
		if (mNewsListData != null && mNewsListData.size() == 0) {
			if (NetWorkUtils.getInstance().isAvailable(NewsSdkApplication.getInstance())) {
				showLoadingView();
			}else{
				showNoNetView();
				dismissLoadingView();
			}
		} else {
			dismissLoadingView();
		}
	}

	private int handlerNewsItemPosition(int positon) {
		if(positon != 0){
			for (int i = 0; i <= positon; i++) {
			}
		}
		return positon;
	}

	/**
	 * The flag change and redraw happen on the main thread; the cache update and the history
	 * insert run on the pool.
	 */
	private void handlerReadNews(final NewsItem newsItem,long readValue) {
		if (readValue != 1) {
			newsItem.setRead(1);
			mAdapter.notifyDataSetChanged();
			ThreadPoolUtil.post(new Runnable() {
				@Override
				public void run() {
					NewsCacheManager.getInstance().update(newsItem);
					NewsReadHistoryManager.getInstance().insert(newsItem);
				}
			});
		}
	}

	private void startDetailsActivity(int position) {
		Intent intent = new Intent(activity, DetailsActivity.class);
		// The whole of allData goes with the tapped index, so the index must point into allData,
		// the adapter's list.
		intent.putExtra("news_list", allData);
		intent.putExtra("news_position", position);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		// Must come right after startActivity to replace the default transition.
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public void startDetailsFragment(int position) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("news_list", mNewsListData);
		bundle.putInt("news_position", position);
	}

	private void handlerAdNativeDownload(AdItem item) {
		NetInterfaceManager.getInstance().adNativeDownloadRequest(getActivity(), item, 1);
	}

	/**
	 * mNewsListData takes the caller's list itself, so later refreshes prepend into that list,
	 * while allData is refilled with its elements.
	 */
	public void setData(ArrayList<NewsItem> newsData, ArrayList<NewsItem> allNews) {
		mNewsListData = newsData;
		allData.clear();
		allData.addAll(newsData);
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
			dismissLoadingView();
		}
	}

	//下拉刷新
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Records the pull-down with the channel id as the event value.
		refresh();
		Statistics.onEvent("news_dropdown_refresh", "" + channel_id);
	}

	private void refresh() {
		// After a 1 s delay, asks for items newer than timestamp. Once isFirstStart is false,
		// timestamp is the top item's ctime; before that it keeps its current value, which starts
		// at 0.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFirstStart && mNewsListData.size() != 0) {
					if (mNewsListData.get(0) instanceof NewsItem) {
						timestamp = mNewsListData.get(0).getCtime();
					}
				}
                NetInterfaceManager.getInstance().requestNewData(timestamp, channel_id, new Response.Listener<List<NewsItem>>() {

					@Override
					public void onResponse(final List<NewsItem> response) {
						// Ends the header animation first; the adapter skips binding while the
						// layout is not idle.
						mRefreshLayout.endRefreshing();
						if (response != null && response.size() != 0) {
							// This must run before the prepend. On the first successful refresh it
							// clears the cached items and deletes the channel's other cached rows, so
							// the list holds only fresh items.
							updateDbAndNewsList(response);
							// Newest items go to index 0 of both lists, so the lists keep the same
							// order.
							mNewsListData.addAll(0, response);
							allData.addAll(0, response);
							//顶部广告投放
							bindRefreshFmobiAd(response);
							mAdapter.notifyDataSetChanged();
							updateNewsToast(response.size());
						} else {
							noNewsToast(NewsSdkApplication.getInstance().getString(R.string.no_update_news));
						}
						dismissLoadingView();
						dismissNoNetView();
					}
				}, mErrorListener);
			}
		}, DELAY_MILLIS1);
	}

	/**
	 * Chooses which ad slots to refresh by batch size: 8 or more refreshes slots 3 and 8, 5 to 7
	 * refreshes only slot 3, and fewer than 5 refreshes none. For example, a batch of 6 updates
	 * only the position-3 ad.
	 */
	private void bindRefreshFmobiAd(List<NewsItem> response) {
		if (response.size() >= 8) {
			if (nativeAdManager.hasPosition3Ad()) {
				nativeAdManager.updatePosition3Ad();
			}
			if (nativeAdManager.hasPosition8Ad()) {
				nativeAdManager.updatePosition8Ad();
			}
		}else if (response.size() >= 5 && response.size() < 8) {
			if (nativeAdManager.hasPosition3Ad()) {
				nativeAdManager.updatePosition3Ad();
			}
		}
	}

	/**
	 * Same slot choice as on refresh, except the lower bound is exclusive, so a batch of exactly 5
	 * refreshes no slot here.
	 */
	private void bindLoadMoreFmobiAd(List<NewsItem> response) {

		int size = allData.size() - response.size();
		if (response.size() >= 8) {
			if (nativeAdManager.hasPosition3Ad()) {
				nativeAdManager.updatePosition3Ad();
			}
			if (nativeAdManager.hasPosition8Ad()) {
				nativeAdManager.updatePosition8Ad();
			}
		} else if (response.size() > 5 && response.size() < 8) {
			if (nativeAdManager.hasPosition3Ad()) {
				nativeAdManager.updatePosition3Ad();
			}
		}
	}

	//上拉加载更多
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning true tells the layout that loading has started; the footer stays until
		// endLoadingMore is called in the response or error listener.
		loadMore();
		return true;
	}

	private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Fires when the last visible row sits two rows from the end: with 20 rows, first
			// visible 10 and 8 visible gives 18 == 20 - 2. Repeat calls while a request is pending
			// are dropped by the loadMore flag.
			if (firstVisibleItem + visibleItemCount == totalItemCount - 2 && totalItemCount > 0) {// 接近列表底部时加载更多
				loadMore();
			}
		}
	};
	/**
	 * Requests items older than the bottom item's ctime, or uses 0 when the list is empty, and
	 * appends them to both lists.
	 */
	private void loadMore() {
		Log.v("fanfansss", "loadMore = " + loadMore);
		if (!loadMore) {
			Statistics.onEvent("news_upwardpull_refresh");
			long timestamp = 0;
			loadMore = true;
			if (mNewsListData.size() != 0) {
				if (mNewsListData.get(0) instanceof NewsItem) {
					timestamp = mNewsListData.get(mNewsListData.size() - 1).getCtime();
				}
			}
			NetInterfaceManager.getInstance().requestPreviousdata(timestamp, channel_id, new Response.Listener<List<NewsItem>>() {
				@Override
				public void onResponse(List<NewsItem> response) {
					mRefreshLayout.endLoadingMore();
					loadMore = false;
					dismissLoadingView();
					dismissNoNetView();
					if (response != null && response.size() != 0) {
						mNewsListData.addAll(response);
						allData.addAll(response);
						//底部广告投放
						bindLoadMoreFmobiAd(response);
						mAdapter.notifyDataSetChanged();
						updateNewsToast(response.size());
					} else {
						// getString needs an attached fragment, so the banner is skipped once the
						// fragment is detached.
						if (isAdded()) {
							noNewsToast(getString(R.string.no_more_news));
						}
					}

				}
			}, mErrorListener);
		}
	}
	/**
	 * Shared by refresh and loadMore, so it ends both indicators and clears the loadMore flag
	 * whichever request failed. Offline gets a toast, plus the no-network view for an empty list;
	 * online, only an empty list gets the server-error banner.
	 */
	Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			Log.v(TAG, "onErrorResponse ");
			dismissLoadingView();
			loadMore = false;
			mRefreshLayout.endRefreshing();
			mRefreshLayout.endLoadingMore();
			if (!NetWorkUtils.getInstance().isAvailable(NewsSdkApplication.getInstance())) {
				if (isAdded()) {
					Toast.makeText(NewsSdkApplication.getInstance(), R.string.no_network, Toast.LENGTH_SHORT).show();
				}
				if (mNewsListData != null && mNewsListData.size() == 0) {
					showNoNetView();
				}
			}  else {
				if (mNewsListData != null && mNewsListData.size() == 0) {
					if (isAdded()) {
						noNewsToast(getString(R.string.server_error));
					}

				}
			}
		}
	};


	private void updateDbAndNewsList(final List<NewsItem> response) {
		if (isFirstStart) {
			mNewsListData.clear();
			allData.clear();
			ThreadPoolUtil.post(new Runnable() {
				@Override
				public void run() {
					// NewsListRequest caches the response itself (before or after this): only the other rows go
					List<Long> fresh = new ArrayList<Long>();
					for (NewsItem item : response) {
						fresh.add(item.getNid());
					}
					// Deletes each cached row whose nid is missing from this response. contains is
					// a linear scan, so the work grows with rows times response size.
					for (NewsItem old : NewsCacheManager.getInstance().selectByFilter(channel_id)) {
						if (!fresh.contains(old.getNid())) {
							NewsCacheManager.getInstance().delete(old);
						}
					}
				}
			});
			// Cleared right away on the main thread, so the next refresh uses the top item's ctime
			// even before the pool task runs.
			isFirstStart = false;
		}
	}

	/**
	 * Fills the count into the pattern, e.g. 12 for a batch of twelve, shows the banner and hides
	 * it after DELAY_MILLIS.
	 */
	private void updateNewsToast(int num) {
		notify_view_text.setText(String.format(
				NewsSdkApplication.getInstance().getString(R.string.ss_pattern_update_yh), num));
		notify_view.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				notify_view.setVisibility(View.GONE);
			}
		}, DELAY_MILLIS);
	}

	/**
	 * Same banner with fixed text, hidden after the same delay.
	 */
	private void noNewsToast(String toast) {
		notify_view_text.setText(toast);
		notify_view.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				notify_view.setVisibility(View.GONE);
			}
		}, DELAY_MILLIS);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 删除NewsListView中的某一个条目
	 *
	 * @param view 指定的itemView
	 */
	private void deleteNewsListItem(View view, final int position) {
		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				mNewsListData.remove(position);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

		};
		collapse(view, al);
	}

	/**
	 * 调用删除时的item动画
	 */
	private void collapse(View view, Animation.AnimationListener al) {
		final View settingsView = view;
		final int originHeight = view.getMeasuredHeight();
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if (interpolatedTime == 1) {
					settingsView.setVisibility(View.GONE);
				} else {
					settingsView.getLayoutParams().height = originHeight - (int) (originHeight * interpolatedTime);
					settingsView.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		if (al != null) {
			animation.setAnimationListener(al);
		}
		animation.setDuration(300);
		view.startAnimation(animation);
	}

	/**
	 * Returns the live list the fragment changes, not a copy.
	 */
	public ArrayList<NewsItem> getNewsItem() {
		return mNewsListData;
	}

	public ArrayList<NewsItem> getAllDatas() {
		return allData;
	}

	/**
	 * Reads the fragment's allData directly; its trackings list is the fragment's mTrackings.
	 */
	class MainViewAdapter extends BaseAdapter implements INightModeView {

		static final int TYPE_DATA = 0;
		static final int TYPE_AD = TYPE_DATA + 1;

		private Context mContext;
		private List<String> mTtrackings;
		private BGARefreshLayout mRefreshLayout;

		public MainViewAdapter(Context context, List<String> trackings) {
			mContext = context;
			mTtrackings = trackings;
		}

		@Override
		public int getCount() {
			return allData == null ? 0 : allData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty list, so click handling must not run with no rows.
			if (allData == null || allData.size() == 0) {
				return null;
			}
			return allData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Maps ntype to the seven types 0 to 6 that getViewTypeCount declares; e.g. ntype 30
			// maps to 5. Any other ntype falls back to BaseAdapter's default of 0.
			if (position >= allData.size()) {
				return super.getItemViewType(position);
			} else {
				switch (allData.get(position).getNtype()) {
				case 0:
					return 0;
				case 4:
					return 1;
				case 5:
					return 2;
				case 6:
					return 3;
				case 7:
					return 4;
				case 30:
					return 5;
				case 31:
					return 6;
				default:
					break;
				}
			}
			return super.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			// Must stay above the largest type returned by getItemViewType, or the list's recycler
			// indexes out of range.
			return 7;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
        	View view = convertView;
			if (7 != type) {
				// NewsViewManager builds the view and holder from the item; recycled views arrive
				// only from the same view type, so getHolderTag reads a matching holder.
				NewsItem bean = allData.get(position);
				int typeOld = bean.getNtype();
				BaseViewHolder holder;
				if (view == null) {
					view = NewsViewManager.getInstance(mContext).createView(bean);
					holder = NewsViewManager.getInstance(mContext).createHolder(bean, view);
					view.setTag(holder);
				} else {
					holder = NewsViewManager.getInstance(mContext).getHolderTag(bean, view);
				}
				view.setBackgroundResource(R.drawable.press_selector);
				// 不在ListView的measure过程中且刷新控件处于空闲状态时才绑定数据
				if (!((NewNewsListView) parent).isOnMeasure && (mRefreshLayout != null && mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE)) {
					holder.bindHolder(bean, typeOld);
					// Show tracking is sent only when the row is actually bound, and only for
					// AdItems with ntype 30 or 31.
					if (typeOld == 30 || typeOld == 31) {
						if(bean instanceof AdItem) {
							AdUtil.getInstance().adShowTrackingRequest((AdItem)bean,mTtrackings, 1);
						}
					}
				}
			}
			return view;
		}

		/**
		 * Set in onCreateView before the adapter is attached, so getView sees it on the first
		 * layout.
		 */
		public void setRefreshLayout(BGARefreshLayout refreshlayout) {
			this.mRefreshLayout = refreshlayout;
		}

		public void addNewsItem(NewsItem bean) {
			allData.add(bean);
		}

		/**
		 * Prepends to allData only; mNewsListData is left unchanged.
		 */
		public void addNewsItem(List<NewsItem> list) {
			allData.addAll(0, list);
		}

		@Override
		public void changeTheme() {
			// Redraws by notifying the list, which rebinds every visible row.
			notifyDataSetChanged();
		}
	}
}
