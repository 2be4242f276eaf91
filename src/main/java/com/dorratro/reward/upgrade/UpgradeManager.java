/*
 * Checks a server for a newer app version and picks one of three outcomes: install an APK already
 * on disk, download silently over Wi-Fi, or ask the user. startUpgradeAuto and startUpgradeManual
 * store the context and the mode in static fields, then send one request. Its state callback,
 * success listener and error listener all read that shared state. The manual path also shows a
 * progress dialog, which those callbacks later dismiss or mark complete. The context is cast to
 * Activity to reach the UI thread, so callers must pass an Activity.
 */
package com.dorratro.reward.upgrade;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dorratro.reward.R;
import com.dorratro.reward.dialog.DialogUtil;
import com.dorratro.reward.dialog.LYDialogListener;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.utils.InstallUtil;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.ToastN;

import org.jz.virtual.bean.AppUpItem;
import org.jz.virtual.ly.NetWorkUtils;
import org.jz.virtual.upgrade.UpgradeCallBack;
import org.jz.virtual.utils.PreferanceUtil;

/**
 * Description:升级管理
 */

public class UpgradeManager {

    public static final int AUTO = 0;
    public static final int AUTO_WIFI = 1;
    public static final int MANUAL = 2;
    private static UpgradeManager sInstance;

    /**
     * Holds the caller of the latest check. Each start call overwrites it, and every listener
     * reads it, so a second check redirects the dialogs and toasts of the first.
     */
    private static Context mContext;

    /**
     * True for automatic checks and false for manual ones. mListener reads it when the response
     * arrives to choose its branch.
     */
    private static boolean mAutoUpgrade = true;

    /**
     * Only startUpgradeManual creates this dialog. During automatic checks it may be null, and
     * dissmisDialog and setDialogCompelete then do nothing.
     */
    private UpgradeDialog mUpgradeDialog;

