/*
 * Downloads an upgrade APK on a single background thread and then either installs it at once or
 * asks the user first. The three public entry points check network availability and pass an
 * upgrade type (1, 0 or 2) to startDownLoadApp. startDownLoadApp queues downFile on the executor;
 * downFile writes the stream from getInputStreamFromURL under external storage and returns the
 * saved path or null. Types 0 and 2 go straight to UpgradeHelper.installUpgradeApk, and type 1
 * posts a confirmation dialog to the UI thread. UpgradeHelper also reuses this executor to delete
 * files.
 */
package com.dorratro.reward.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.dorratro.reward.R;
import com.dorratro.reward.dialog.DialogUtil;
import com.dorratro.reward.dialog.LYDialogListener;
import com.dorratro.reward.utils.InstallUtil;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.ToastN;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.AppUpItem;
import org.jz.virtual.ly.FileUtils;
import org.jz.virtual.ly.NetWorkUtils;
import org.jz.virtual.utils.Log;

public class UpgradeDownloader {

    private static final String TAG = "UpgradeDownloader";

    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static UpgradeDownloader sInstance;
    /**
     * A single thread, so downloads and queued deletions run one at a time in submission order.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    public static UpgradeDownloader getInstance() {
        if(sInstance == null) {
            sInstance = new UpgradeDownloader();
        }
        return sInstance;
    }

    /**
     * 网络可用时自动下载, 下载完成后弹框提示安装
     */
    public void startUpgradeAppAutoWIFI(Context context, AppUpItem appUpItem) {
        // Type 1 shows a confirmation dialog before installing; with no network, nothing happens
        // and no message is shown.
        if(NetWorkUtils.getInstance().isAvailable(context)) {
            startDownLoadApp(context, appUpItem, 1);
        }
    }

    /**
     * 任意网络下自动下载
     */
    public void startUpgradeAppAuto(Context context, AppUpItem appUpItem) {
        // Type 0 installs right after the download, without asking.
        if(NetWorkUtils.getInstance().isAvailable(context)) {
            startDownLoadApp(context, appUpItem, 0);
        }
    }

    /**
     * 主动点击升级, 则需要判断网络
     */
    public void startUpgradeAppManual(Context context, AppUpItem appUpItem) {
        // This is the only entry point that tells the user there is no network. Type 2 also
        // installs without a dialog.
        if(!NetWorkUtils.getInstance().isAvailable(context)) {
            ToastN.showNormalToast(context, R.string.no_network);
        }else {
            startDownLoadApp(context, appUpItem, 2);
        }
    }
    /**
     * The field is set when the object is built, so the null branch runs only if it was cleared.
     * UpgradeHelper queues deletions here, on the same thread as downloads.
     */
    public ExecutorService getExecutorService() {
        if(mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
        return mExecutorService;
    }

    private void startDownLoadApp(final Context context,
                                          final AppUpItem item, final int upgradeType) {

        final String apkUrl = item.getApkUrl();

        // A null or empty URL makes the call do nothing, not even the start event.
        if (!TextUtils.isEmpty(apkUrl)) {
            Statistics.onEvent(context, "update_download_start");
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {

                    // Runs on the executor thread; a null path means the download failed and ends
                    // the task.
                    final String apkFilePath = downFile(apkUrl,
                            UpgradeHelper.LYBROWSER_PARENT_PATH, UpgradeHelper.LYBROWSER_APK_NAME);
                    if (apkFilePath == null) {
                        return;
                    }
                    // For a system app, neither install path runs after the download.
                    if (!InstallUtil.isSystemApp(context)) {
                        // 手动升级和任意网络自动升级直接安装, 其余情况弹框确认
                        if (upgradeType == 2 ||
                                upgradeType == 0) {
                            UpgradeHelper.installUpgradeApk(apkFilePath, item);
                        }
                        else{
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog is posted through runOnUiThread, which requires
                                    // the context from type 1 callers to be an Activity;
                                    // installation runs from the dialog listener.
                                    DialogUtil.showUpgradeDialog(context, new LYDialogListener() {
                                        @Override
                                        public void onClick(View view) {
                                            UpgradeHelper.installUpgradeApk(apkFilePath, item);
                                        }
                                    }, item.getUpdateInfo());
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the target as external storage root, then path, then fileName. For example,
     * Reward/upgrade and reward.apk give <root>/Reward/upgrade/reward.apk. Returns the written
     * file's path, with update_download_end 1. If FileUtils yields no file, it returns null with
     * no event. If anything throws, it returns null and reports update_download_end 0.
     */
    private String downFile(String urlStr, String path, String fileName) {
        String pathName = null;
        Log.d(TAG, "downFile----path = " + path + "/n fileName = " + fileName);
        System.out.println("downFile");
        InputStream inputStream = null;
        try {
            FileUtils fileUtils = new FileUtils();
            String fillPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + path
                    + File.separator + fileName;
            // Deleting any file already at that path means the new download never starts on top of
            // an earlier one.
            if (fileUtils.isFileExist(fillPath)) {
                fileUtils.DeleteFile(new File(fillPath));
                System.out.println("exits " + fillPath);
            }
            inputStream = getInputStreamFromURL(urlStr);
            System.out.println("inpustStream:" + inputStream);
            File resultFile = fileUtils.write2SDFromInput(path,
                    fileName, inputStream);
            if (resultFile == null) {
                return pathName;
            }
            pathName = resultFile.getPath();
            Statistics.onEvent(SpaceApp.getInstance(), "update_download_end", "1");
        } catch (Exception e) {
            e.printStackTrace();
            //当下载失败时, 打点
            Statistics.onEvent(SpaceApp.getInstance(), "update_download_end", "0");
        } finally {
            // The stream is closed on every exit, including the early return when no file was
            // written.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return pathName;

    }

    /**
     * Opens a connection with default settings and returns its input stream, or null when the URL
     * is malformed or an I/O error occurs.
     */
    public static InputStream getInputStreamFromURL(String urlStr) {
        HttpURLConnection urlConn = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            inputStream = urlConn.getInputStream();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }
}
