/*
 * Feeds a ListView of recommended apps and turns taps on a row's state button into one of four
 * actions: opening a web page, launching an app inside VirtualCore, installing a local APK, or
 * starting a download. Row views come from RecommendViewManager and are bound by the holder it
 * creates, and clicks return through mClickListener into handerOnlineApp. Download events reach
 * mDatas through mObserver, which attaches each DownloadInfo to the AppInfo whose netId matches
 * its downloadId extra and then posts message 8888 to the Handler the caller passed in. The static
 * isOpening flag is shared by every instance, and app launches and local installs are skipped
 * while it is set.
 */
package com.dorratro.reward.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.IDownloadObserver;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.dorratro.reward.R;
import com.dorratro.reward.activity.WebViewActivity;
import com.dorratro.reward.download.DownloadUtil;
import com.dorratro.reward.fragment.HomeFragment;
import com.dorratro.reward.utils.ActiveAppUtil;
import com.dorratro.reward.utils.AppInstallUtil;
import com.dorratro.reward.utils.AppShowLoginUtil;
import com.dorratro.reward.utils.ClickUtil;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.ToastN;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.manager.AppManager;
import org.jz.virtual.utils.ThreadPoolUtil;

public class RecommendAdapter extends BaseAdapter{

	private final String TAG = "RecommendAdapter";
	public Context mContext;
	public List<AppInfo> mDatas;
	public AppInfo mCurrentAppInfo;
	protected LayoutInflater mLayoutInflater;
	private boolean mInstall;
	private Handler mHandler;
	private AppManager mAppManager;
	private DownloadUtil mDownloadUtil;
	/**
	 * Cleared and refilled on a ThreadPoolUtil worker each time a download reports status 8.
	 */
	private ArrayList<AppInfo> downloadSuccessList = new ArrayList<>();
	private ListView mListView;
	/**
	 * True while the list is being touched or flung; progress callbacks are ignored then so rows
	 * are not rebound mid-scroll.
	 */
	private boolean isListViewScrollTag = false;

