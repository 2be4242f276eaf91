/*
 * Shows one custom-layout status-bar notification for each download and keeps it in step with that
 * download's progress. The public async methods queue work on one background thread. Each pass
 * lazily sets up two caches and the system NotificationManager, then builds, refreshes or cancels
 * notifications. Each download id keys one cached RemoteViews and one Notification, which later
 * updates reuse and change in place. An update only refreshes progress, size and speed, so the
 * title, icons and flags come from the earlier create for that id. Deletion cancels the posted
 * notification and drops both cache entries.
 */
package org.jz.virtual.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.jzsdk.R;
import com.lorlenix.download.core.DownloadInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.utils.IconUtils;
import org.jz.virtual.utils.Log;

/**
 * Eagerly created singleton; callers reach it through getInstance().
 */
public class DownloadNotifiUtil {
    private static final String TAG = "GNDOWNLOAD";

    /**
     * Keyed by String.valueOf(downloadId), so every refresh of a download edits the same
     * RemoteViews instead of inflating a new one.
     */
    private HashMap<String, RemoteViews> mRemoteViewsMap;
    /**
     * Same key as mRemoteViewsMap; the Notification is created once per download and then has its
     * fields overwritten on each create or update.
     */
    private HashMap<String, Notification> mNotifiMap;
    /**
     * Fetched from the application context on first init() and kept for the life of the singleton.
     */
    private NotificationManager mNotificationMgr;

    private static DownloadNotifiUtil mHelper = new DownloadNotifiUtil();
    /**
     * A single worker runs the queued create, update and delete tasks one at a time, in submission
     * order, so these tasks never touch the maps concurrently.
     */
    private static ExecutorService mThreadPool = Executors
            .newSingleThreadExecutor();

    public static DownloadNotifiUtil getInstance() {
        return mHelper;
    }

    private DownloadNotifiUtil() {
    }

    /**
     * Returns at once; the list is read later on the worker thread, so the caller should not
     * change it after passing it in.
     */
    public void asyncCreateDownloadNotifications(
            final List<DownloadInfo> changedInfos) {
        Runnable create = new Runnable() {
            @Override
            public void run() {
                createDownloadNotifications(changedInfos);
            }
        };
        mThreadPool.execute(create);
    }

    public void asyncUpdateDownloadNotifications(
            final List<DownloadInfo> changedInfos) {
        Runnable update = new Runnable() {
            @Override
            public void run() {
                updateDownloadNotifications(changedInfos);
            }
        };
        mThreadPool.execute(update);
    }

    public void asyncDeleteDownloadNotifications(
            final List<DownloadInfo> deleteInfos) {
        Runnable delete = new Runnable() {
            @Override
            public void run() {
                deleteDownloadNotifications(deleteInfos);
            }

        };
        mThreadPool.execute(delete);
    }

    /**
     * init() runs first because the caches and manager are created lazily and are null until then.
     */
    private void createDownloadNotifications(List<DownloadInfo> changedInfos) {
        init();
        for (DownloadInfo info : changedInfos) {
           createNotification(info);
        }
    }

    private void updateDownloadNotifications(List<DownloadInfo> changedInfos) {
        init();
        for (DownloadInfo info : changedInfos) {
           updateNotification(info);
        }
    }

    /**
     * Unlike the two private passes, this is public and runs directly on the caller's thread when
     * not reached through asyncDeleteDownloadNotifications.
     */
    public void deleteDownloadNotifications(List<DownloadInfo> deleteInfos) {
        init();
        for (DownloadInfo info : deleteInfos) {
            deleteDownloadNotification(info);
        }
    }

    /**
     * All three must be ready before getRemoteViews, getNotifi or notifyNotification run; each
     * init step is a no-op once its field is set.
     */
    private void init() {
        initRemoteViewsMap();
        initNotifiMap();
        initNotifiMgr();
    }

    private void initRemoteViewsMap() {
        if (mRemoteViewsMap == null) {
            mRemoteViewsMap = new HashMap<String, RemoteViews>();
        }
    }

    private void initNotifiMap() {
        if (mNotifiMap == null) {
            mNotifiMap = new HashMap<String, Notification>();
        }
    }

