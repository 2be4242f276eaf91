/*
 * Shows a pull-to-refresh list of hot apps fetched from the network and merged with local app
 * state. initData checks connectivity and requests the list. handlerNewHotApp then runs a Runnable
 * through ThreadPoolUtil that drops apps already recorded locally, copies state from user-added
 * and installing apps, and attaches uncompleted downloads. It hands the result to mHandler as
 * message 201, and the handler swaps the contents of hotAppList and toggles the loading,
 * no-network and no-content views. Observers registered in onViewCreated are removed in onDestroy,
 * and install results update matching entries before a redraw is triggered with message 8888.
 */
package com.dorratro.reward.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.dorratro.reward.R;
import com.dorratro.reward.activity.DetailActivity;
import com.dorratro.reward.adapter.HotAppAdapter;
import com.dorratro.reward.adapter.MainAppAdapter;
import com.dorratro.reward.db.AppInfoDBManager;
import com.dorratro.reward.db.LocalAppDBManager;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.utils.AppInstallUtil;
import com.dorratro.reward.utils.AppObserver;
import com.dorratro.reward.utils.AppShowLoginUtil;
import com.dorratro.reward.utils.NetworkChangeUtil;
import com.dorratro.reward.utils.NetworkObserver;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.ToastN;

import java.util.ArrayList;
import java.util.List;

import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.ly.NetWorkUtils;
import org.jz.virtual.manager.AppManager;
import org.jz.virtual.utils.ThreadPoolUtil;

/**
 * 热门应用fragment
 */
