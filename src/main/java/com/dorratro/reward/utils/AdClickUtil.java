/*
 * Handles clicks on splash and banner ads. openType 0 opens the ad URL in WebViewActivity. Any
 * other value goes to handleDownLoad, which opens the app in the virtual environment if it is
 * installed, installs an APK already downloaded, or starts a download. Progress reaches the caller
 * through Handler message codes and through AdOpenCallback, whose open state also blocks repeated
 * installs. DownloadUtil is created from the first Activity passed in and reused after that.
 */
package com.dorratro.reward.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.lody.virtual.remote.InstalledAppInfo;
import com.dorratro.reward.activity.WebViewActivity;
import com.dorratro.reward.bean.BannerADBean;
import com.dorratro.reward.bean.SplashAdBean;
import com.dorratro.reward.download.DownloadUtil;
import com.dorratro.reward.fragment.HomeFragment;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.bean.ADBean;
import org.jz.virtual.bean.AppBitmap;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.download.DownloadDialogHelperUtil;
import org.jz.virtual.manager.AppManager;
import org.jz.virtual.utils.BytesBitmap;
import org.jz.virtual.utils.ThreadPoolUtil;

public class AdClickUtil {
    /**
     * Created by initDownloadUtil on the first click and tied to that Activity.
     */
    private DownloadUtil mDownloadUtil;
    private AdOpenCallback mAdOpenCallback;

    private AppManager mAppManager = new AppManager();

    /**
     * The callback may be null, and every use checks it.
     */
    public AdClickUtil(AdOpenCallback adOpenCallback) {
        mAdOpenCallback = adOpenCallback;
    }