    private void initNotifiMgr() {
        if (mNotificationMgr == null) {
            mNotificationMgr = (NotificationManager) SpaceApp.getInstance()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    // remote view notification
    private void createNotification(DownloadInfo info) {
        // Every view and field is set before setRemoteViews attaches the views and
        // notifyNotification posts them, so the first post already shows the full layout.
        RemoteViews remoteViews = getRemoteViews(info);
        Notification notifi = getNotifi(info);
        setIcon(info, remoteViews);
        setTitle(info, remoteViews);
        setProgress(info, remoteViews);
        setFileSizeAndCacheSize(info, remoteViews);
        setSpeed(info, remoteViews);
        setStatus(info, remoteViews);
        setTickerIcon(notifi);
        setFlags(info, notifi);
        setOnClick(info, remoteViews);
        setContentInent(info, notifi);
        setRemoteViews(notifi, remoteViews);
        notifyNotification(info, notifi);
    }

    /**
     * Get remoteViews, if no exist, create a new one.
     * 
     * @param info
     * @return
     */
    private RemoteViews getRemoteViews(DownloadInfo info) {
        // A cache hit returns the RemoteViews left by an earlier create or update, with its title
        // and icons still set.
        RemoteViews remoteViews = mRemoteViewsMap.get(String.valueOf(info.getDownId()));
        if (remoteViews != null) {
            return remoteViews;
        } else {
            remoteViews = new RemoteViews(
                    SpaceApp.getInstance()
                            .getPackageName(), R.layout.download_notification_main);
            mRemoteViewsMap.put(
                    String.valueOf(info.getDownId()), remoteViews);
            return remoteViews;
        }
    }

    @SuppressWarnings("deprecation")
    private Notification getNotifi(DownloadInfo info) {
        Notification notifi = mNotifiMap.get(String.valueOf(info.getDownId()));
        if (notifi == null) {
            // The builder's small icon is later overwritten by setTickerIcon, and the flags,
            // content intent and content view are replaced on each create.
            notifi = new Notification.Builder(
                    SpaceApp.getInstance()
                            .getApplicationContext())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setFullScreenIntent(null, true)
                    .getNotification();
            mNotifiMap.put(
                    String.valueOf(info.getDownId()), notifi);
        }
        return notifi;
    }

    @SuppressWarnings("deprecation")
    private void updateNotification(DownloadInfo info) {
        // Only the changing parts are rewritten; the reposted notification keeps the title, icons
        // and flags set when it was created.
        RemoteViews remoteViews = getRemoteViews(info);
        Notification notifi = getNotifi(info);
        setProgress(info, remoteViews);
        setFileSizeAndCacheSize(info, remoteViews);
        setSpeed(info, remoteViews);
        setRemoteViews(notifi, remoteViews);
        notifyNotification(info, notifi);
    }

    private void setIcon(DownloadInfo info, final RemoteViews remoteViews) {
        // Fallback icon used only when the download has no "iconurl" extra.
        final int iconId = R.drawable.file_icon_apk;
        String url = info.getStringExtra("iconurl");        
        if(!TextUtils.isEmpty(url)){
            // The image loads asynchronously, so this call returns and the notification is posted
            // before the bitmap arrives.
            ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {			
    			@Override
    			public void onLoadingStarted(String imageUri, View view) {}				
    			@Override
    			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}				
    			@Override
    			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    			     // The bitmap goes into the cached RemoteViews, so it appears when that
    			     // notification is next posted, for example by the next progress update; any
    			     // formatting error is ignored and the previous icon stays.
    			     try {
    			    	Bitmap fitIcon = IconUtils.formatIconBitmap(loadedImage);
    					remoteViews.setImageViewBitmap(R.id.icon_left, fitIcon);
                    } catch (Exception e) {
    				}
    				
    			}			
    			@Override
    			public void onLoadingCancelled(String imageUri, View view) {}
           });
       }else{				
		   remoteViews.setImageViewResource(R.id.icon_left, iconId);
	   }
    }

    @SuppressWarnings("deprecation")
    private void setTitle(DownloadInfo info, RemoteViews view) {
        view.setTextViewText(R.id.file_name, info.getTitle());
    }

    private void setProgress(DownloadInfo info, RemoteViews view) {
        // When the total is invalid the bar is left untouched, keeping whatever it showed before
        // instead of being given a bad maximum.
        if (!DownloadActivityUtil.getInstance().isTotalInvalid(info)) {
            view.setProgressBar(R.id.file_progress,
                    info.getTotal(), info.getProgress(), false);
        }
    }

    private void setFileSizeAndCacheSize(DownloadInfo info, RemoteViews view) {
        // status 8: download finished
        if (info.getStatus() == 8) {
            String success = DownloadActivityUtil.getInstance().getResources()
                    .getString(R.string.download_notifi_successful);
            view.setTextViewText(R.id.file_size, success);
        } else {
            Resources res = DownloadActivityUtil.getInstance().getResources();
            String total = DownloadUtils.formatSize(info.getTotal());
            // An invalid total is shown as the "unknown size" text instead of its formatted value.
            if (DownloadActivityUtil.getInstance().isTotalInvalid(info)) {
                total = res.getString(R.string.download_unknown_total_size);
            }
            String cached = DownloadUtils.formatSize(info.getProgress());
            // Fills the progress template with the downloaded and total sizes, for example "1.5M"
            // of "10.0M" for progress 1572864 and total 10485760.
            String fileSizeAndCacheSize = res.getString(
                    R.string.download_progress, cached, total);
            view.setTextViewText(R.id.file_size, fileSizeAndCacheSize);
        }
    }

    private void setSpeed(DownloadInfo info, RemoteViews view) {
        // A finished download shows no speed text.
        if (info.getStatus() == 8) {
            view.setTextViewText(R.id.file_speed, null);
        } else {
            view.setTextViewText(R.id.file_speed, DownloadActivityUtil
                    .getInstance().getSpeedText(info));
        }
    }

    private void setStatus(DownloadInfo info, RemoteViews view) {
        int image = DownloadActivityUtil.getInstance().getImage(info,
                DownloadActivityUtil.getInstance().getNotifiImagesMap());
        // A result of -2 from getImage means no status image; a transparent resource clears the
        // right-hand icon.
        if (image == -2) {
            view.setImageViewResource(R.id.icon_right,
                    android.R.color.transparent);
        } else {
            view.setImageViewResource(R.id.icon_right, image);
        }
    }

    private void setTickerIcon(Notification notifi) {
        // Sets the status-bar icon directly on the Notification, replacing the builder's
        // ic_launcher.
        notifi.icon = R.drawable.default_app_icon;
    }

    private void setFlags(DownloadInfo info, Notification notifi) {
        // The flag depends on the download status at create time; updates do not recompute it.
        notifi.flags = getDownloadNotificationFlags(info);
    }

    private void setOnClick(DownloadInfo info, RemoteViews view) {

    }

    private void setContentInent(DownloadInfo info, Notification notifi) {
    	Log.v("notifilog","setContentInent");
        Intent intent = new Intent();
        notifi.contentIntent = null;
    }

    private void setRemoteViews(Notification notifi, RemoteViews view) {
        // Attaching the views here is what makes the notification use the custom layout.
        notifi.contentView = view;
    }

    private void notifyNotification(DownloadInfo info, Notification notifi) {
        // The same id is used by deleteDownloadNotification, so cancel finds the notification
        // posted here.
        int notifiId = downloadId2NotificationId(info.getDownId());
        try {
            // A failure to post is swallowed, so one bad notification does not stop the rest of
            // the batch.
            mNotificationMgr.notify(notifiId, notifi);
        } catch (Exception e) {
        }
    }

    private int downloadId2NotificationId(int downloadId) {
        // Shifts ids by 100, so download 5 is shown as notification 105.
        return downloadId + 100;
    }

    private int notification2DownloadId(int notificationId) {
        return notificationId - 100;
    }

    private int getDownloadNotificationFlags(DownloadInfo info) {
        // Every status except 2 ends up with FLAG_AUTO_CANCEL, so a tap dismisses it; status 2
        // gets FLAG_NO_CLEAR, so it survives "clear all". For example, status 4 yields
        // FLAG_AUTO_CANCEL.
        int flag = Notification.FLAG_AUTO_CANCEL;
        switch (info.getStatus()) {
        case 1:
        case 4:
        case 8:
        case 16:
            flag = Notification.FLAG_AUTO_CANCEL;
            break;
        case 2:
            flag = Notification.FLAG_NO_CLEAR; 
            break;
        default:
            break;
        }
        return flag;
    }

    /**
     * Deletes the notification of the given download, if not exist, just ignore it.
     * 
     * @param info
     */
    private void deleteDownloadNotification(DownloadInfo info) {
        // Cancels the posted notification before dropping the cached objects; cancelling an id
        // that was never posted has no effect.
        int notifiId = downloadId2NotificationId(info.getDownId());
        mNotificationMgr.cancel(notifiId);

        int downloadId = info.getDownId();
        String downIds = String.valueOf(downloadId);
        mRemoteViewsMap.remove(downIds);
        mNotifiMap.remove(downIds);
    }

    /**
     * Drops only the cached views and notification and runs on the caller's thread; any posted
     * notification stays visible, and the null checks cover the case where no pass has run init()
     * yet.
     */
    public void removeRemoteViewsAndNotifi(List<DownloadInfo> infos) {
        for (DownloadInfo info : infos) {
            int downloadId = info.getDownId();
            String ids = String.valueOf(downloadId);
            if (mRemoteViewsMap != null && mRemoteViewsMap.containsKey(ids)) {
                mRemoteViewsMap.remove(ids);

            }
            if (mNotifiMap != null && mNotifiMap.containsKey(ids)) {
                mNotifiMap.remove(ids);
            }
        }
    }
}
