/*
 * Shows a recommended-apps list that is fetched from the network, pruned and merged with local
 * state, then drawn by a RecommendAdapter. initData requests the list. Its callback drops entries
 * already known locally, copies install state from home-screen apps and attaches unfinished
 * downloads by id. It then posts message 201, so mHandler swaps the loading, no-net and no-content
 * views and ends pull-to-refresh. Install, delete, download and network observers are registered
 * in onViewCreated and removed in onDestroy; they patch rows in recommendList and post 8888 to
 * redraw.
 */
package com.dorratro.reward.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.dorratro.reward.R;
import com.dorratro.reward.activity.DetailActivity;
import com.dorratro.reward.activity.WebViewActivity;
import com.dorratro.reward.adapter.RecommendAdapter;
import com.dorratro.reward.db.AppInfoDBManager;
import com.dorratro.reward.db.LocalAppDBManager;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.utils.AppDeleteObserver;
import com.dorratro.reward.utils.AppDeleteUtil;
import com.dorratro.reward.utils.AppInstallUtil;
import com.dorratro.reward.utils.AppObserver;
import com.dorratro.reward.utils.AppShowLoginUtil;
import com.dorratro.reward.utils.NetworkChangeUtil;
import com.dorratro.reward.utils.NetworkObserver;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.ToastN;
import com.dorratro.reward.views.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.ly.NetWorkUtils;
import org.jz.virtual.manager.AppManager;
import org.jz.virtual.utils.ThreadPoolUtil;

/**
 * Pull-to-refresh callbacks come from BGARefreshLayout; loading more is refused.
 */