    /**
     * Any exception, including a null bean, is swallowed silently. The ad event is recorded only
     * if opening or routing did not throw, with the bean's netId prefixed.
     */
    public void handleSplashAd(Activity activity, SplashAdBean bean, final Handler handler) {
        initDownloadUtil(activity);
        try {
            Statistics.onEvent(activity, "ad_startpage_click");
            if (bean.openType == 0) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title_key", bean.name);
                intent.setData(Uri.parse(bean.url));
                activity.startActivity(intent);
            } else {
                handleDownLoad(activity, bean, handler);
            }
            Statistics_SDK.statisticsAD("splash","ziniu_" + bean.netId);
        } catch (Exception e) {

        }
    }

    /**
     * Keeps only the first Activity. Later calls with other Activities reuse the same
     * DownloadUtil.
     */
    private void initDownloadUtil(Activity activity) {
        if (mDownloadUtil == null) {
            mDownloadUtil = new DownloadUtil(activity);
        }
    }

    public void handleBannerAd(Activity activity, BannerADBean bean, final Handler handler) {
        initDownloadUtil(activity);
        try {
            Statistics.onEvent(activity, "home_banner_click");
            if (bean.openType == 0) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title_key", bean.name);
                intent.setData(Uri.parse(bean.url));
                activity.startActivity(intent);
            } else {
                handleDownLoad(activity, bean, handler);
            }
            Statistics_SDK.statisticsAD("banner","ziniu_" + bean.netId);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("HomeFragment", "handleBannerAd" + e.toString());
        }
    }

    /**
     * Checks run in order: installed means open; state 1 means send message 204 to the caller; a
     * download already handled by DownloadUtil stops here; otherwise the download metadata is
     * built. The method returns true on every path.
     */
    private boolean handleDownLoad(final Activity activity, AppInfo data, final Handler handler) {
        if (VirtualCore.get().isAppInstalled(data.packageName)) {
            openApk(activity, data, handler);
            return true;
        }
        if (data.state == 1) {
            handler.sendEmptyMessage(204);
            return true;
        }
        String appName = data.name;
        if (handerDownloadState(data, handler)) {
            return true;
        }
        // Metadata handed to the downloader along with the task. netId is turned into a string.
        JSONObject extrainfo = new JSONObject();
        try {
            extrainfo.put("show_file_dialog", "false");
            extrainfo.put("packname", data.packageName);
            extrainfo.put("name", data.name);
            extrainfo.put("downloadId", data.netId+"");
            extrainfo.put("iconurl", data.mIconUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With no local path, a download starts only when the network is usable and actionLogin(2)
        // returns false. In every other case nothing happens.
        if (TextUtils.isEmpty(data.downloadPath)) {
            if (DownloadUtil.checkNetWorkable()) {
                if (!AppShowLoginUtil.getInstance().actionLogin(2)) {
                    downloadFile(data, appName, extrainfo);
                }
            }
            return true;
        }
        int flags = 4;
        File file = new File(data.downloadPath);
        // The APK is installed from disk only when the file exists and
        // HomeFragment.getUninatllApkInfo accepts it. Otherwise it is downloaded again.
        if (file.exists() && HomeFragment.getUninatllApkInfo(activity, data.downloadPath, null, null)) {
            installSdCardApp(activity, data, flags );
        } else {
            downloadFile(data, appName, extrainfo);
        }
        return true;
    }

    /**
     * ActiveAppUtil goes first. If it launched the app from its stored intent, the normal launch
     * is skipped. Otherwise message 202 is sent, the launch intent is started, and the callback
     * gets true on success, or false plus a toast on the UI thread on failure.
     */
    private void openApk(Activity activity, AppInfo data, Handler handler) {
        if(!ActiveAppUtil.activeApp(data.packageName)){
            try {
                handler.sendEmptyMessage(202);
                String packagename = data.packageName;
                Intent intent = VirtualCore.get().getLaunchIntent(packagename, 0);
                // Registers mUiCallback on this intent, so the open state is reset to false once
                // the app appears.
                VirtualCore.get().setUiCallback(intent, mUiCallback);
                VirtualCore.get().preOpt(packagename);
                VActivityManager.get().startActivity(intent, 0);
                if (mAdOpenCallback != null) {
                    mAdOpenCallback.openState(true);
                }
            } catch (Exception e) {
                if (mAdOpenCallback != null) {
                    mAdOpenCallback.openState(false);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastN.showNormalToast(activity, "打开失败");
                    }
                });

            }
        }
    }

    /*监听应用打开界面*/
    private final VirtualCore.UiCallback mUiCallback = new VirtualCore.UiCallback() {
        @Override
        public void onAppOpened(String packageName, int userId) {

            if (mAdOpenCallback != null) {
                mAdOpenCallback.openState(false);
            }
        }
    };

    /**
     * Needs mDownloadUtil, which both public entry points create through initDownloadUtil before
     * they get here.
     */
    private boolean handerDownloadState(AppInfo data, Handler handler) {
        return mDownloadUtil.handerDownloadState(data, handler);
    }


    /**
     * Runs on a pool thread and does nothing without a callback. The open state acts as a guard:
     * if it is already true, the call clears it and returns without installing; otherwise it sets
     * it true and installs.
     */
    private void installSdCardApp(final Activity activity, final AppInfo data, final int flag) {
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                if (mAdOpenCallback != null) {
                    if (mAdOpenCallback.getOpenState()) {
                        mAdOpenCallback.openState(false);
                        return;
                    } else {
                        mAdOpenCallback.openState(true);
                    }
                    try {
                        final AppInfo info = new AppInfo();
                        info.packageName = data.packageName;
                        info.fastOpen = false;
                        // The icon is read from a file named after the package in the download
                        // directory, not from data.downloadPath.
                        info.path = getDownLoadPath(data.packageName);
                        Drawable iconDrawable = parseApkIcon(activity, info.path);
                        if (iconDrawable != null) {
                            info.icon = new AppBitmap(BytesBitmap.getBytes(getBimap(iconDrawable)));
                        }
                        info.name = data.packageName;
                        InstalledAppInfo commonAddAppInfo = VirtualCore.get().getInstalledAppInfo(data.packageName, 0);
                        if (commonAddAppInfo != null) {
                            // cloneCount becomes the number of virtual users the package is
                            // already installed for. It stays at its default when the package is
                            // not installed.
                            int[] array = commonAddAppInfo.getInstalledUsers();
                            info.cloneCount = array.length;
                        }
                        mAppManager.installPackage(info, new AppManager.InstallPackageCallback() {
                            @Override
                            public void result(boolean success) {
                                AppInstallUtil.getInstance().notifyObserver(success, info);
                            }
                        }, true,flag);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the open state is cleared and observers are told the install
                        // failed, receiving the original data.
                        mAdOpenCallback.openState(false);
                        AppInstallUtil.getInstance().notifyObserver(false, data);
                    }
                }
            }
        });
    }

    /**
     * getPackageArchiveInfo gives null for a file it cannot parse. The source directories are set
     * so that loadIcon can read resources from the archive.
     */
    public Drawable parseApkIcon(Context ctx, String apkFilePath) {
        PackageManager mPm = ctx.getPackageManager();
        PackageInfo packageInfo = mPm.getPackageArchiveInfo(apkFilePath, 0);
        if (packageInfo == null) {
            return null;
        }
        packageInfo.applicationInfo.sourceDir = apkFilePath;
        packageInfo.applicationInfo.publicSourceDir = apkFilePath;
        return packageInfo.applicationInfo.loadIcon(mPm);
    }

    public Bitmap getBimap(Drawable drawable) {
        // AppManager also draws icons that are not bitmaps, such as adaptive icons.
        return mAppManager.getBimap(drawable);
    }

    private void downloadFile(AppInfo data, String appName, JSONObject extrainfo) {
        mDownloadUtil.downloadFile(data, appName, extrainfo);
    }

    private void downloadFile(ADBean data, String appName, JSONObject extrainfo) {
        DownloadDialogHelperUtil.getInstance().enqueueTask(data.getApkUrl(), appName, false, extrainfo);
    }

    /**
     * Prefers the downloader's own directory and falls back to the saved preference path. Example:
     * a directory "dl" and package "p" give "dl" + separator + "p".
     */
    private String getDownLoadPath(String fileName) {
        String downloadpath_sd = DownloadDialogHelperUtil.getInstance().getDownloadPath();
        if (TextUtils.isEmpty(downloadpath_sd)) {
            return PreferanceUtil.getDownloadPath() + File.separator + fileName;
        }
        return  downloadpath_sd + File.separator + fileName;
    }

    /**
     * The open state is set true when a launch or install starts. It is set false when a launch
     * fails, when the app opens, or when an install fails.
     */
    public interface AdOpenCallback {

        void openState(boolean open);

        boolean getOpenState();
    }
}
