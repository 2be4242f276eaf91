/*
 * Lists installed apps that are not on the home page, adjusted by a server blacklist and a stored
 * whitelist, in a HotAppAdapter. initData checks the network and requests the blacklist.
 * handlerLocalApp then stores or reloads the blacklist and filters and marks local apps on a pool
 * thread. It posts the rebuild to mHandler, whose REFRSH case refreshes the adapter and ends
 * pull-to-refresh. A local-app observer removes uninstalled packages from the same list, and a
 * network observer retries after an outage.
 */
package com.dorratro.reward.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlenix.download.manager.DownloadMgr;
import com.dorratro.reward.R;
import com.dorratro.reward.adapter.HotAppAdapter;
import com.dorratro.reward.bean.BlackListBean;
import com.dorratro.reward.bean.WhiteListBean;
import com.dorratro.reward.db.AppInfoDBManager;
import com.dorratro.reward.db.BlackListDBManager;
import com.dorratro.reward.db.LocalAppDBManager;
import com.dorratro.reward.db.WhiteListDBManager;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.utils.AppShowLoginUtil;
import com.dorratro.reward.utils.LocalAppManager;
import com.dorratro.reward.utils.LocalAppObserver;
import com.dorratro.reward.utils.NetworkChangeUtil;
import com.dorratro.reward.utils.NetworkObserver;
import com.dorratro.reward.utils.ToastN;
import com.dorratro.reward.views.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.ly.NetWorkUtils;
import org.jz.virtual.manager.AppManager;
import org.jz.virtual.utils.ThreadPoolUtil;

