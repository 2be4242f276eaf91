/*
 * Shows one app's details, taken from the static DetailActivity.detailAppInfo, and runs its single
 * action button through download, install into the VirtualCore space, and launch. onCreate picks
 * up the AppInfo, onViewCreated binds the views, fills them through setDetial and registers a
 * download observer and an install observer, and onDestroy unregisters both. A click on the button
 * goes through handlerInstall to handerOnlineApp, which opens a web page, launches the app, hands
 * off to an existing download, installs a local APK file, or starts a new download. Observer
 * callbacks and mHandler messages redraw the button through setProgressBar. The static isOpening
 * flag holds back new launches while one is pending.
 */
package com.dorratro.reward.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.lorlenix.download.manager.IDownloadObserver;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.dorratro.reward.BaseApplicationLike;
import com.dorratro.reward.R;
import com.dorratro.reward.activity.DetailActivity;
import com.dorratro.reward.activity.WebViewActivity;
import com.dorratro.reward.db.AppInfoDBManager;
import com.dorratro.reward.download.DownloadUtil;
import com.dorratro.reward.utils.ActiveAppUtil;
import com.dorratro.reward.utils.AppInstallUtil;
import com.dorratro.reward.utils.AppObserver;
import com.dorratro.reward.utils.AppShowLoginUtil;
import com.dorratro.reward.utils.ClickUtil;
import com.dorratro.reward.utils.LYImageLoader;
import com.dorratro.reward.utils.StarIconUtil;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.ToastN;
import com.dorratro.reward.views.RoundImageView;
import com.dorratro.reward.views.ScrollListenerHorizontalScrollView;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.manager.AppManager;
import org.jz.virtual.utils.ThreadPoolUtil;

/**
 * The app's fields and the button state all come from one AppInfo object, and the observers below
 * change that object in place.
 */
public class DetailFragment extends BaseFragment {
    private static final String TAG = "DetailFragment";
    private TextView title, version, titleBar, sub, description;
    private LinearLayout back;
    private TextRoundCornerProgressBar install;
    /**
     * Five fixed slots, matching detail_image1 to detail_image5; setDetial fills them in order,
     * one slot per ad image URL.
     */
    private ImageView[] images = new ImageView[5];
    private CheckBox openOrClose;
    private ImageView star;
    private RoundImageView icon;