public class HotAppFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private View mView;
    private ListView mListView;
    private HotAppAdapter mAdapter;
    private AppManager mAppManager;
    /**
     * The same list object is given to HotAppAdapter and indexed by click position, so its
     * contents are replaced in place with clear and addAll and the list itself is never
     * reassigned.
     */
    private List<AppInfo> hotAppList = new ArrayList<AppInfo>();

    /**
     * 异步处理
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;

            /**
             * 刷新ui
             */
            if (what == 201) {
                // A null obj comes from sendEmptyMessage(201) when the response was null or empty.
                // In that case the previous entries are kept, and the no-content view appears only
                // if hotAppList was already empty.
                if (msg.obj != null) {
                    hotAppList.clear();
                    hotAppList.addAll((List<AppInfo>) msg.obj);
                }
                dismissLoadingView();
                dismissNoNetView();
                mRefreshLayout.endRefreshing();
                if (hotAppList != null && hotAppList.size() != 0) {
                    dismissNoContentView();
                    mAdapter.setData(hotAppList);
                    mAdapter.notifyDataSetChanged();
                    mListView.setVisibility(View.VISIBLE);
                } else {
                    showNoContentView();
                }
            }

            /**
             * 已登录时弹打开应用的toast
             */
            else if (what == 202) {
                // The open-app toast is shown only when ToastUnLogin() returns false.
                if (!AppShowLoginUtil.getInstance().ToastUnLogin()) {
                    ToastN.getInstance();
                    ToastN.showNormalToast(getContext(), R.string.open_app);
                }
            }

            /**
             * 安装中弹toast
             */
            else if (what == 204) {
                ToastN.getInstance();
                ToastN.showNormalToast(getContext(), R.string.app_install);
            }

            /**
             * 刷新ui
             */
            else if (what == 8888) {
                // Sent by mObserver after an entry's state changes; the data is already in
                // hotAppList, so only a redraw is needed.
                mAdapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * Reloads only while the no-network view is visible, so a connectivity change never re-fetches
     * while a list is already on screen.
     */
    private NetworkObserver mNetworkObserver = new NetworkObserver() {
        @Override
        public void autoRefreshView() {
            if (noNetView.getVisibility() == View.VISIBLE) {
                showLoadingView();
                initData();
            }
        }
    };

    public static HotAppFragment newInstance() {
        HotAppFragment fragment = new HotAppFragment();
        return fragment;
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
        showLoadingView();
        initData();
        try {
            // mAdapter is created in initView, so registration must come after it. A failure here
            // is logged and does not stop the other two observers from registering.
            DownloadMgr.getInstance().registerObserver(mAdapter.mObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppInstallUtil.getInstance().registerObserver(mObserver);
        NetworkChangeUtil.getInstance().registerObserver(mNetworkObserver);
    }

    private void initView(View view) {
        // These view fields come from BaseFragment and are read from mView, which onCreateView set
        // to the same view passed in here.
        mRefreshLayout = mView.findViewById(R.id.home_refresh_view);

        initRefreshView(mView);

        loadingView = mView.findViewById(R.id.progress_wheel);
        noContentView = mView.findViewById(R.id.no_content_layout);
        noNetView = mView.findViewById(R.id.no_net_layout);

        mListView = view.findViewById(R.id.recommend_listview);
        // A fresh AppManager is created each time the view is built and is shared with the
        // adapter.
        mAppManager = new AppManager();
        mAdapter = new HotAppAdapter(mListView, hotAppList, getContext(), mHandler, mAppManager, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(getContext(), DetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The row position is used directly as an index into hotAppList, which relies on
                // rows matching list entries one to one.
                AppInfo info = hotAppList.get(i);
                // The chosen app is passed to DetailActivity through a static field, so it must be
                // set before startActivity.
                DetailActivity.detailAppInfo = info;
                getActivity().startActivity(intent);

                Statistics.onEvent(getContext(), "apppage_hotapp_click");
            }
        });

        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissNoNetView();
                showLoadingView();
                initData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isFragmentShow = true;
        // Each lifecycle change clears the adapter's isOpening flag, so a pending open state never
        // outlives a visibility change.
        mAdapter.isOpening = false;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isFragmentShow = !hidden;
        mAdapter.isOpening = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentShow = false;
        mAdapter.isOpening = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isFragmentShow = false;
        mAdapter.isOpening = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            isFragmentShow = false;
            DownloadMgr.getInstance().unregisterObserver(mAdapter.mObserver);
            AppInstallUtil.getInstance().unregisterObserver(mObserver);
            NetworkChangeUtil.getInstance().unregisterObserver(mNetworkObserver);
            // Drops pending 201 and 8888 messages and the delayed refresh Runnable, so none of
            // them touch the views after destroy.
            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AppObserver mObserver = new AppObserver() {
        @Override
        public void result(boolean ret, final AppInfo appinfo) {
            // result may be called on any thread. Posting to mHandler makes the loop over
            // hotAppList run on the same thread that rewrites it in the 201 handler. Each matching
            // package sends its own 8888, so two entries with one package cause two redraws.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (AppInfo info : hotAppList) {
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

    private void initData() {
        // When offline, the spinner is also stopped here, because no response will arrive to end
        // it.
        if (!NetWorkUtils.getInstance().isAvailable(getContext())) {
            showNoNetView();
            dismissLoadingView();
            dismissNoContentView();
            ToastN.showNormalToast(getContext(), R.string.no_net_title);
            mRefreshLayout.endRefreshing();
        } else {
            NetInterfaceManager_reward.getInstance().requsestHotApp(new Response.Listener<List<AppInfo>>() {
                @Override
                public void onResponse(List<AppInfo> appInfos) {
                    handlerNewHotApp(appInfos);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Any request error, not only a lost connection, shows the no-network view,
                    // whose click handler retries initData.
                    dismissLoadingView();
                    showNoNetView();
                    mRefreshLayout.endRefreshing();
                }
            }, false);
        }
    }

    private void handlerNewHotApp(final List<AppInfo> appInfos) {
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                if (appInfos != null && appInfos.size() != 0) {
                    List<AppInfo> localApp = LocalAppDBManager.getInstance().selectByFilter(null);
                    List<AppInfo> filterLocalApp = new ArrayList<AppInfo>();
                    // Filtering runs only when at least one local app exists. It marks a network
                    // entry if its packageName is empty and openType is 1, or if it matches the
                    // local package. An empty-package entry is added once per local app, for
                    // example three times with three local apps, and removeAll then drops it from
                    // appInfos.
                    if (localApp.size() > 0) {
                        for (AppInfo local : localApp) {
                            for (AppInfo info : appInfos) {
                                boolean needFilter = false;
                                if (TextUtils.isEmpty(info.packageName) && info.openType == 1) {
                                    needFilter = true;
                                } else if (info.packageName.equals(local.packageName)) {
                                    needFilter = true;
                                }
                                if (needFilter) {
                                    filterLocalApp.add(info);
                                }
                            }
                        }
                    }
                    if (filterLocalApp.size() > 0) {
                        appInfos.removeAll(filterLocalApp);
                    }
                    // For apps the user added, the locally stored state and mDisplayPriority
                    // override the values from the network.
                    List<AppInfo> homeApp = AppInfoDBManager.getInstance().selectAllUserAddApp();
                    for (AppInfo info : homeApp) {
                        for (AppInfo netAppInfo : appInfos) {
                            if (info.packageName.equals(netAppInfo.packageName)) {
                                netAppInfo.state = info.state;
                                netAppInfo.mDisplayPriority = info.mDisplayPriority;
                            }
                        }
                    }
                    // hotAppList is the same list the adapter holds, so it is only rewritten on
                    // the UI thread when 201 arrives with the new list.

                    List<DownloadInfo> mUnCompleteList = DownloadMgr.getInstance().getUncompletedList();
                    if (mUnCompleteList.size() > 0) {
                        for (int i = 0; i < mUnCompleteList.size(); i++) {
                            DownloadInfo info = mUnCompleteList.get(i);
                            for (int j = 0; j < appInfos.size(); j++) {
                                AppInfo appinfo = appInfos.get(j);
                                // The download's "downloadId" extra is parsed as an int and
                                // compared with netId. For example, "42" attaches that
                                // DownloadInfo to the entry whose netId is 42. Downloads with an
                                // empty extra are skipped.
                                String downloadid = info.getStringExtra("downloadId");
                                if (!TextUtils.isEmpty(downloadid)) {
                                    if (appinfo.netId == Integer.parseInt(downloadid)) {
                                        appInfos.get(j).downloadInfo = info;
                                    }
                                }
                            }
                        }
                    }
                    for (AppInfo info : appInfos) {
                        try {
                            // MainAppAdapter.installingAppInfo is a static shared with the main
                            // list, so an app being installed shows the same state in both lists.
                            // An exception for one entry is logged and the loop goes on.
                            if (MainAppAdapter.installingAppInfo != null &&
                                    MainAppAdapter.installingAppInfo.packageName.equals(info.packageName)) {
                                info.state = MainAppAdapter.installingAppInfo.state;
                                info.mDisplayPriority = MainAppAdapter.installingAppInfo.mDisplayPriority;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // appInfos travels as msg.obj and is copied into hotAppList on the handler
                    // thread.
                    mHandler.obtainMessage(201, appInfos).sendToTarget();
                } else {
                    // A null or empty response still sends 201, so the loading view and refresh
                    // spinner are always cleared.
                    mHandler.sendEmptyMessage(201);
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // The reload starts 3000 ms after the pull begins. initData or its listeners end the
        // refresh state later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 3000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false tells BGARefreshLayout there is no load-more; the whole list comes from
        // one request.
        return false;
    }
}