    private UpgradeCallBack mUpgradeCallBack = new UpgradeCallBack() {
        @Override
        public void update(int cur, int total) {

        }

        @Override
        public void error(int code) {

        }

        // HAS_NEW_VERSION saves the flag and closes the progress dialog, because mListener will
        // show the upgrade prompt. HAS_NOT_NEW_VERSION keeps the dialog open and switches it to
        // its completed state, so the user sees the result.
        @Override
        public void stateChanged(UpgradeState state) {
            switch (state) {
                case HAS_NEW_VERSION:
                    PreferanceUtil.setUpgradeFlag(true);
                    dissmisDialog();

                    Statistics.onEvent(mContext, "update_check_end", "1");
                    break;
                case HAS_NOT_NEW_VERSION:
                    PreferanceUtil.setUpgradeFlag(false);
                    setDialogCompelete();

                    Statistics.onEvent(mContext, "update_check_end", "0");
                    break;
                default:
                    break;

            }
        }
    };
    private Response.Listener<AppUpItem> mListener = new Response.Listener<AppUpItem>() {
        @Override
        public void onResponse(AppUpItem item) {
            // The dialog is closed before any checks, even when the item is null.
            dissmisDialog();
            if (item != null) {
                // Automatic path. An APK on disk that is at least as new as the server's is
                // offered for install. Otherwise, on Wi-Fi, the download starts without asking.
                // Otherwise the user is prompted, unless this is a system app, in which case
                // nothing is shown.
                if (mAutoUpgrade) {
                    //判断本地是否已经下载过最新的APK，下载了就安装
                    boolean needDownload = true;
                    if (hasDownLastApp(item)) {
                        needDownload = false;
                        DialogUtil.showUpgradeDialog(mContext, new LYDialogListener() {
                            @Override
                            public void onClick(View view) {
                                UpgradeHelper.installLocalApk(item);
                            }
                        }, item.getUpdateInfo());
                    } else if (NetWorkUtils.getInstance().isWifiAvailable(mContext)) {
                        needDownload = false;
                        UpgradeDownloader.getInstance().startUpgradeAppAutoWIFI(mContext, item);
                    }

                    //不是系统应用,显示升级提示框
                    if (needDownload && !InstallUtil.isSystemApp(mContext)) {
                        DialogUtil.showUpgradeDialog(mContext, new LYDialogListener() {
                            @Override
                            public void onClick(View view) {
                                UpgradeDownloader.getInstance().startUpgradeAppAuto(mContext, item);
                            }
                        }, item.getUpdateInfo());
                    }
                } else {
                    // The manual path always prompts. The choice between installing from disk and
                    // downloading is made at click time, so an APK that finished downloading in
                    // the meantime is used.
                    DialogUtil.showUpgradeDialog(mContext, new LYDialogListener() {
                        @Override
                        public void onClick(View view) {
                            //判断本地是否已经下载过最新的APK，下载了就安装
                            if (hasDownLastApp(item)) {
                                UpgradeHelper.installLocalApk(item);
                            } else {
                                UpgradeDownloader.getInstance().startUpgradeAppManual(mContext, item);
                            }
                        }
                    }, item.getUpdateInfo());
                }
            }
        }
    };
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A ParseError is ignored completely: no toast, and the progress dialog stays open.
            // Server, timeout and network errors show the network toast. Any other error shows the
            // generic upgrade-failure toast.
            if (!(error instanceof ParseError)) {
                dissmisDialog();
                boolean serverError = false;
                if ((error instanceof ServerError) || (error instanceof TimeoutError) ||
                        (error instanceof NetworkError)) {
                    serverError = true;
                }
                if (serverError) {
                    ToastN.showNormalToast(mContext, R.string.network_error);
                } else {
                    ToastN.showNormalToast(mContext, R.string.upgrade_error);
                }
            }
        }
    };

    /**
     * Creates the instance lazily without locking, so calls are expected from one thread.
     */
    public static UpgradeManager getInstance() {
        if (sInstance == null) {
            sInstance = new UpgradeManager();
        }
        return sInstance;
    }

    /**
     * app自动检查升级
     *
     * @param context
     */
    public void startUpgradeAuto(Context context) {
        mContext = context;
        mAutoUpgrade = true;
        // The last event argument is "0" for automatic checks and "1" for manual ones.
        NetInterfaceManager_reward.getInstance().requestAppUP(mUpgradeCallBack, mListener, mErrorListener);

        Statistics.onEvent(mContext, "update_check_start", "0");
    }

    /**
     * app手动检查升级
     *
     * @param context
     */
    public void startUpgradeManual(Context context) {
        mContext = context;
        mAutoUpgrade = false;
        NetInterfaceManager_reward.getInstance().requestAppUP(mUpgradeCallBack, mListener, mErrorListener);

        // The progress dialog is built and shown after the request has been sent, and it stays up
        // until a callback closes it.
        mUpgradeDialog = new UpgradeDialog(mContext);
        mUpgradeDialog.setTitle(R.string.upgrade_dialog_title);
        mUpgradeDialog.createDialog().show();

        Statistics.onEvent(mContext, "update_check_start", "1");
    }

    /**
     * Posts to the Activity's UI thread so it can be called from any thread. The isShowing check
     * skips a dialog that has already gone.
     */
    private void dissmisDialog() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mUpgradeDialog != null && mUpgradeDialog.isShowing()) {
                    mUpgradeDialog.dismiss();
                }
            }
        });
    }

    private void setDialogCompelete() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mUpgradeDialog != null) {
                    mUpgradeDialog.setCompeleteState();
                }
            }
        });
    }

    /**
     * Returns true only when an upgrade APK is found on disk (a nonzero version code) and the
     * server's version is not newer. Example: local 12 with server 12 gives true; local 12 with
     * server 13 gives false; local 0 means none was found and gives false.
     */
    private boolean hasDownLastApp(AppUpItem item) {
        boolean hasDown = false;
        int localUpVerCode = UpgradeHelper.searchUpgradeApk();
        if (localUpVerCode != 0) {
            int serverUpVerCode = item.getVersionCode();
            if (serverUpVerCode <= localUpVerCode) {
                hasDown = true;
            }
        }

        return hasDown;
    }
}
