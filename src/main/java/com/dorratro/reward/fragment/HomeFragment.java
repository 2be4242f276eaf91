/*
 * Shows the home grid of apps with a banner header, pull-to-refresh, drag-to-reorder and taps that
 * open, install or download each app. onViewCreated builds the grid and registers observers, then
 * initData fills homePageShowApps. On the first successful run that list comes from a server white
 * list matched against installed packages; on later runs it comes from the database. Every path
 * that changes the list ends by sending a message to mHandler, which redraws the adapter on the
 * main thread. Taps go through handlerApp to a launch in the device or in VirtualCore, an install
 * into VirtualCore, a download or a web page. The static isOpening flag blocks new VirtualCore
 * launches until mUiCallback, onResume or onStop clears it.
 */
package com.dorratro.reward.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.dorratro.reward.R;
import com.dorratro.reward.activity.HomeActivity;
import com.dorratro.reward.activity.WebViewActivity;
import com.dorratro.reward.adapter.MainAppAdapter;
import com.dorratro.reward.adapter.utils.IconUtil;
import com.dorratro.reward.bean.BannerADBean;
import com.dorratro.reward.bean.ScoreBean;
import com.dorratro.reward.bean.SplashAdBean;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.bean.WhiteListBean;
import com.dorratro.reward.db.AppInfoDBManager;
import com.dorratro.reward.db.WhiteListDBManager;
import com.dorratro.reward.download.DownloadUtil;
import com.dorratro.reward.guideview.GuideUtil;
import com.dorratro.reward.manager.BannerViewManager;
import com.dorratro.reward.manager.ZKBannerViewManager;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.task.BasicTask;
import com.dorratro.reward.utils.ActiveAppUtil;
import com.dorratro.reward.utils.AdClickUtil;
import com.dorratro.reward.utils.AppInstallUtil;
import com.dorratro.reward.utils.AppObserver;
import com.dorratro.reward.utils.AppShowLoginUtil;
import com.dorratro.reward.utils.ClickUtil;
import com.dorratro.reward.utils.DeleteDownloadFileUtil;
import com.dorratro.reward.utils.HomeAppInfoComparator;
import com.dorratro.reward.utils.LocalAppManager;
import com.dorratro.reward.utils.LocalAppObserver;
import com.dorratro.reward.utils.NetworkChangeUtil;
import com.dorratro.reward.utils.NetworkObserver;
import com.dorratro.reward.utils.PreferanceUtil;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.Statistics_SDK;
import com.dorratro.reward.utils.ToastN;
import com.dorratro.reward.utils.UserUtil;
import com.dorratro.reward.views.ProgressWheel;
import com.dorratro.reward.views.drag.BaseRecyclerAdapter;
import com.dorratro.reward.views.drag.GridItemDecoration;
import com.dorratro.reward.views.drag.ItemInHeaderCallback;
import com.dorratro.reward.views.drag.OnStartDragListener;
import com.dorratro.reward.views.drag.SimpleItemTouchHelperCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.bean.AppBitmap;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.ly.NetWorkUtils;
import org.jz.virtual.manager.AppManager;
import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.BytesBitmap;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.ThreadPoolUtil;

/**
 * 首页列表fragment
 */
