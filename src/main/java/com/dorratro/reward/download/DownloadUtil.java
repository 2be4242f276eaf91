/*
 * Starts and controls app downloads and keeps the app records in the local database in step with
 * them. Both download methods hand the URL to a shared queue helper and store the returned task id
 * in the app's downloadPath. downloadFile also logs an event, shows a toast and inserts the app
 * only when its package is new. handerDownloadState reads the current download status and pauses,
 * resumes or restarts the task. Each of those actions is gated by checkNetWorkable and followed by
 * a message to the caller's handler.
 */
package com.dorratro.reward.download;

import android.content.Context;
import android.os.Handler;

import com.lorlenix.download.manager.DownloadMgr;
import com.dorratro.reward.BaseApplicationLike;
import com.dorratro.reward.R;
import com.dorratro.reward.db.AppInfoDBManager;
import com.dorratro.reward.utils.AppInstallUtil;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.ToastN;

import java.util.List;

import org.json.JSONObject;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.download.DownloadDialogHelperUtil;
import org.jz.virtual.ly.NetWorkUtils;
import org.jz.virtual.utils.PreferanceUtil;

public class DownloadUtil {
    private Context mContext;

    public DownloadUtil(Context context){
        mContext = context;
    }

    /**
     * Unlike downloadFile, this updates an existing record and skips the toast, the statistics
     * event and the display-priority step.
     */
    public void mainDownloadFile(AppInfo appinfo, String el, JSONObject sb) {
        String taskId = DownloadDialogHelperUtil.getInstance().enqueueTask(appinfo.downloadUrl, el, false, sb);
        appinfo.downloadPath = taskId;
        AppInfoDBManager.getInstance().update(appinfo);
    }
    public void downloadFile(AppInfo appInfo, String el, JSONObject sb) {
        Statistics.onEvent(mContext,"app_download_start");
        ToastN.getInstance().showNormalToast(mContext, R.string.dialog_download_toast);
        String taskId = DownloadDialogHelperUtil.getInstance().enqueueTask(appInfo.downloadUrl, el, false, sb);
        appInfo.downloadPath = taskId;
        // Reads the stored display priority, tags the app with it and writes the same value back
        // to preferences.
        int priority = PreferanceUtil.getAutoDisplayPriority();
        appInfo.mDisplayPriority = priority;
        PreferanceUtil.saveAutoDisplayPriority(priority);
        appInfo.sourceType = 2;

        // Inserts the app only when no row has its package name, so a repeat download of a known
        // app does not create a second row. In that case the new task id is not written to the
        // database either.
        List<AppInfo> temp = AppInfoDBManager.getInstance().selectByPackName(appInfo.packageName);
        if(temp.size() == 0){
            AppInfoDBManager.getInstance().insert(appInfo);
            AppInstallUtil.getInstance().addItem(appInfo);
        }
    }


    /**
     * Returns true whenever downloadInfo exists and its status is 1, 2, 4 or 16, even when no
     * network means nothing was done, so the caller treats the click as handled. Any other status,
     * or a null downloadInfo, returns false and leaves the case to the caller.
     */
    public boolean handerDownloadState(AppInfo appInfo, Handler mHandler) {
        boolean flag = true;
        if (appInfo.downloadInfo != null) {
            if (appInfo.downloadInfo.getStatus() == 2
                    || appInfo.downloadInfo.getStatus() == 1) {//pause
                if(!checkNetWorkable()){
                    return flag;
                }
                DownloadMgr.getInstance().pauseTask(appInfo.downloadInfo.getDownId(), 20001);
                // Message 8888 tells the caller's handler that the task state changed; it is sent
                // only after an action actually ran.
                mHandler.sendEmptyMessage(8888);
                //statistics
                Statistics.onEvent(mContext,"app_download_pause");
                return flag;
            } else if (appInfo.downloadInfo.getStatus() == 4) {//goon
                if(checkNetWorkable()){
                    DownloadMgr.getInstance().startTask(appInfo.downloadInfo.getDownId());
                    mHandler.sendEmptyMessage(8888);
                    //statistics
                    Statistics.onEvent(mContext,"app_download_continue");
                }
                return flag;
            } else if (appInfo.downloadInfo.getStatus() == 16){//reDownload
                if(!checkNetWorkable()){
                    return flag;
                }
                DownloadMgr.getInstance().reDownload(appInfo.downloadInfo.getDownId());
                mHandler.sendEmptyMessage(8888);
                //statistics
                Statistics.onEvent(mContext,"app_download_restart");
                return flag;
            }
        }
        return  false;
    }
    /**
     * Uses the application instance rather than an activity context, so it can be called
     * statically; it shows a no-network toast before returning false.
     */
    public static boolean checkNetWorkable(){
        if(!NetWorkUtils.getInstance().isAvailable(BaseApplicationLike.getInstance())){
            ToastN.showNormalToast(BaseApplicationLike.getInstance(), R.string.no_net_title);
            return false;
        }
        return true;
    }
}