	/**
	 * Static, so shared by every adapter instance: it is set when a launch or local install starts
	 * and cleared by mUiCallback, by the install callback or in the catch blocks.
	 */
	public static boolean isOpening = false;
	public  IDownloadObserver mObserver = new IDownloadObserver() {
		@Override
		public void onProgressChange(List<DownloadInfo> list) {
			Log.v(TAG, "onProgressChange" + list.get(0).getTitle()+list.get(0).getStatus());
			// The whole batch is dropped during a scroll; the next progress callback after the
			// list settles brings the rows up to date.
			if(!isListViewScrollTag){
				for (int i = 0; i < list.size(); i++) {
					DownloadInfo info = list.get(i);
					// running
					if(info.getStatus() == 2) {
						// The downloadId extra is the netId string that handerOnlineApp stored, so
						// parseInt turns it back into the key; e.g. netId 42 is stored as "42" and
						// matches the item with netId 42 again.
						String downloadid = info.getStringExtra("downloadId");
						Log.v(TAG,"downloadid = "+downloadid);
						for (int j = 0; j < mDatas.size(); j++) {
							AppInfo item = mDatas.get(j);
							if (!TextUtils.isEmpty(downloadid) && (item.netId == Integer.parseInt(downloadid))) {
								Log.v(TAG, "downloadInfo = " + downloadid + "  item.netId = " + item.netId+" item.packageName"+item.packageName+":item.id"+item.id) ;
								mDatas.get(j).downloadInfo = info;
							}
						}
					}
				}
				// Sent after every progress batch taken outside a scroll, even when no item
				// matched.
				mHandler.sendEmptyMessage(8888);
			}

		}

		@Override
		public void onStatusChange(List<DownloadInfo> list) {
			Log.v(TAG, "onStatusChange" + list.get(0).getTitle());

			// Every info passes through all three handlers, but each handler acts only on its own
			// status (1, 16 or 8), so at most one of them changes anything.
			for (int i = 0; i < list.size(); i++) {
				DownloadInfo info = list.get(i);
				final String downloadid = info.getStringExtra("downloadId");
				Log.v(TAG, "onStatusChange" + list.get(0).getTitle()+"info"+info.getTitle()+"info.getStatus()"+info.getStatus());
				 handerPending(info, downloadid);
				 handerFailed(info, downloadid);
				handlerSuccessful(info, downloadid);
			}
		}

		/**
		 * 操作等待 状态
		 * @param info
		 * @param downloadid
		 */
		private void handerPending(DownloadInfo info, String downloadid) {
			// Unlike the progress path, this runs during scrolling too and sends 8888 once for
			// each matching item rather than once per batch.
			if(info.getStatus() == 1){
				for(int j = 0; j< mDatas.size(); j++){
					AppInfo item = mDatas.get(j);

					if(!TextUtils.isEmpty(downloadid)){
						if(item.netId == Integer.parseInt(downloadid)){
							item.downloadInfo = info;
							mHandler.sendEmptyMessage(8888);
						}
					}
				}
			}
		}

		/**
		 * 操作失败状态
		 * @param info
		 * @param downloadid
		 */
		private void handerFailed(DownloadInfo info, String downloadid) {
			if (info.getStatus() == 16) {
				for (int j = 0; j < mDatas.size(); j++) {
					AppInfo item = mDatas.get(j);
					if (!TextUtils.isEmpty(downloadid)) {
						if (item.netId == Integer.parseInt(downloadid)) {
							item.downloadInfo = info;
							mHandler.sendEmptyMessage(8888);
						}
					}
				}
			}
		}

		/**
		 * 处理成功状态
		 * @param info
		 * @param downloadid
		 */
		private void handlerSuccessful(final DownloadInfo info, final String downloadid) {
			if (info.getStatus() == 8) {
				// Matching and the state change run on a ThreadPoolUtil worker, not on the calling
				// thread; state 1 is what RecommendViewHolder shows as installing for a finished
				// download.
				ThreadPoolUtil.post(new Runnable() {
					@Override
					public void run() {
						// Cleared first, so it only holds items matched to the download currently
						// reported as successful.
						downloadSuccessList.clear();
						for(int j = 0; j<mDatas.size(); j++){
							AppInfo item = mDatas.get(j);
							Log.v(TAG, "onStatusChange STATUS_SUCCESSFUL downloadInfo = " + downloadid + " item.netId = " + item.netId) ;
							if(!TextUtils.isEmpty(downloadid)){
								if(item.netId == Integer.parseInt(downloadid)){
									Log.v(TAG, "onStatusChange STATUS_SUCCESSFUL downloadInfo = " + downloadid);
									item.downloadInfo = info;
									item.state = 1;
									downloadSuccessList.add(item);
								}
							}
						}
						Log.e(TAG, "onStatusChange STATUS_SUCCESSFUL mDatas size = " + mDatas.size());
						Log.e(TAG, "onStatusChange STATUS_SUCCESSFUL downloadSuccessList size = " + downloadSuccessList.size());
						Log.e(TAG, "onStatusChange STATUS_SUCCESSFUL remove mDatas size = " + mDatas.size());
						mHandler.sendEmptyMessage(8888);
					}
				});

			}
		}

		@Override
		public void onDelete(List<DownloadInfo> list) {
		}




	};


	/**
	 * Installs its own scroll listener on listview, replacing any listener set on it before; the
	 * Handler receives every message this adapter sends (8888, 202, 204).
	 */
	public RecommendAdapter(ListView listview,List<AppInfo> datas, Context mContext, Handler mHandler, AppManager appManager, boolean install) {
		this.mDatas = datas;
		this.mContext = mContext;
		mDownloadUtil = new DownloadUtil(mContext);
		this.mHandler = mHandler;
		this.mAppManager = appManager;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.mInstall = install;
		addScrollerListener(listview);
	}