public class HomeFragment extends BaseFragment
        implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "HomeFragment";

    /**
     * Owns the list that the grid binds. homePageShowApps is the same object, so the list is read
     * back from it in initView.
     */
    private MainAppAdapter mAdapter;

    private ItemTouchHelper mItemTouchHelper;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    private AppManager mAppManager;

    /**
     * Number of grid spans given to the GridLayoutManager.
     */
    private int mColumnCount = 4;

    /**
     * Same list instance the adapter returns from getmDatas. Adding to it, removing from it or
     * sorting it changes what the grid shows after the next notify.
     */
    private List<AppInfo> homePageShowApps;

    private DownloadUtil mDownloadUtil;

    /**
     * Orders the list before each redraw that follows a load, and again when choose mode is left.
     */
    private HomeAppInfoComparator appInfoComparator = new HomeAppInfoComparator();

    /**
     * Static, so it is shared by every instance. openApk sets it after a VirtualCore launch
     * starts. mUiCallback, onResume, onStop and a failed launch clear it. While it is true,
     * openApk does nothing.
     */
    public static boolean isOpening = false;

    /**
     * Written and read only through mAdOpenCallback.
     */
    public boolean isAdOpening = false;

    private View mHeader;

    /**
     * Read from preferences in onViewCreated before initView runs. It picks both the header layout
     * and the banner manager.
     */
    public boolean showZKBanner = false;

    private View mView;
    private Context mContext;

    private TextView mMoneyTv;
    private LinearLayout mMoney;
    private ImageView mHomeTitle;

    /**
     * Registered in onCreate and unregistered in onDestroy. Additions are ignored; only removals
     * change the grid.
     */
    private LocalAppObserver observer = new LocalAppObserver() {
        @Override
        public void add(AppInfo item) {

        }

        @Override
        public void remove(String packageName) {
            // Finds the first item whose package name matches. TextUtils.equals also matches when
            // both names are null.
            boolean find = false;
            AppInfo removeItem = null;
            for (AppInfo item : homePageShowApps) {
                if (TextUtils.equals(item.packageName, packageName)) {
                    removeItem = item;
                    find = true;
                    break;
                }
            }
            // Removes only that first match and redraws the whole grid. If nothing matched,
            // nothing changes.
            if (find) {
                List<AppInfo> appInfos = homePageShowApps;
                appInfos.remove(removeItem);
                mAdapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Creates the fragment without an arguments bundle.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalAppManager.getInstance().registerObserver(observer);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the show flag here and again in onViewCreated. Lifecycle callbacks and
        // onHiddenChanged keep it up to date after that.
        mView = inflater.inflate(R.layout.home_fragment_layout, null);
        isFragmentShow = true;
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.v(TAG, "HomeFragment onView Created");
        isFragmentShow = true;
        // The context and the banner switch must be set before initView, because initView uses
        // both.
        mContext = getContext();
        mDownloadUtil = new DownloadUtil(mContext);
        mAppManager = new AppManager();
        showZKBanner = PreferanceUtil.bannerSwitchOpen();
        initView();
        // A failure to register the adapter's download observer is caught, so the rest of setup
        // still runs.
        try {
            if (mAdapter != null) {
                DownloadMgr.getInstance().registerObserver(mAdapter.mObserver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppInstallUtil.getInstance().registerObserver(mObserver);
        NetworkChangeUtil.getInstance().registerObserver(mNetworkObserver);
        // Handles a splash ad passed in the host intent before the list loads. The spinner then
        // stays up until message 201 arrives from initData.
        initAd(mHandler);
        showLoadingView();
        initData(201);
    }

    private void initView() {
        initRefreshView(mView);
        // Some views are bound before the adapter exists, because the no-net listener set up in
        // setListener refers to them.
        loadingView = (ProgressWheel) mView.findViewById(R.id.progress_wheel);
        noContentView = (LinearLayout) mView.findViewById(R.id.no_content_layout);
        noNetView = (LinearLayout) mView.findViewById(R.id.no_net_layout);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.dynamic_grid);
        mLayoutManager = new GridLayoutManager(mContext, mColumnCount);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A change duration of zero stops DefaultItemAnimator from cross-fading cells. Without it,
        // every notifyItemChanged during progress updates would animate.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        GridItemDecoration griditemdecoration = new GridItemDecoration(mContext, true);
        mRecyclerView.addItemDecoration(griditemdecoration);
        int layoutId = showZKBanner ? R.layout.zk_banner_layout :
                R.layout.onlineapp_header;
        // Inflated against the RecyclerView so layout params apply, but it is not attached. The
        // adapter places it as its header.
        mHeader = LayoutInflater.from(mContext).inflate(layoutId, mRecyclerView, false);
        mAdapter = new MainAppAdapter(mRecyclerView,
                mContext, mOnStartDragListener, mHandler);
        // Must follow the adapter's creation; before this line homePageShowApps is null.
        homePageShowApps = mAdapter.getmDatas();
        mRecyclerView.setAdapter(mAdapter);
        // The header is set before initBanner, because both banner managers are given mHeader.
        setHeaderView(mRecyclerView);
        initBanner();
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
        // Tells the adapter whether the current drag is over the header, and which holder is being
        // dragged.
        callback.setItemInHeaderCallback(new ItemInHeaderCallback() {
            @Override
            public void onResult(boolean isTouchOnHeader, RecyclerView.ViewHolder viewHolder) {
                mAdapter.setItemInHeader(isTouchOnHeader);
                mAdapter.setViewHolder(viewHolder);
            }
        });
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        setListener();
        mMoney = (LinearLayout) mView.findViewById(R.id.money);
        mMoneyTv = (TextView) mView.findViewById(R.id.tv_money);
        mHomeTitle = (ImageView) mView.findViewById(R.id.home_title);
        mMoney.setOnClickListener(onClickListener);
    }


    /**
     * Handles only the money row. It opens the gold screen when logged in and the login flow
     * otherwise, and logs a click event in both cases.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.money:
                    if (UserUtil.getInstance().isLogin()) {
                        UserUtil.getInstance().enterGoldActivity(getActivity());
                    } else {
                        UserUtil.getInstance().login(getActivity());
                    }
                    Statistics.onEvent(mContext, "home_gold_click");
                    break;
            }
        }
    };

    /**
     * Only runs when logged in. The callback updates and saves the bean stored when the answer
     * comes, so tokens that the day's refresh saved meanwhile stay. Request errors are ignored.
     */
    private void refreshGold() {
        if (UserUtil.getInstance().isLogin()) {
            // This bean supplies the open id and access token for the request. The callback reads
            // the stored bean again instead of using this one.
            final UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
            NetInterfaceManager_reward.getInstance().requestScore(new Response.Listener<ScoreBean>() {
                @Override
                public void onResponse(ScoreBean scoreBean) {
                    int code = scoreBean.getCode();
                    // Any of the four listed codes shows the logout message and saves an empty
                    // UcenterBean over the stored one. Other codes copy score and gold into the
                    // bean.
                    boolean logoutStatus = code == 1000 || code == 1004 || code == 1005 || code == 1010;
                    if (logoutStatus) {
                        ToastN.showNormalToast(mContext, R.string.logout_msg);
                        BeanUtil.getInstance().saveBean(new UcenterBean(), "UcenterBean_Data");
                    } else {
                        UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
                        double userScore = scoreBean.getScore();
                        ucenterBean.setUserScore(userScore);
                        double userGold = scoreBean.getGold();
                        ucenterBean.setUserGold(userGold);
                        // Volley delivers responses on the main thread, so the text view can be
                        // updated directly here.
                        mMoneyTv.setText(UserUtil.getInstance().subZeroAndDot(userGold));
                        BeanUtil.getInstance().saveBean(ucenterBean, "UcenterBean_Data");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            }, ucenterBean.getOpenId(), ucenterBean.getAccessToken());
        }
    }

    /**
     * Can be called from outside. When logged in, it shows the stored gold only if the bean
     * exists, the gold is not negative and the view is bound; otherwise the text is left as it is.
     * When logged out, it shows the placeholder string.
     */
    public void setUserGold() {
        if (UserUtil.getInstance().isLogin()) {
            UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
            if (ucenterBean != null && ucenterBean.getUserGold() >= 0 && mMoneyTv != null) {
                mMoneyTv.setText(UserUtil.getInstance().subZeroAndDot(ucenterBean.getUserGold()));
            }
        } else if (mMoneyTv != null) {
            mMoneyTv.setText(R.string.gold_null);
        }
    }

    /**
     * Uses the banner manager that matches the header chosen in initView. The manager instance is
     * not kept here.
     */
    private void initBanner() {
        if (showZKBanner) {
            new ZKBannerViewManager(mHeader, mHostActivity);
        } else {
            // The banner list is whatever BeanUtil stored under this key, and may be absent.
            ArrayList<BannerADBean> quwanzhuanADBeanList = (ArrayList<BannerADBean>) BeanUtil.getInstance()
                    .getBean("quwanzhuan_ad_banner_bean_list");
            new BannerViewManager(mAdapter, mHeader, mHostActivity).
                    setBannerAd(quwanzhuanADBeanList, mHandler);
        }
    }

    /**
     * Reads a SplashAdBean that the host activity received as a Serializable extra. If one is
     * present, AdClickUtil handles it, reporting open state through mAdOpenCallback and using the
     * given handler.
     */
    private void initAd(Handler handler) {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            SplashAdBean item = (SplashAdBean) intent.getSerializableExtra("key_adBean");
            if (item != null) {
                AdClickUtil adClickUtil = new AdClickUtil(mAdOpenCallback);
                adClickUtil.handleSplashAd(getActivity(), item, handler);
            }
        }
    }

    /**
     * Gives the inflated header to the adapter and makes it visible.
     */
    private void setHeaderView(RecyclerView view) {
        mAdapter.setHeaderView(mHeader);
        mHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * With show/hide tab switching, hiding the tab leaves choose mode, which also saves the order.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isFragmentShow = !hidden;
        if (!isFragmentShow && isChooseMode()) {
            exitChooseMode();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "HomeFragment onResume");
        isFragmentShow = true;
        // Clearing the flag here lets taps work again, even when a launched app never reported
        // onAppOpened.
        isOpening = false;
        // back on the shown home tab (e.g. with the apps just added): the first-visit guide
        if (isVisible()) {
            showGuideView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v(TAG, "HomeFragment onPause");
        // Leaving choose mode on pause saves the current order before the user moves away.
        exitChooseMode();
        isFragmentShow = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v(TAG, "HomeFragment onStop");
        isFragmentShow = false;
        isOpening = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending message and posted runnable, including the delayed pull-to-refresh
        // load, so none of them touches the views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        Log.v(TAG, "HomeFragment onDestroy");
        // The observers are unregistered in the reverse of how they were registered. Everything is
        // inside one try, so the first exception skips the remaining steps.
        try {
            if (mAdapter != null) {
                DownloadMgr.getInstance().unregisterObserver(mAdapter.mObserver);
            }
            AppInstallUtil.getInstance().unregisterObserver(mObserver);
            NetworkChangeUtil.getInstance().unregisterObserver(mNetworkObserver);
            isFragmentShow = false;
            exitChooseMode();
            LocalAppManager.getInstance().unregisterObserver(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showGuideView() {
        // The preference defaults to true, so the guide is tried on every call until something
        // stores false under this key.
        boolean firstGuide01 = org.jz.virtual.utils.PreferanceUtil.getNoRecoveryBoolean("key_guide_01_firsttime", true);
        if (firstGuide01) {
            // Posting waits until the grid has laid out its children. The guide anchors on the
            // icon of the child at index 1. If fewer than two children are attached, or that child
            // has no icon view, nothing is shown.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    View childAt = mRecyclerView.getChildAt(1);
                    if (childAt != null) {
                        View iconView = childAt.findViewById(R.id.online_app_gridview_item_icon);
                        if (iconView != null) {
                            GuideUtil.getInstance(getActivity()).show(iconView);
                        }
                    }
                }
            });
        }
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AppInfo>() {
            @Override
            public void onItemClick(int position, final AppInfo data) {
                // Taps are ignored in edit mode. Otherwise the flag starts at 8 and gains 0x20 for
                // fastOpen apps, giving 0x28 (40). handlerApp passes it on only to a VirtualCore
                // install.
                if (!mAdapter.isEditMode()) {
                    int flag = 8;
                    if (data.fastOpen) {
                        flag |= 0x20;
                    }
                    handlerApp(position, data, flag);
                }
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mAdapter.isEditMode()) {
                    }
                }
                // Returns false, so the touch still reaches the grid and the drag helper.
                return false;
            }
        });
        // Tapping the no-net view retries a full load with message 201.
        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissNoNetView();
                showLoadingView();
                initData(201);
            }
        });
    }

    /**
     * State 1 only sends message 1, which shows the install toast. Otherwise isOnline 0 takes the
     * online-app path, and any other value takes the system-app path.
     */
    public boolean handlerApp(int position, AppInfo data, int flag) {
        boolean handlerResult = true;
        Log.v("AppManager", "11111111111111");
        if (data.state == 1) {
            mHandler.sendEmptyMessage(1);
        } else {
            if (data.isOnline == 0) {
                handlerOnlineApp(position, data);
            } else {
                if (handlerSystemApp(data, flag)) {
                    handlerResult = true;
                }
            }
        }
        return handlerResult;
    }

    private boolean handlerSystemApp(AppInfo data, int flag) {
        // loadType 2 starts the app through the device's own launch intent. If the package has no
        // launch intent, nothing starts, but the result is still true. Any other loadType opens
        // the app in VirtualCore if it is installed there, and installs it there first if not.
        boolean isSystemStart = data.loadType == 2;
        boolean result = false;
        if (isSystemStart) {
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(data.packageName);
            if (intent != null) {
                mContext.startActivity(intent);
            }
            result = true;
        } else {
            Log.v("AppManager", "handerOnlineApp 1");
            if (VirtualCore.get().isAppInstalled(data.packageName)) {
                openApk(data);
            } else {
                Log.v("AppManager", "handerOnlineApp 2");
                installSystemApp(data, flag);
            }
        }
        return result;
    }

    private boolean handlerOnlineApp(int position, AppInfo data) {
        // Checks run in this order: a web page for openType 0 with a URL; then opening an app
        // already in VirtualCore; then an existing download state; then a new download or an
        // install.
        if (data.openType == 0 && !TextUtils.isEmpty(data.url)) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.setData(Uri.parse(data.url));
            getActivity().startActivity(intent);
        } else if (VirtualCore.get().isAppInstalled(data.packageName)) {
            // An app already installed in VirtualCore has its leftover download task deleted
            // before it is opened.
            deleteDownloadInfo(data);
            openApk(data);
        } else {
            String appName = data.name;
            // When DownloadUtil has already handled the item's current download state, nothing
            // more is done here.
            if (!handerDownloadState(position, data)) {
                JSONObject extrainfo = new JSONObject();
                Log.v("AppManager", "2222222222222");
                try {
                    extrainfo.put("show_file_dialog", "false");
                    extrainfo.put("packname", data.packageName);
                    extrainfo.put("name", data.name);
                    // netId is stored as a string. getAppFromDB parses it back to link unfinished
                    // downloads to grid items.
                    extrainfo.put("downloadId", "" + data.netId);
                    extrainfo.put("iconurl", data.mIconUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(data.downloadPath)) {
                    downloadFile(data, appName, extrainfo);
                } else {
                    File file = new File(data.downloadPath);
                    // An existing file is installed only if PackageManager can read it as an APK.
                    // If it cannot, getUninatllApkInfo deletes the file and a fresh download
                    // starts.
                    if (file.exists() && getUninatllApkInfo(getContext(),
                            data.downloadPath, data, mHandler)) {
                        installSdCardApp(data);
                    } else {
                        downloadFile(data, appName, extrainfo);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns true when PackageManager can parse the archive, counting any exception as a failure.
     * On failure it deletes the file, and when data is given it sets state 5, updates its row and,
     * if a handler is given, sends UPDATA. data and handler may be null.
     */
    public static boolean getUninatllApkInfo(Context context, String filePath, AppInfo data,
                                             Handler handler) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            Log.e("archiveFilePath", filePath);
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
            Log.e(TAG, "*****  解析未安装的 apk 出现异常 *****" + e.getMessage());
        }
        if (!result) {
            DeleteDownloadFileUtil.getInstance().deleteFile(filePath);
            if (data != null) {
                data.state = 5;
                AppInfoDBManager.getInstance().update(data);
                if (handler != null) {
                    handler.sendEmptyMessage(MainAppAdapter.UPDATA);
                }
            }
        }
        return result;
    }

    /**
     * Removes the download task attached to the item, if it has one.
     */
    private void deleteDownloadInfo(AppInfo data) {
        if (data.downloadInfo != null) {
            DownloadMgr.getInstance().deleteTask(data.downloadInfo.getDownId(), true);
        }
    }

    private void installSystemApp(final AppInfo data, final int flag) {
        // State 1 is set and drawn before the task is queued. A second tap while the install is
        // pending then reaches handlerApp's state-1 branch and only shows a toast.
        data.state = 1;
        mHandler.sendEmptyMessage(MainAppAdapter.UPDATA);
        // The install runs as a task on HomeActivity's shared queue, not on this thread.
        HomeActivity.taskQueue.add(new BasicTask() {
            @Override
            public void run() {
                Statistics.onEvent(mContext, "app_instart_start");
                Statistics_SDK.statisticsInstall(data.packageName);
                mAppManager.installPackage(data, new AppManager.InstallPackageCallback() {
                    @Override
                    public void result(boolean result) {
                        Log.v("AppManager", "handerOnlineApp 444444444444444");
                        if (result) {
                            data.state = 3;
                            // The app is opened only if the database update changed at least one
                            // row. Otherwise state becomes 4 and the app is removed from
                            // VirtualCore and from the database.
                            int ret = AppInfoDBManager.getInstance().update(data);
                            if (ret > 0) {
                                mHandler.sendEmptyMessage(MainAppAdapter.UPDATA);
                                openApk(data);
                            } else {
                                data.state = 4;
                                mAppManager.uninstallPackage(data.packageName);
                                AppInfoDBManager.getInstance().delete(data);
                            }
                            Statistics.onEvent(mContext, "app_instart_end", "1");
                        } else {
                            // A failed install sets state 5 and redraws. The end event is logged
                            // only on success.
                            data.state = 5;
                            mHandler.sendEmptyMessage(MainAppAdapter.UPDATA);
                        }
                    }
                }, false, flag);
            }
        });
    }

    /**
     * Passes straight to DownloadUtil, which starts the download with the JSON extras.
     */
    private void downloadFile(AppInfo data, String appName, JSONObject extrainfo) {
        mDownloadUtil.mainDownloadFile(data, appName, extrainfo);
    }

    /**
     * Returns DownloadUtil's verdict. true means the item's existing download state was handled
     * and no new download is needed.
     */
    private boolean handerDownloadState(int position, AppInfo data) {
        return mDownloadUtil.handerDownloadState(data, mHandler);
    }

    private boolean checkNetWorkable() {
        if (!NetWorkUtils.getInstance().isAvailable(getContext())) {
            ToastN.showNormalToast(getContext(), R.string.no_net_title);
            return false;
        }
        return true;
    }

    /**
     * Installs a downloaded APK into VirtualCore from the shared task queue. The outcome sets
     * state 3 or 5, redraws the grid and notifies AppInstallUtil observers. An exception thrown
     * while starting the install sets state 5 but does not notify observers.
     */
    private void installSdCardApp(final AppInfo info) {
        Log.v("AppManager", "3333333333333");
        info.state = 1;
        mHandler.sendEmptyMessage(MainAppAdapter.UPDATA);
        HomeActivity.taskQueue.add(new BasicTask() {
            @Override
            public void run() {
                try {
                    mAppManager.installPackage(info, new AppManager.InstallPackageCallback() {
                        @Override
                        public void result(boolean result) {
                            if (result) {
                                info.state = 3;
                            } else {
                                info.state = 5;
                            }
                            mHandler.sendEmptyMessage(MainAppAdapter.UPDATA);
                            AppInstallUtil.getInstance().notifyObserver(result, info);
                        }
                    }, true, 4);
                } catch (Exception e) {
                    info.state = 5;
                    mHandler.sendEmptyMessage(MainAppAdapter.UPDATA);
                }
            }
        });
    }

    private void openApk(final AppInfo data) {
        // While a launch is pending, taps on any app are ignored.
        if (isOpening) {
            Log.v("AppManager", "openApk 11111111");
        } else {
            // Continues only when ClickUtil.isFastClick() returns true and ActiveAppUtil.activeApp
            // returns false for the package.
            if (ClickUtil.isFastClick() && !(ActiveAppUtil.activeApp(data.packageName))) {
                ThreadPoolUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        // The launch runs on a pool thread. If actionLogin(1) returns true, it
                        // stops before the toast, the launch and the statistics event.
                        if (AppShowLoginUtil.getInstance().actionLogin(1)) {
                            return;
                        }
                        String hasScore = "0";
                        try {
                            String packagename = data.packageName;
                            // hasScore is "1" for a grade above 0 and "0" otherwise. It is sent
                            // with the start event.
                            if (data.grade > 0) {
                                hasScore = "1";
                            } else {
                                hasScore = "0";
                            }
                            mHandler.sendEmptyMessage(202);
                            Intent intent = VirtualCore.get().getLaunchIntent(packagename, 0);
                            // Attaches mUiCallback so that isOpening is cleared when VirtualCore
                            // reports the app as opened.
                            VirtualCore.get().setUiCallback(intent, mUiCallback);
                            VirtualCore.get().preOpt(packagename);
                            VActivityManager.get().startActivity(intent, 0);
                            // Set only after startActivity returns without throwing.
                            isOpening = true;
                            Log.v("AppManager", "openApk 333333");
                        } catch (Exception e) {
                            isOpening = false;
                            Log.v(TAG, "open app exception" + e.toString());
                            Log.v("AppManager", "openApk 4444444");
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastN.showNormalToast(mContext, R.string.open_app_fail);
                                }
                            });
                        }
                        Log.v("AppManager", "openApk 5555555");
                        // Reached after both a launch and a failure, so the start event is logged
                        // in either case.
                        Statistics.onEvent(mContext, "app_use_start", hasScore);
                    }
                });
            }
        }
    }

    /**
     * onAppOpened clears isOpening for any package and user id.
     */
    private final VirtualCore.UiCallback mUiCallback = new VirtualCore.UiCallback() {
        @Override
        public void onAppOpened(String packageName, int userId) {
            isOpening = false;
        }
    };

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only when choose mode was on, and leaves it.
        if (isChooseMode()) {
            exitChooseMode();
            return true;
        }
        return false;
    }


    /**
     * 进入选择模式后
     */
    private void enterChooseMode(int position) {
        mAdapter.setEditMode(true);
        mAdapter.setHeadVisibily(View.VISIBLE);
        // A full redraw, so every cell rebinds in edit mode.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only if choose mode was on. Sorting and persisting every item's order run on a
     * pool thread. The redraw is posted after edit mode is switched off.
     */
    public boolean exitChooseMode() {
        if (isChooseMode()) {
            mAdapter.setHeadVisibily(View.VISIBLE);
            ThreadPoolUtil.post(new Runnable() {
                @Override
                public void run() {
                    // Sorting with the comparator decides the saved order. Each item is then
                    // written back with its own database update.
                    Collections.sort(homePageShowApps, appInfoComparator);
                    for (int i = 0; i < homePageShowApps.size(); i++) {
                        AppInfoDBManager.getInstance().update(homePageShowApps.get(i));
                    }
                    // Edit mode is turned off only after the writes, and the redraw is sent
                    // through mHandler to the main thread.
                    mAdapter.setEditMode(false);
                    mHandler.sendEmptyMessage(MainAppAdapter.UPDATA);
                }
            });
            return true;
        }
        return false;
    }

    private boolean isChooseMode() {
        boolean result = false;
        try {
            // Any exception, such as from a null adapter before initView, is treated as choose
            // mode being off.
            result = mAdapter.isEditMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * msg is the message sent when loading ends: 201 for a first load or a retry, and
     * UPDATA_REFRESH for pull-to-refresh or a reconnect while the list has items.
     */
    private void initData(final int msg) {
        // Without a network, it shows the no-net view, hides the spinner and the empty view, stops
        // the refresh animation and shows a toast.
        if (!NetWorkUtils.getInstance().isAvailable(getContext())) {
            showNoNetView();
            dismissLoadingView();
            dismissNoContentView();
            mRefreshLayout.endRefreshing();
            ToastN.showNormalToast(getContext(), R.string.no_net_title);
        } else {
            boolean isFirstRequestNet = org.jz.virtual.utils.PreferanceUtil.getNoRecoveryBoolean(
                    "key_home_is_firtst_request_net", true);
            // The first-request flag is cleared only in the success callback, so a failed
            // white-list request is retried on the next load.
            if (isFirstRequestNet) {
                AppShowLoginUtil.getInstance().saveTime();
                NetInterfaceManager_reward.getInstance()
                        .requestWhiteList(new Response.Listener<List<WhiteListBean>>() {
                            @Override
                            public void onResponse(final List<WhiteListBean> response) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on mHandler's thread because it changes the list
                                        // the adapter binds.
                                        org.jz.virtual.utils.PreferanceUtil.saveNoRecoveryBoolean(
                                                "key_home_is_firtst_request_net", false);
                                        handlerDefaultStarIcon();
                                        // An empty or null answer leaves the white-list table and
                                        // the grid as they were. A non-empty one replaces the
                                        // table and adds the matching installed apps.
                                        if (response != null && response.size() > 0) {
                                            WhiteListDBManager.getInstance().clean();
                                            WhiteListDBManager.getInstance().insert(response);
                                            handlerConfigApp(response);
                                        }
                                        Collections.sort(homePageShowApps, appInfoComparator);
                                        mHandler.sendEmptyMessage(msg);
                                    }
                                });
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissLoadingView();
                                showNoNetView();
                                mRefreshLayout.endRefreshing();
                            }
                        });
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Later loads rebuild the list from the database, drop uninstalled
                        // entries, sort, and then redraw.
                        getAppFromDB();
                        filterUninstallThirdApp();
                        Collections.sort(homePageShowApps, appInfoComparator);
                        mHandler.sendEmptyMessage(msg);
                    }
                });
            }
            // Runs whenever the network is available, regardless of which branch loaded the list.
            refreshGold();
        }
    }

    /**
     * Stores the same fixed image location under each of the three star icon keys.
     */
    private void handlerDefaultStarIcon() {
        org.jz.virtual.utils.PreferanceUtil.saveNoRecoveryString("key_star_icon_slope_1",
                "http://res.example/appchain/img/star.png");
        org.jz.virtual.utils.PreferanceUtil.saveNoRecoveryString("key_star_icon_slope_2",
                "http://res.example/appchain/img/star.png");
        org.jz.virtual.utils.PreferanceUtil.saveNoRecoveryString("key_star_icon_slope_3",
                "http://res.example/appchain/img/star.png");
    }

    private void handlerConfigApp(List<WhiteListBean> whiteList) {
        List<AppInfo> showApps = new ArrayList<>();
        List<PackageInfo> allSystemApps = mAppManager.getAllApp(getContext());
        List<AppInfo> allSsystemAppInfos = mAppManager.convertPackageInfoToAppData(getContext(),
                allSystemApps, true);
        // Walks the white list from the last entry to the first. For entries [A, B] with both
        // installed, showApps gets B and then A. Entries whose package is not installed produce
        // nothing, and a duplicated entry produces a duplicate item.
        for (int i = whiteList.size() - 1; i >= 0; i--) {
            AppInfo info = new AppInfo();
            for (AppInfo appInfo : allSsystemAppInfos) {
                if (whiteList.get(i).getPackagename().equals(appInfo.packageName)) {
                    info.packageName = appInfo.packageName;
                    info.fastOpen = appInfo.fastOpen;
                    info.path = appInfo.path;
                    // If reading or reformatting the icon throws, the item keeps no icon but is
                    // still added.
                    try {
                        Bitmap image = BytesBitmap.getBitmap(appInfo.icon.getBitmapBytes());
                        info.icon = new AppBitmap(
                                BytesBitmap.getBytes(
                                        IconUtil.formatIconBitmap(image)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    info.name = appInfo.name;
                    info.intro = appInfo.packageName;
                    info.cloneCount = appInfo.cloneCount;
                    info.loadType = whiteList.get(i).getLoadType();
                    info.grade = whiteList.get(i).getGrade();
                    // Item value 1 gives sourceType 1; 0 and every other value give sourceType 0.
                    switch (whiteList.get(i).getItem()) {
                        case 0:
                            info.sourceType = 0;
                            break;
                        case 1:
                            info.sourceType = 1;
                            break;
                        default:
                            info.sourceType = 0;
                            break;
                    }
                    // Each item takes the value getAutoDisplayPriority returns, and that value is
                    // then saved back.
                    int priority = org.jz.virtual.utils.PreferanceUtil.getAutoDisplayPriority();
                    info.mDisplayPriority = priority;
                    org.jz.virtual.utils.PreferanceUtil.saveAutoDisplayPriority(priority);
                    showApps.add(info);
                }
            }
        }
        // New items are appended to the shown list and inserted into the database only when at
        // least one matched.
        if (showApps.size() > 0) {
            homePageShowApps.addAll(showApps);
            AppInfoDBManager.getInstance().insert(showApps);
        }
    }

    private void getAppFromDB() {
        // A null or empty database result keeps the current list instead of clearing it.
        List<AppInfo> homeListFromDB = AppInfoDBManager.getInstance().selectByFilter(null);
        if (homeListFromDB != null && homeListFromDB.size() > 0) {
            homePageShowApps.clear();
            homePageShowApps.addAll(homeListFromDB);
        }
        List<DownloadInfo> mUnCompleteList = DownloadMgr.getInstance().getUncompletedList();
        if (mUnCompleteList.size() > 0) {
            for (int i = 0; i < mUnCompleteList.size(); i++) {
                DownloadInfo info = mUnCompleteList.get(i);
                for (int j = 0; j < homePageShowApps.size(); j++) {
                    AppInfo homeApp = homePageShowApps.get(j);
                    // Each unfinished download is linked to every item whose netId equals its
                    // "downloadId" extra. A download with id "57" attaches to the item with netId
                    // 57. Downloads without that extra are skipped.
                    String downloadid = info.getStringExtra("downloadId");
                    if (!TextUtils.isEmpty(downloadid)) {
                        if (homeApp.netId == Integer.parseInt(downloadid)) {
                            homePageShowApps.get(j).downloadInfo = info;
                        }
                    }
                }
            }
        }
    }

    private void filterUninstallThirdApp() {
        // Does nothing on an empty list. Only items with sourceType 1 or 4 are checked.
        if (homePageShowApps.size() == 0) {
            return;
        }
        List<PackageInfo> allAppInstalled = mAppManager.getAllApp(getContext());
        List<AppInfo> filterUninstallApps = new ArrayList<>();
        for (AppInfo appInfo : homePageShowApps) {
            if (appInfo.sourceType == 1 ||
                    appInfo.sourceType == 4) {
                // An item is dropped only if it is missing both from VirtualCore and from the
                // device's installed packages. It is removed from the list and from the database.
                if (!VirtualCore.get().isAppInstalled(appInfo.packageName)) {
                    boolean uninstallFlag = true;
                    for (int i = 0; i < allAppInstalled.size(); i++) {
                        if (appInfo.packageName.equals(allAppInstalled.get(i).packageName)) {
                            uninstallFlag = false;
                        }
                    }
                    if (uninstallFlag) {
                        filterUninstallApps.add(appInfo);
                        AppInfoDBManager.getInstance().delete(appInfo);
                    }
                }
            }
        }
        if (filterUninstallApps.size() > 0) {
            homePageShowApps.removeAll(filterUninstallApps);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout bgaRefreshLayout) {
        // The reload starts 3000 ms after the pull. onDestroy removes the pending runnable with
        // the handler's other callbacks.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initData(MainAppAdapter.UPDATA_REFRESH);
            }
        }, 3000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returns false, so no load-more is started.
        return false;
    }

    private OnStartDragListener mOnStartDragListener = new OnStartDragListener() {
        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            // The adapter calls this to hand a held cell to the ItemTouchHelper.
            mItemTouchHelper.startDrag(viewHolder);
        }
    };

    /**
     * Registered with AppInstallUtil. Install results are ignored here.
     */
    public AppObserver mObserver = new AppObserver() {
        @Override
        public void result(boolean result, AppInfo item) {
        }

        @Override
        public void refresh(AppInfo appinfo) {
            if (appinfo == null) {
                return;
            }

            // An app not yet in the list by the list's contains check, and with a package name, is
            // put first and the grid is redrawn with UPDATA_REFRESH.
            if (!homePageShowApps.contains(appinfo)) {
                if (!TextUtils.isEmpty(appinfo.packageName)) {
                    homePageShowApps.add(0, appinfo);
                    mHandler.sendEmptyMessage(MainAppAdapter.UPDATA_REFRESH);
                }
            }
        }
    };

    private NetworkObserver mNetworkObserver = new NetworkObserver() {
        @Override
        public void autoRefreshView() {
            // Reacts only while the no-net view is showing. An empty list reloads with 201, which
            // can start the guide; otherwise it reloads with UPDATA_REFRESH.
            if (noNetView.getVisibility() == View.VISIBLE) {
                showLoadingView();
                if (homePageShowApps.size() == 0) {
                    initData(201);
                } else {
                    initData(MainAppAdapter.UPDATA_REFRESH);
                }
            }
        }
    };

    /**
     * Lets AdClickUtil read and set isAdOpening on this fragment.
     */
    public AdClickUtil.AdOpenCallback mAdOpenCallback = new AdClickUtil.AdOpenCallback() {
        @Override
        public void openState(boolean isAdOpening) {
            HomeFragment.this.isAdOpening = isAdOpening;
        }

        @Override
        public boolean getOpenState() {
            return isAdOpening;
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MainAppAdapter.UPDATA:
                    mAdapter.notifyDataSetChanged();
                    break;
                // Sent by handlerApp for state 1. 204 shows the same toast.
                case 1:
                    ToastN.showNormalToast(getContext(), R.string.app_install);
                    break;
                case 202:
                    // The open toast is skipped when ToastUnLogin returns true.
                    if (!AppShowLoginUtil.getInstance().ToastUnLogin()) {
                        ToastN.showNormalToast(getContext(), R.string.open_app);
                    }
                    break;
                case 204:
                    ToastN.showNormalToast(getContext(), R.string.app_install);
                    break;
                case MainAppAdapter.UPDATA_ITEM:
                    try {
                        // arg1 carries the adapter position of the cell to redraw. Any exception
                        // from notifyItemChanged is caught.
                        int postion = msg.arg1;
                        mAdapter.notifyItemChanged(postion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MainAppAdapter.UPDATA_REFRESH:
                    // Ends a pull-to-refresh or reconnect reload: it shows the grid, hides the
                    // no-net view and the spinner, redraws and stops the refresh animation.
                    mRecyclerView.setVisibility(View.VISIBLE);
                    dismissNoNetView();
                    dismissLoadingView();
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.endRefreshing();
                    break;
                case 201:
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    dismissNoNetView();
                    dismissLoadingView();
                    mRefreshLayout.endRefreshing();
                    // The first-visit guide starts once the grid is there, if this tab is shown
                    // (its post waits until the view is attached on a launch).
                    if (!isHidden()) {
                        showGuideView();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