public class RecommendFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    public static final String TAG = RecommendFragment.class.getSimpleName();
    public static final String RECOMMEND_DETAIL_POSITION = "recommend_detail_positon";
    private ListView mListView;
    /**
     * Backing list handed to the adapter; each successful load clears and refills it in place, so
     * the adapter and every observer keep working on the same object.
     */
    private List<AppInfo> recommendList = new ArrayList<>();
    private ArrayList<AppInfo> installList = new ArrayList<>();
    private RecommendAdapter mAdapter;
    private View mView;
    private AppManager mAppManager;

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.recommend_fragment_layout, null);
        isFragmentShow = true;
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isFragmentShow = true;
        initView(view);
        initData();
        // Registered after initView because mAdapter.mObserver only exists once initView has built
        // the adapter; an exception here is printed and the remaining observers are still
        // registered.
        try {
            DownloadMgr.getInstance().registerObserver(mAdapter.mObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppInstallUtil.getInstance().registerObserver(mObserver);
        AppDeleteUtil.getInstance().registerObserver(appDeleteObserver);
        //异常情况观察者
        NetworkChangeUtil.getInstance().registerObserver(mNetworkObserver);
        showLoadingView();
    }

    private void initView(View view) {
        initRefreshView(mView);
        loadingView = (ProgressWheel) mView.findViewById(R.id.progress_wheel);
        noContentView = (LinearLayout) mView.findViewById(R.id.no_content_layout);
        noNetView = (LinearLayout) mView.findViewById(R.id.no_net_layout);
        mListView = (ListView) view.findViewById(R.id.recommend_listview);
        mAppManager = new AppManager();
        // mHandler is handed to the adapter, so the messages handled below can come from it as
        // well as from this class.
        mAdapter = new RecommendAdapter(mListView, recommendList, getContext(), mHandler, mAppManager, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clicks are ignored while the list is empty; otherwise position indexes
                // recommendList directly.
                if (recommendList.size() != 0) {
                    AppInfo info = recommendList.get(position);
                    // openType 0 opens info.url in WebViewActivity with the name as title,
                    // openType 1 opens DetailActivity, and any other value does nothing.
                    switch (info.openType) {
                        case 0:
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("title_key", info.name);
                            intent.setData(Uri.parse(info.url));
                            getContext().startActivity(intent);
                            // The event value is the 1-based row, e.g. a click on the third row
                            // logs "3".
                            Statistics.onEvent(getContext(), "home_recommendad_click", (position + 1) + "");
                            break;
                        case 1:
                            Intent intent1 = new Intent();
                            intent1.setClass(getContext(), DetailActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // DetailActivity reads the app from its static detailAppInfo field, so
                            // the field is set before startActivity instead of passing an extra.
                            DetailActivity.detailAppInfo = info;
                            getContext().startActivity(intent1);
                            Statistics.onEvent(getContext(), "recommendpage_appitem_click");
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Tapping the no-net view retries the whole load with the loading view shown.
        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissNoNetView();
                showLoadingView();
                initData();
            }
        });
    }

    private void initData() {
        // Without a network no request is made: the no-net view and a toast are shown and any
        // running pull-to-refresh is ended.
        if (!NetWorkUtils.getInstance().isAvailable(getContext())) {
            showNoNetView();
            dismissLoadingView();
            dismissNoContentView();
            mRefreshLayout.endRefreshing();
            ToastN.showNormalToast(getContext(), R.string.no_net_title);
            return;
        }

        NetInterfaceManager_reward.getInstance().requsestRecommendApp(new Response.Listener<List<AppInfo>>() {
            @Override
            public void onResponse(List<AppInfo> appInfos) {
                // An empty or missing response leaves recommendList as it was and posts 201, which
                // shows the no-content view only if the list was already empty.
                if (appInfos == null || appInfos.size() <= 0) {
                    mHandler.sendEmptyMessage(201);
                    return;
                }
                //去掉 本地app
                List<AppInfo> localApp = LocalAppDBManager.getInstance().selectByFilter(null);
                List<AppInfo> filterLocalApp = new ArrayList<>();
                // Collects openType 1 entries whose package is installed locally, plus openType 1
                // entries with no package name, the latter only when at least one local app
                // exists; web entries (openType 0) stay. An entry may be collected once per local
                // app, and removeAll handles the repeats. E.g. local {a, b} and response [a(1),
                // c(1), w(0)] leave [c, w].
                if (localApp.size() > 0) {
                    for (AppInfo local : localApp) {
                        for (AppInfo info : appInfos) {
                            boolean packageNameIsNull = TextUtils.isEmpty(info.packageName) && info.openType == 1 ? true : false;
                            boolean packageNameIsTrue = TextUtils.equals(info.packageName, local.packageName) && info.openType == 1 ? true : false;
                            if (packageNameIsNull || packageNameIsTrue) {
                                filterLocalApp.add(info);
                            }
                        }
                    }
                }
                if (filterLocalApp.size() > 0) {
                    appInfos.removeAll(filterLocalApp);
                }


                //获取首页数据
                List<AppInfo> homeApp = AppInfoDBManager.getInstance().selectAllUserAddApp();
                // Copies the stored state of each user-added home app onto the response entry with
                // the same package name; if two home apps share a package, the later one wins.
                for (AppInfo info : homeApp) {
                    for (AppInfo netAppInfo : appInfos) {
                        if (info.packageName.equals(netAppInfo.packageName)) {
                            netAppInfo.state = info.state;
                        }
                    }
                }
                recommendList.clear();
                recommendList.addAll(appInfos);

                // Unfinished downloads are matched by their "downloadId" extra against netId, e.g.
                // extra "42" attaches to the entry with netId 42, so that row carries the pending
                // DownloadInfo.
                List<DownloadInfo> mUnCompleteList = DownloadMgr.getInstance().getUncompletedList();
                if (mUnCompleteList.size() > 0) {
                    for (int i = 0; i < mUnCompleteList.size(); i++) {
                        DownloadInfo info = mUnCompleteList.get(i);
                        for (int j = 0; j < recommendList.size(); j++) {
                            AppInfo appinfo = recommendList.get(j);
                            String downloadid = info.getStringExtra("downloadId");
                            if (!TextUtils.isEmpty(downloadid) && appinfo.netId == Integer.parseInt(downloadid)) {
                                recommendList.get(j).downloadInfo = info;
                            }
                        }
                    }
                }

                // Counted after filtering, so the event reports only the web entries that are
                // actually listed.
                statisticsAdNum(appInfos);
                mHandler.sendEmptyMessage(201);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request is shown as the no-net view and ends pull-to-refresh.
                dismissLoadingView();
                showNoNetView();
                mRefreshLayout.endRefreshing();
            }
        }, false);
    }

    /**
     * Counts openType 0 entries and logs the count as a string, e.g. types [0, 1, 0] log "2".
     */
    private void statisticsAdNum(List<AppInfo> appInfos) {
        int adNum = 0;
        for (AppInfo appInfo : appInfos) {
            if (appInfo.openType == 0) {
                adNum++;
            }
        }
        Statistics.onEvent(getContext(), "home_recommendad_show", adNum + "");
    }

    /**
     * Dispatches by what: 201 finishes a load, 202 and 204 show toasts, and 8888 only redraws the
     * adapter from the list as it now stands.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 201: {
                    dismissLoadingView();
                    dismissNoNetView();
                    // An empty list shows the no-content view; otherwise the adapter is re-pointed
                    // at recommendList and the list is made visible. Both paths end
                    // pull-to-refresh.
                    if (recommendList == null || recommendList.size() == 0) {
                        showNoContentView();
                    } else {
                        dismissNoContentView();
                        mAdapter.setData(recommendList);
                        mAdapter.notifyDataSetChanged();
                        mListView.setVisibility(View.VISIBLE);
                    }
                    mRefreshLayout.endRefreshing();
                    break;
                }
                case 202: {
                    // The open-app toast is shown only when ToastUnLogin returns false.
                    if (!AppShowLoginUtil.getInstance().ToastUnLogin()) {
                        ToastN.getInstance();
                        ToastN.showNormalToast(getContext(), R.string.open_app);
                    }
                    break;
                }
                case 204: {
                    ToastN.getInstance();
                    ToastN.showNormalToast(getContext(), R.string.app_install);
                    break;
                }
                case 8888: {
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };
    /**
     * Install results from AppInstallUtil; success is not checked, so every call copies
     * appinfo.state onto each row with that package.
     */
    public AppObserver mObserver = new AppObserver() {
        @Override
        public void result(boolean success, final AppInfo appinfo) {
            // Runs on the handler's thread, like the list rebuild. It updates state on matching
            // rows and posts 8888 so the adapter redraws.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (AppInfo info : recommendList) {
                        if (info.packageName.equals(appinfo.packageName)) {
                            info.state = appinfo.state;
                            mHandler.sendEmptyMessage(8888);
                        }
                    }
                }
            });
        }

        @Override
        public void refresh(AppInfo appinfo) {

        }
    };
    /**
     * Resets the first row that matches by netId or package name to state 4 with its download data
     * cleared; the break leaves any later matches untouched. 8888 is posted even when nothing
     * matched.
     */
    private AppDeleteObserver appDeleteObserver = new AppDeleteObserver() {
        @Override
        public void delete(final AppInfo appInfo) {
            for (AppInfo info : recommendList) {
                if (info.netId == appInfo.netId || info.packageName.equals(appInfo.packageName)) {
                    info.downloadInfo = null;
                    info.downloadPath = null;
                    info.state = 4;
                    break;
                }
            }
            mHandler.sendEmptyMessage(8888);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        isFragmentShow = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isFragmentShow follows visibility: true on view creation and resume, false on pause,
        // stop and destroy, and the inverse of hidden when the fragment is shown or hidden in
        // place.
        isFragmentShow = !hidden;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentShow = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isFragmentShow = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending 201 and 8888 messages, posted observer updates and a delayed
        // pull-to-refresh load, so none of them run after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // Unregisters the four observers added in onViewCreated.
        try {
            isFragmentShow = false;
            DownloadMgr.getInstance().unregisterObserver(mAdapter.mObserver);
            AppInstallUtil.getInstance().unregisterObserver(mObserver);
            AppDeleteUtil.getInstance().unregisterObserver(appDeleteObserver);
            NetworkChangeUtil.getInstance().unregisterObserver(mNetworkObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //网络恢复时自动重新加载
    private NetworkObserver mNetworkObserver = new NetworkObserver() {
        @Override
        public void autoRefreshView() {
            // Reloads only while the no-net view is up, that is after a failed or skipped load;
            // otherwise a network change leaves the list alone.
            if (noNetView.getVisibility() == View.VISIBLE) {
                showLoadingView();
                initData();
            }
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // The reload starts 3000 ms after the pull; initData ends the refresh indicator on every
        // path: no network, error, empty result or success.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 3000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false refuses load-more, as the whole list comes from one request.
        return false;
    }

}