	/**
	 * Touch scrolling and flinging set isListViewScrollTag; the idle state clears it, which lets
	 * progress updates through again.
	 */
	private void addScrollerListener(ListView listview) {
		mListView = listview;
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				switch (scrollState) {
					case SCROLL_STATE_IDLE:
						isListViewScrollTag = false;
						break;
					case SCROLL_STATE_TOUCH_SCROLL:
						isListViewScrollTag = true;
						break;
					case SCROLL_STATE_FLING:
						isListViewScrollTag = true;
						break;
					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});
	}



	/**
	 * Swaps the list reference only; the caller must still call notifyDataSetChanged for the
	 * ListView to show it.
	 */
	public void setData(List<AppInfo> newsItems) {
		this.mDatas = newsItems;
		
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// ListView requires the type to be below getViewTypeCount(), so openType must be 0 or 1;
		// positions past the end fall back to BaseAdapter's default.
		if (position >= mDatas.size())
			return super.getItemViewType(position);
		return mDatas.get(position).openType;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two layouts: 0 for URL rows and 1 for download rows, matching
		// RecommendViewManager.createView.
		return 2;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ListView only hands back a convertView of the same view type, so a recycled view already
		// carries a holder built for this openType; a new view gets one built for bean.openType.
		AppInfo bean = mDatas.get(position);
		int type = bean.openType;
		BaseViewHolder holder;
		if (convertView == null) {
			convertView = RecommendViewManager.getInstance(mContext).createView(bean);
			holder = RecommendViewManager.getInstance(mContext).createHolder(type, convertView, mClickListener);
			convertView.setTag(holder);
		} else {
			holder = RecommendViewManager.getInstance(mContext).getHolderTag(convertView);
		}
		holder.bindHolder(position, bean, type);
		return convertView;
	}

	/**
	 * Only clicks on the view with id R.id.state act; RecommendViewHolder attaches this listener
	 * just to that progress-bar button.
	 */
	BaseViewHolder.OnClickListener mClickListener = new BaseViewHolder.OnClickListener() {
		@Override
		public void onClick(View view, AppInfo info) {
			switch (view.getId()) {
				case R.id.state:
					handerOnlineApp(info);
					Statistics.onEvent(mContext,"apppage_instartbtn_click");
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Returns false, doing nothing, only when isOnline is not 0; every item with isOnline 0
	 * returns true whichever branch runs, including when no download is started.
	 */
	public boolean handerOnlineApp(AppInfo data) {

		if(data.isOnline ==0){
			//在线应用 直接打开url
			if (data.openType == 0 && !TextUtils.isEmpty(data.url)) {
				// Started from the application object rather than an Activity, so
				// FLAG_ACTIVITY_NEW_TASK is required.
				Intent intent = new Intent(SpaceApp.getInstance(), WebViewActivity.class);
				intent.setData(Uri.parse(data.url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				SpaceApp.getInstance().startActivity(intent);
				return true;
			}
			// Checks installation inside VirtualCore, not on the device.
			if (VirtualCore.get().isAppInstalled(data.packageName)) {
				//已安装，走打开
				openApk(data);
			} else {
				String appName = data.name;
				//走下载
				if (!handerDownloadState(data)) {
					JSONObject extrainfo = new JSONObject();
					try {
						extrainfo.put("show_file_dialog", "false");
						extrainfo.put("packname", data.packageName + "tag");
						extrainfo.put("name", data.name);
						// Carries netId as a string; mObserver parses it back to match download
						// events to rows.
						extrainfo.put("downloadId", data.netId + "");
						extrainfo.put("iconurl", data.mIconUrl);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					//没有本地文件路径
					if (TextUtils.isEmpty(data.downloadPath)) {
						//在线资源 且网络可用
						if (DownloadUtil.checkNetWorkable() && !AppShowLoginUtil.getInstance().actionLogin(2)) {
							downloadFile(data, appName, extrainfo);
						}
					} else {
						File file = new File(data.downloadPath);
						if (file.exists()) {
							// A file that exists but fails HomeFragment.getUninatllApkInfo is
							// downloaded again rather than installed.
							if (HomeFragment.getUninatllApkInfo(this.mContext, data.downloadPath, data, mHandler)) {
								//本地资源直接安装
								installSdCardApp(data);
							} else {
								downloadFile(data, appName, extrainfo);
							}
						} else {
							downloadFile(data, appName, extrainfo);
						}

					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 下载
	 * @param data
	 * @param appName
	 * @param extrainfo
	 */
	private void downloadFile(AppInfo data, String appName, JSONObject extrainfo) {
		mDownloadUtil.downloadFile(data, appName, extrainfo);
	}

	private boolean handerDownloadState(AppInfo data) {
		return mDownloadUtil.handerDownloadState(data, mHandler);

	}

	/**
	 * 直接打开已经安装的文件
	 */
	private void openApk(AppInfo appInfo) {
		// Skips the launch entirely while another launch or install is flagged, or when
		// ClickUtil.isFastClick() returns false.
		if (!isOpening && ClickUtil.isFastClick()) {

			// If ActiveAppUtil.activeApp returns true, no 202 message, no launch and no statistics
			// event follow.
			if (ActiveAppUtil.activeApp(appInfo.packageName)) {
				return;
			}

			String hasScore = "0";
			try {
				String packagename = appInfo.packageName;
				//是否需要验证登录
				if (AppShowLoginUtil.getInstance().actionLogin(1)) {
					return;
				}
				if (appInfo.grade > 0) {
					hasScore = "1";
				}
				//开始直接打开应用
				mHandler.sendEmptyMessage(202);
				Intent intent = VirtualCore.get().getLaunchIntent(packagename, 0);
				// mUiCallback clears isOpening once the virtual app reports it has opened.
				VirtualCore.get().setUiCallback(intent, mUiCallback);
				VirtualCore.get().preOpt(packagename);
				int openResult = VActivityManager.get().startActivity(intent, 0);
				// Set only after startActivity returns; an exception before this point leaves the
				// flag cleared by the catch.
				isOpening = true;
				org.jz.virtual.utils.Log.v(TAG, "open openResult = " + openResult);
			} catch (Exception e) {
				isOpening = false;
				org.jz.virtual.utils.Log.v(TAG, "open app exception" + e.toString());
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastN.getInstance().showNormalToast(mContext, R.string.open_app_fail);
					}
				});
			}
			//打开应用的统计
			Statistics.onEvent(this.mContext, "app_use_start", hasScore);
		}
	}

	private final VirtualCore.UiCallback mUiCallback = new VirtualCore.UiCallback() {
		@Override
		public void onAppOpened(String packageName, int userId) {
			Log.v(TAG, "打开成功 packageName = " + packageName);
			isOpening = false;
		}

	};
	/**
	 * Runs on a ThreadPoolUtil worker. If the flag is already set, it only sends 204 and clears
	 * the flag; otherwise it sets the flag, records info in mCurrentAppInfo, sends 204 and asks
	 * AppManager to install with flag value 4.
	 */
	private void installSdCardApp(final AppInfo info) {
		ThreadPoolUtil.post(new Runnable() {
			@Override
			public void run() {
				org.jz.virtual.utils.Log.v(TAG,"Recommend installSdCardApp1 ");
				if (isOpening) {
					mHandler.sendEmptyMessage(204);
					isOpening = false;
				} else {
					org.jz.virtual.utils.Log.v(TAG,"Recommend installSdCardApp2 ");
					isOpening = true;
					mCurrentAppInfo = info;
					mHandler.sendEmptyMessage(204);
					int falg = 4;
					try {
						mAppManager.installPackage(info, new AppManager.InstallPackageCallback() {
							@Override
							public void result(boolean success) {
								// State 3 on success and 5 on failure; RecommendViewHolder shows 5
								// as install_fail, and AppInstallUtil's observers are notified in
								// both cases.
								if (success) {
									info.state = 3;
								} else {
									info.state = 5;
								}
								isOpening = false;
								AppInstallUtil.getInstance().notifyObserver(success,info);
							}
						}, true, falg);
					}catch (Exception e){
						isOpening = false;
						org.jz.virtual.utils.Log.v(TAG,"installPackage Exception e = "+e);
					}

				}
			}
		});
	}


}