    private View mView;
    private Context mContext;
    private DownloadUtil mDownloadUtil;
    private View descriptionLayout;
    /**
     * True means the description is collapsed to three lines; it starts true and only checkNotice
     * flips it.
     */
    private boolean noticeIsChecked = true;
    private AppManager mAppManager;
    private ScrollListenerHorizontalScrollView mScrollView;
    private ScrollListenerHorizontalScrollView.ScrollViewListener scrollViewListener;
    /**
     * Holds the same reference as DetailActivity.detailAppInfo, so the state and downloadInfo
     * written here are also seen through that static field; it may be null, which the later checks
     * guard against.
     */
    private AppInfo mDetialAppInfo;
    /**
     * Message code that mInstallObserver sends so that the button is switched to the open label on
     * the handler's thread.
     */
    private final int OPEN = 1028;
    /**
     * Static, so a pending launch blocks openApk in every instance. It is set after a launch
     * starts or a local install begins, and cleared by mUiCallback.onAppOpened, by a launch that
     * throws, or when the local install ends.
     */
    public static boolean isOpening = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getIntent();
        // If the activity has not set its static field, this stays null; initView, handlerInstall
        // and both observers then skip their work.
        mDetialAppInfo = DetailActivity.detailAppInfo;
        Statistics.onEvent(getContext(), "appdetails_show");
        mDownloadUtil = new DownloadUtil(getContext());
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 201:
                    setDetial();
                    break;
                case 202:
                    // The generic open toast is shown only when ToastUnLogin returns false.
                    boolean needShowLogin = AppShowLoginUtil.getInstance().ToastUnLogin();
                    if (!needShowLogin) {
                        ToastN.getInstance().showNormalToast(getContext(), R.string.open_app);
                    }
                    break;
                case 1:
                    ToastN.getInstance().showNormalToast(getContext(), R.string.app_install);
                    break;
                case 204:
                    break;
                case OPEN:
                    install.setTextProgressColor(getContext().getResources().getColor(R.color.install_color));
                    install.setProgressText(getString(R.string.open));
                    break;
            }

        }
    };

    /**
     * Copies mDetialAppInfo into the views and sets the button through setProgressBar. The
     * catch-all means a failure part way leaves the views not yet reached as they were. It runs
     * once from onViewCreated and again on message 201.
     */
    private void setDetial() {
        try {
            titleBar.setText(R.string.detail_title);
            title.setText(mDetialAppInfo.name);
            sub.setText(mDetialAppInfo.intro);
            // The localized label and the version name are joined with no separator, for example
            // the label followed by "1.2".
            version.setText(getText(R.string.version) + mDetialAppInfo.app_ver_name);
            description.setText(mDetialAppInfo.description);
            setProgressBar(mDetialAppInfo);
            LYImageLoader.getInstance(getActivity()).displayIconImage(mDetialAppInfo.mIconUrl, icon, mDetialAppInfo);
            List<String> imageArray = mDetialAppInfo.adImages;
            // Each URL makes its slot visible and loads it; slots past the list size keep the
            // visibility the layout gave them.
            int length = imageArray.size();
            for (int i = 0; i < length; i++) {
                images[i].setVisibility(View.VISIBLE);
                LYImageLoader.getInstance(getActivity()).displayCornerImage(imageArray.get(i), images[i]);
            }

        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout's root is not attached to the container and its layout
        // params are not resolved against it.
        mView = inflater.inflate(R.layout.detail_fragment_layout_dorratro, null);
        return mView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because setDetial writes into the views it looks up. The
        // observers are registered afterwards, so callbacks that touch install find it already
        // set.
        initView(view);
        setDetial();
        try {
            DownloadMgr.getInstance().registerObserver(mObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unregistered in onDestroy, together with mObserver.
        AppInstallUtil.getInstance().registerObserver(mInstallObserver);
    }

    private void initView(View view) {
        mContext = getContext();
        mScrollView = (ScrollListenerHorizontalScrollView) view.findViewById(R.id.detail_scrollview);
        titleBar = (TextView) view.findViewById(R.id.app_bar_title);
        title = (TextView) view.findViewById(R.id.detail_title);
        sub = (TextView) view.findViewById(R.id.detail_sub);
        star = (ImageView) view.findViewById(R.id.star);

        version = (TextView) view.findViewById(R.id.detail_version);
        descriptionLayout = view.findViewById(R.id.description_layout);
        description = (TextView) view.findViewById(R.id.detail_description);
        back = (LinearLayout) view.findViewById(R.id.app_bar_title_parent);
        icon = (RoundImageView) view.findViewById(R.id.detail_icon);
        images[0] = (ImageView) view.findViewById(R.id.detail_image1);
        images[1] = (ImageView) view.findViewById(R.id.detail_image2);
        images[2] = (ImageView) view.findViewById(R.id.detail_image3);
        images[3] = (ImageView) view.findViewById(R.id.detail_image4);
        images[4] = (ImageView) view.findViewById(R.id.detail_image5);
        openOrClose = (CheckBox) view.findViewById(R.id.detail_open_or_close);
        install = (TextRoundCornerProgressBar) view.findViewById(R.id.state);
        install.setOnClickListener(onClickListener);
        mAppManager = new AppManager();
        back.setOnClickListener(onClickListener);
        openOrClose.setOnClickListener(onClickListener);
        description.setOnClickListener(onClickListener);
        // The scroll view gets its own Handler and the listener stored by
        // setOnScrollStateChangedListener. If no listener was set before the view was created,
        // null is passed.
        mScrollView.setHandler(new Handler());
        mScrollView.setOnScrollStateChangedListener(scrollViewListener);
        // The star image is built from the grade and loaded only when app info is present.
        if (mDetialAppInfo != null) {
            String starUrl = StarIconUtil.getInstance().getSlopeStarUrl(mDetialAppInfo.grade);
            LYImageLoader.getInstance(mContext).displayCornerImage(starUrl,star);
        }
    }

    /**
     * Takes effect only if called before onViewCreated, because initView reads the field once.
     */
    public void setOnScrollStateChangedListener(ScrollListenerHorizontalScrollView.ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The back bar closes the hosting activity.
                case R.id.app_bar_title_parent:
                    getActivity().finish();
                    break;
                case R.id.state:
                    handlerInstall();
                    break;
                case R.id.detail_open_or_close:
                // The checkbox and the description text share the same toggle.
                case R.id.detail_description:
                    checkNotice();
                    break;
                default:
                    break;
            }
        }
    };

    private void handlerInstall() {
        if (mDetialAppInfo != null) {
            handerOnlineApp(mDetialAppInfo);
        }
    }

    /**
     * Chooses the button's color, progress and label. With no downloadInfo, the install status
     * decides: open if the package is installed in VirtualCore and has at least one database row,
     * then state 1 installing, state 5 install failed, otherwise add. With a downloadInfo, its
     * status decides, and any status without a branch leaves the button unchanged.
     */
    private void setProgressBar(AppInfo data) {
        DownloadInfo downloadInfo = data.downloadInfo;
        if (downloadInfo == null) {

            install.setTextProgressColor(getContext().getResources().getColor(R.color.install_color));
            install.setProgress(0f);
            // Both conditions are needed; an app installed in the virtual space but absent from
            // the database still falls through to the state checks.
            if (VirtualCore.get().isAppInstalled(data.packageName) && AppInfoDBManager.getInstance().selectByPackName(data.packageName).size() > 0) {
                install.setProgressText(getString(R.string.open));
            } else if (data.state == 1) {
                install.setProgressText(getString(R.string.installing));
            } else if (data.state == 5) {
                install.setProgressText(getString(R.string.install_fail));
            } else {
                install.setProgressText(getString(R.string.add));
            }
            return;

        } else {
            Log.v(TAG, "setProgressBar data.id = " + data.id + " mDetialAppInfo.getProgress()=" + downloadInfo.getProgress());
            // 4: paused
            if (downloadInfo.getStatus() == 4) {
                double downloaded = (double) data.downloadInfo.getProgress();
                double total = (double) data.downloadInfo.getTotal();
                // Percent of bytes received; for example 30 of 120 gives (100*30)/120 = 25.
                int progress = (int) ((100 * downloaded) / total);
                install.setTextProgressColor(getContext().getResources().getColor(R.color.downloading_color));
                install.setProgress(progress);
                install.setProgressText(mContext.getString(R.string.pasuse));
            // 2: running
            } else if (downloadInfo.getStatus() == 2) {
                double downloaded = (double) data.downloadInfo.getProgress();
                double total = (double) data.downloadInfo.getTotal();
                // A total of zero or less shows 0 instead of dividing; for example 512 of 2048
                // gives 25, shown as "25%".
                int progress = total > 0 ? (int) ((100 * downloaded) / total) : 0;
                install.setTextProgressColor(getContext().getResources().getColor(R.color.downloading_color));
                install.setProgressText(progress + "%");
                install.setProgress(progress);
            // 8: successful
            } else if (downloadInfo.getStatus() == 8) {
                // Once the download has finished, the label follows the install state in
                // data.state rather than the download.
                if (data.state == 1) {
                    install.setProgressText(mContext.getString(R.string.installing));

                } else if (data.state == 3) {
                    install.setProgressText(mContext.getString(R.string.open));

                } else if (data.state == 5) {
                    install.setProgressText(mContext.getString(R.string.install_fail));
                } else {
                    install.setProgressText(mContext.getString(R.string.add));
                }
                install.setProgress(0f);
                // This branch and the failed branch read the color through the application context
                // instead of getContext().
                install.setTextProgressColor(BaseApplicationLike.getInstance().getApplicationContext().getResources().getColor(R.color.install_color));

            // 1: pending
            } else if (downloadInfo.getStatus() == 1) {
                install.setTextProgressColor(getContext().getResources().getColor(R.color.install_color));
                install.setProgress(0f);
                install.setProgressText(mContext.getString(R.string.waiting));
            // 16: failed
            } else if (downloadInfo.getStatus() == 16) {
                install.setProgress(0f);
                install.setTextProgressColor(BaseApplicationLike.getInstance().getApplicationContext().getResources().getColor(R.color.download_fail));
                install.setProgressText(mContext.getString(R.string.download_fail));
            }
        }
    }

    /**
     * Returns true when the app is already installing (state 1) or when isOnline is 0; in every
     * other case it does nothing and returns false. Within the isOnline 0 case it tries, in order:
     * a web page, a launch, an existing download, a local APK, and a fresh download.
     */
    public boolean handerOnlineApp(final AppInfo data) {
        boolean isOnlineApp = false;

        // An install already in progress only shows a toast; the checks below are skipped.
        if (data.state == 1) {
            mHandler.sendEmptyMessage(1);
            isOnlineApp = true;
        } else if (data.isOnline == 0) {
            isOnlineApp = true;
            // openType 0 with a non-empty url opens WebViewActivity. NEW_TASK is needed because
            // the start goes through the application context, not an Activity.
            if (data.openType == 0 && !TextUtils.isEmpty(data.url)) {
                Intent forwardIntent = new Intent(SpaceApp.getInstance(), WebViewActivity.class);
                forwardIntent.setData(Uri.parse(data.url));
                forwardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SpaceApp.getInstance().startActivity(forwardIntent);
            } else {

                // Apps already installed in the virtual space are launched, not downloaded again.
                boolean isOpenAPP = VirtualCore.get().isAppInstalled(data.packageName);
                if (isOpenAPP) {

                    openApk(data);
                } else {
                    String appName = data.name;
                    // When DownloadUtil reports it has handled an existing download, the button is
                    // only redrawn and the method returns early.
                    if (handerDownloadState(data)) {
                        setProgressBar(data);
                        return true;
                    } else {
                        // The extras travel with the download; the observers later parse
                        // "downloadId" back to an int and compare it with netId. For example netId
                        // 42 is stored as "42".
                        JSONObject extrainfo = new JSONObject();
                        try {
                            extrainfo.put("show_file_dialog", "false");
                            extrainfo.put("packname", data.packageName);
                            extrainfo.put("name", data.name);
                            extrainfo.put("downloadId", "" + data.netId);
                            extrainfo.put("iconurl", data.mIconUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // With no known local file, a download starts only if the network check
                        // passes and actionLogin(2) returns false.
                        if (TextUtils.isEmpty(data.downloadPath)) {
                            if (DownloadUtil.checkNetWorkable() && !AppShowLoginUtil.getInstance().actionLogin(2)) {
                                downloadFile(data, appName, extrainfo);
                            }
                        } else {
                            File file = new File(data.downloadPath);
                            if (file.exists()) {
                                // When the file exists, the HomeFragment check decides between
                                // installing from the file and downloading again.
                                boolean isAppInstall = HomeFragment.getUninatllApkInfo(mContext, data.downloadPath, data, mHandler);
                                if (isAppInstall) {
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
            }
        }

        return isOnlineApp;
    }

    private void downloadFile(AppInfo data, String appName, JSONObject extrainfo) {
        // The same event is logged with "1" here and with "0" in installSdCardApp, which separates
        // a download from a local install.
        Statistics.onEvent(mContext, "appdetails_installbtn_click","1");
        mDownloadUtil.downloadFile(data, appName, extrainfo);
    }

    private boolean handerDownloadState(AppInfo data) {
        return mDownloadUtil.handerDownloadState(data, mHandler);
    }

    private void openApk(final AppInfo data) {
        // Three conditions must all hold: no launch pending, ClickUtil.isFastClick() returns true,
        // and ActiveAppUtil.activeApp returns false; otherwise nothing is logged or launched.
        if (!isOpening && ClickUtil.isFastClick() && !ActiveAppUtil.activeApp(data.packageName)) {
            String isHasScore = "0";
            try {
                String packagename = data.packageName;
                boolean needShowLogin = AppShowLoginUtil.getInstance().actionLogin(2);
                // Returning here inside the try also skips the usage event below.
                if (needShowLogin) {
                    return;
                } else {
                    if (data.grade > 0) {
                        // The usage event reports "1" for apps with a grade above zero, otherwise
                        // "0".
                        isHasScore = "1";
                    }
                    mHandler.sendEmptyMessage(202);
                    // The order matters: the launch intent carries mUiCallback so that onAppOpened
                    // can clear isOpening, preOpt runs before the start, and isOpening is set only
                    // after startActivity returns.
                    Intent intent = VirtualCore.get().getLaunchIntent(packagename, 0);
                    VirtualCore.get().setUiCallback(intent, mUiCallback);
                    VirtualCore.get().preOpt(packagename);
                    int openResult = VActivityManager.get().startActivity(intent, 0);
                    isOpening = true;
                    org.jz.virtual.utils.Log.v(TAG, "open openResult = " + openResult);
                }
            } catch (Exception e) {
                // A launch that throws clears the flag so the next click can try again, and the
                // failure toast is sent to the UI thread through the activity cast of mContext.
                isOpening = false;
                org.jz.virtual.utils.Log.v(TAG, "open app exception" + e.toString());
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastN.getInstance().showNormalToast(mContext, R.string.open_app_fail);
                    }
                });
            }

            Statistics.onEvent(mContext, "app_use_start", isHasScore);
        }
    }

    /**
     * Runs on the thread pool. It marks the app as installing (state 1) and sets isOpening before
     * calling installPackage. The callback sets state 3 or 5, relabels the button and notifies
     * AppInstallUtil observers, including mInstallObserver in this fragment, which then posts OPEN
     * on success.
     */
    private void installSdCardApp( final AppInfo info) {
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                info.state = 1;
                isOpening = true;
                try {
                    Statistics.onEvent(mContext, "appdetails_installbtn_click","0");
                    mAppManager.installPackage(info,new AppManager.InstallPackageCallback() {
                        @Override
                        public void result(boolean isSuccess) {
                            isOpening = false;
                            if (isSuccess) {
                                info.state = 3;
                                install.setProgressText(getString(R.string.open));
                            } else {
                                info.state = 5;
                                install.setProgressText(getString(R.string.install_fail));
                            }

                            install.setTextProgressColor(getContext().getResources().getColor(R.color.install_color));
                            install.setProgress(0f);
                            AppInstallUtil.getInstance().notifyObserver(isSuccess, info);
                        }
                    }, true, 4);
                } catch (Exception e) {
                    isOpening = false;
                    // Only an install that never reported back failed; an installed app stays so.
                    if (info.state == 1) {
                        info.state = 5;
                    }
                    Log.v(TAG, "installPackage Exception e = " + e);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both unregisters share one try block, so an exception from the first also skips the
        // second.
        try {
            DownloadMgr.getInstance().unregisterObserver(mObserver);
            AppInstallUtil.getInstance().unregisterObserver(mInstallObserver);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Receives events from DownloadMgr for every download, not only this app's. Entries are
     * matched to this screen by parsing their "downloadId" extra and comparing it with
     * mDetialAppInfo.netId.
     */
    public IDownloadObserver mObserver = new IDownloadObserver() {
        @Override
        public void onProgressChange(List<DownloadInfo> list) {
            Log.v(TAG, "onProgressChange" + list.get(0).getTitle() + list.get(0).getStatus());
            for (int i = 0; i < list.size(); i++) {
                DownloadInfo downloadInfo = list.get(i);
                // Only running entries update the progress here; other statuses arrive through
                // onStatusChange.
                if (downloadInfo.getStatus() == 2) {
                    String downloadid = downloadInfo.getStringExtra("downloadId");
                    Log.v(TAG, "downloadid = " + downloadid);
                    if (mDetialAppInfo != null && !TextUtils.isEmpty(downloadid) && mDetialAppInfo.netId == Integer.parseInt(downloadid)) {
                        Log.v(TAG, "mDetialAppInfo.id = " + downloadid);

                        // Storing the entry makes setProgressBar take its running branch and
                        // compute the percentage.
                        mDetialAppInfo.downloadInfo = downloadInfo;
                        setProgressBar(mDetialAppInfo);
                    }
                }

            }
        }

        @Override
        public void onStatusChange(List<DownloadInfo> list) {
            for (int i = 0; i < list.size(); i++) {
                Log.v(TAG, "DetailFragment onStatusChange" + list.get(i).getTitle() + "getStatus = " + list.get(i).getStatus());
                DownloadInfo downloadInfo = list.get(i);
                final String downloadid = downloadInfo.getStringExtra("downloadId");
                // A successful download is matched on a pool thread, then the button is set to
                // installing on mHandler's thread. Setting state to 1 there makes later redraws
                // and clicks treat the app as installing.
                if (downloadInfo.getStatus() == 8) {

                    final DownloadInfo info = downloadInfo;
                    ThreadPoolUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.v(TAG, "onStatusChange STATUS_SUCCESSFUL downloadInfo = " + downloadid + " item.netId = " + (mDetialAppInfo != null ? String.valueOf(mDetialAppInfo.netId) : "null"));
                            if (mDetialAppInfo != null && !TextUtils.isEmpty(downloadid) && mDetialAppInfo.netId == Integer.parseInt(downloadid)) {
                                Log.v(TAG, "onStatusChange STATUS_SUCCESSFUL downloadInfo = " + downloadid);
                                mDetialAppInfo.downloadInfo = info;

                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        install.setProgress(0.f);
                                        install.setTextProgressColor(getContext().getResources().getColor(R.color.install_color));
                                        install.setProgressText(getString(R.string.installing));
                                        mDetialAppInfo.state = 1;

                                    }
                                });
                            }
                        }
                    });
                } else if (downloadInfo.getStatus() == 1) {
                    if (mDetialAppInfo != null && !TextUtils.isEmpty(downloadid) && mDetialAppInfo.netId == Integer.parseInt(downloadid)) {
                        mDetialAppInfo.downloadInfo = downloadInfo;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setProgressBar(mDetialAppInfo);
                            }
                        });
                    }
                } else if (downloadInfo.getStatus() == 16) {
                }
            }
        }

        @Override
        public void onDelete(List<DownloadInfo> list) {

        }
    };
    /**
     * Called for installs reported through AppInstallUtil from any screen. Only a successful
     * install of this package relabels the button, and it does so through the OPEN message.
     */
    public AppObserver mInstallObserver = new AppObserver() {
        @Override
        public void result(boolean isSuccess, AppInfo info) {
            if (mDetialAppInfo != null && info.packageName.equals(mDetialAppInfo.packageName) && isSuccess) {
                mHandler.sendEmptyMessage(OPEN);
            }
        }

        @Override
        public void refresh(AppInfo appinfo) {

        }
    };
    // Toggles the description between collapsed (3 lines) and expanded
    private void checkNotice() {
        // The flag and the checkbox flip together so the box always matches the collapse state;
        // because the flag starts true, the first click expands the text.
        noticeIsChecked = !noticeIsChecked;
        openOrClose.setChecked(noticeIsChecked);
        if (noticeIsChecked) {
            description.setMaxLines(3);
        } else {
            // 100 lines is the limit used for the expanded state.
            description.setMaxLines(100);
        }
    }
    /**
     * Attached to each launch intent in openApk. Clearing the static flag once the app reports it
     * has opened lets the next openApk call go through.
     */
    private final VirtualCore.UiCallback mUiCallback = new VirtualCore.UiCallback() {

        @Override
        public void onAppOpened(String packageName, int userId) {
            Log.v(TAG, "打开成功 packageName = " + packageName);
            isOpening = false;
        }
    };
}