public class SystemAppFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private ListView mAppList;
    /**
     * Shared with the adapter and refilled in place on each rebuild.
     */
    private List<AppInfo> list;

    private HotAppAdapter adapter;
    /**
     * Message code telling the handler that the rebuilt list is ready.
     */
    public static final int REFRSH = 1;

    private AppManager mAppManager;
    /**
     * Blacklist last used for filtering, set on the pool thread from the server response or from
     * the database.
     */
    private List<BlackListBean> blackList;

    public static SystemAppFragment newInstance() {
        return new SystemAppFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so it spans the fragment's whole life
        // rather than only its view.
        LocalAppManager.getInstance().registerObserver(observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.system_app_fragment_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        showLoadingView();
        initData();
    }

    private void initView(View view) {
        initRefreshView(view);
        loadingView = (ProgressWheel)view.findViewById(R.id.progress_wheel);
        noContentView = (LinearLayout) view.findViewById(R.id.no_content_layout);
        noNetView = (LinearLayout) view.findViewById(R.id.no_net_layout);
        mAppList = (ListView) view.findViewById(R.id.system_app_listview);
        // Hidden until the first REFRSH makes it visible.
        mAppList.setVisibility(View.GONE);
        list = new ArrayList<>();

        mAppManager = new AppManager();
        adapter = new HotAppAdapter(mAppList, list, getActivity(), mHandler, mAppManager, false);
        mAppList.setAdapter(adapter);

        NetworkChangeUtil.getInstance().registerObserver(mNetworkObserver);//网络变化监听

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
        // Without a network no request is made: the no-net view and a toast are shown and
        // pull-to-refresh is ended.
        if (!NetWorkUtils.getInstance().isAvailable(getContext())) {
            showNoNetView();
            dismissLoadingView();
            dismissNoContentView();
            ToastN.showNormalToast(getContext(), R.string.no_net_title);
            mRefreshLayout.endRefreshing();
            return;
        }
        // Only the blacklist comes from the network; the app list itself is read from local
        // databases in handlerLocalApp.
        NetInterfaceManager_reward.getInstance().requestBlackList(new Response.Listener<List<BlackListBean>>() {
            @Override
            public void onResponse(List<BlackListBean> blackListBeans) {
                handlerLocalApp(blackListBeans);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissLoadingView();
                        showNoNetView();
                        mRefreshLayout.endRefreshing();
                    }
                });
    }

    private void handlerLocalApp(final List<BlackListBean> blackListBeans) {
        // The database reads and writes run on a ThreadPoolUtil thread; results reach the views
        // only through mHandler.
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                // An empty or missing server list keeps the stored blacklist; a non-empty one
                // replaces every stored row, so the database mirrors the last non-empty response.
                if (blackListBeans == null || blackListBeans.size() == 0) {
                    blackList = BlackListDBManager.getInstance().selectByFilter(null);
                } else {
                    BlackListDBManager.getInstance().clean();
                    for (BlackListBean bean : blackListBeans) {
                        BlackListDBManager.getInstance().insert(bean);
                    }
                    blackList = blackListBeans;
                }
                //去掉 首页已存在的app
                List<AppInfo> allAppInfos = LocalAppDBManager.getInstance().selectByFilter(null);
                List<AppInfo> homePageApps = AppInfoDBManager.getInstance().selectByFilter(null);
                List<AppInfo> filterHomePageApps = new ArrayList<>();
                // Removes local apps whose package is also on the home page, e.g. local [a, b, c]
                // with home [b] leaves [a, c].
                if (homePageApps.size() > 0) {
                    for (AppInfo homeBean : homePageApps) {
                        for (AppInfo info : allAppInfos) {
                            if (info.packageName.equals(homeBean.packageName)) {
                                filterHomePageApps.add(info);
                            }
                        }
                    }
                }
                if (filterHomePageApps.size() > 0) {
                    allAppInfos.removeAll(filterHomePageApps);
                }
                //刷新app推广状态
                List<WhiteListBean> whiteList = WhiteListDBManager.getInstance().selectByFilter(null);
                // Whitelisted packages take the entry's loadType and grade.
                if (whiteList != null && whiteList.size() > 0) {
                    for (WhiteListBean bean : whiteList) {
                        for (AppInfo appinfo : allAppInfos) {
                            if (bean.getPackagename().equals(appinfo.packageName)) {
                                appinfo.loadType = bean.getLoadType();
                                appinfo.grade = bean.getGrade();
                            }
                        }
                    }
                }
                //去掉 后台提供不显示应用
                if (blackList != null && blackList.size() > 0) {
                    // Applied after the whitelist: hideType 0 removes the app, and any other
                    // hideType sets loadType 2, overriding a whitelisted value. E.g. a package
                    // with whitelist loadType 1 and hideType 1 ends with loadType 2.
                    List<AppInfo> filterBlackListHide = new ArrayList<>();
                    for (BlackListBean bean : blackList) {
                        for (AppInfo appinfo : allAppInfos) {
                            if (bean.getPackagename().equals(appinfo.packageName)) {
                                if (bean.getHideType() == 0) {//0不显示
                                    filterBlackListHide.add(appinfo);
                                } else {
                                    appinfo.loadType = 2;
                                }
                            }
                        }
                    }
                    if (filterBlackListHide.size() > 0) {
                        allAppInfos.removeAll(filterBlackListHide);
                    }
                }

                // The list is rebuilt on the handler thread. REFRSH then makes the handler refresh
                // the adapter and show the list.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        list.clear();
                        list.addAll(allAppInfos);
                        mHandler.sendEmptyMessage(REFRSH);
                    }
                });
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                // Re-points the adapter at list, hides the loading and no-net views and shows the
                // list whatever its size; there is no no-content branch here.
                case REFRSH: {
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                    dismissNoNetView();
                    dismissLoadingView();
                    mAppList.setVisibility(View.VISIBLE);
                    mRefreshLayout.endRefreshing();
                    break;
                }
                case 202: {
                    // The open-app toast is shown only when ToastUnLogin returns false.
                    if(!AppShowLoginUtil.getInstance().ToastUnLogin()){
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
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Clears HotAppAdapter's static isOpening flag whenever this fragment stops, once its view
        // has been built.
        if (adapter != null) {
            HotAppAdapter.isOpening = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending REFRSH, the posted rebuild and any delayed pull-to-refresh load.
        mHandler.removeCallbacksAndMessages(null);
        try {
            isFragmentShow = false;
            DownloadMgr.getInstance().unregisterObserver(adapter.mObserver);
            NetworkChangeUtil.getInstance().unregisterObserver(mNetworkObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LocalAppManager.getInstance().unregisterObserver(observer);
    }


    private LocalAppObserver observer = new LocalAppObserver() {
        @Override
        public void add(AppInfo appInfo) {

        }

        @Override
        public void remove(String packageName) {
            // Removes the first row with that package and stops iterating at once, since
            // continuing the for-each after list.remove could throw
            // ConcurrentModificationException.
            for (AppInfo info : list) {
                if (TextUtils.equals(info.packageName, packageName)) {
                    list.remove(info);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    private NetworkObserver mNetworkObserver = new NetworkObserver() {
        @Override
        public void autoRefreshView() {
            // Reloads only while the no-net view is up; otherwise a network change leaves the list
            // alone.
            if (noNetView.getVisibility() == View.VISIBLE) {
                showLoadingView();
                initData();
            }
        }
    };

    //下拉刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // The reload starts 3000 ms after the pull; initData ends the refresh indicator on each of
        // its paths.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 3000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false refuses load-more.
        return false;
    }


}
