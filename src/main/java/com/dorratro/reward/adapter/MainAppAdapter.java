/*
 * Runs the home grid of apps as a RecyclerView adapter that shows download, install and uninstall
 * progress on each icon. Download callbacks arrive through mObserver. It matches each DownloadInfo
 * to grid items by comparing its "downloadId" extra with the item's netId, stores it on the item
 * and asks the host handler to redraw that row. onBind and setProgressBar then turn the item's
 * downloadInfo and state into the title, progress ring and state icon. A finished download queues
 * an InstallTask on HomeActivity.taskQueue, whose callback records the result in the item's state
 * and sends UPDATA to the same handler. Drag moves reorder mDatas and hand display priorities
 * along, while the delete button uninstalls the app, clears its records and files, and drops the
 * item.
 */
package com.dorratro.reward.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.lorlenix.download.manager.IDownloadObserver;
import com.lody.virtual.client.core.VirtualCore;
import com.dorratro.reward.R;
import com.dorratro.reward.activity.HomeActivity;
import com.dorratro.reward.adapter.utils.IconUtil;
import com.dorratro.reward.db.AppInfoDBManager;
import com.dorratro.reward.dialog.DialogUtil;
import com.dorratro.reward.dialog.LYDialogListener;
import com.dorratro.reward.task.BasicTask;
import com.dorratro.reward.utils.AppDeleteUtil;
import com.dorratro.reward.utils.AppInstallUtil;
import com.dorratro.reward.utils.DeleteDownloadFileUtil;
import com.dorratro.reward.utils.HomeAppInfoComparator;
import com.dorratro.reward.utils.LYImageLoader;
import com.dorratro.reward.utils.StarIconUtil;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.Statistics_SDK;
import com.dorratro.reward.utils.UserUtil;
import com.dorratro.reward.views.RoundProgressBar;
import com.dorratro.reward.views.drag.AppIconWithDeleteBtn;
import com.dorratro.reward.views.drag.BaseRecyclerAdapter;
import com.dorratro.reward.views.drag.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.download.DownloadNotifiUtil;
import org.jz.virtual.manager.AppManager;
import org.jz.virtual.utils.ThreadPoolUtil;

public class MainAppAdapter extends BaseRecyclerAdapter<AppInfo> {
    /**
     * Message codes sent to the handler given to the constructor: UPDATA follows an install result
     * or a deletion, and UPDATA_ITEM carries one row's adapter position in arg1.
     */
    public static final int UPDATA = 8888;
    public static final int UPDATA_ITEM = 8889;
    public static final int UPDATA_REFRESH = 8890;
    private static final String TAG = "MainAppAdapter";
    /**
     * Shared across adapters: set to the item whose install is running when an InstallTask starts,
     * and set back to null in that install's result callback.
     */
    public static AppInfo installingAppInfo = null;
    /**
     * Supplied by the caller; every row redraw and UPDATA message from this adapter goes through
     * it, so the download callbacks never touch the RecyclerView directly.
     */
    private Handler mHandler;
    private Context mContext;
    private AppManager mAppManager = new AppManager();
    private HomeAppInfoComparator appInfoComparator = new HomeAppInfoComparator();
    private Animation shake;
    /**
     * True while the grid is being dragged or is settling; onProgressChange drops every callback
     * while it is set, including the notification updates.
     */
    private boolean isRecyclerViewScrollTag = false;
    /**
     * Starts true and is cleared after the first progress callback that is handled, so
     * notifications are created from onProgressChange at most once per adapter.
     */
    private boolean createNotificationsTag = true;
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // 0 is RecyclerView's idle scroll state; any other state counts as scrolling.
            if (newState == 0) {
                isRecyclerViewScrollTag = false;
            } else {
                isRecyclerViewScrollTag = true;
            }

        }

    };
    /**
     * Every change is first passed to DownloadNotifiUtil and only then matched against mDatas, so
     * notifications stay current even when the grid has no items.
     */
    public IDownloadObserver mObserver = new IDownloadObserver() {

        @Override
        public void onStatusChange(final List<DownloadInfo> list) {

            DownloadNotifiUtil.getInstance().asyncCreateDownloadNotifications(list);
            // The update request is posted on mHandler 100 ms after the create request, so
            // creating and updating are not asked for at the same moment.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DownloadNotifiUtil.getInstance().asyncUpdateDownloadNotifications(list);
                }
            }, 100);
            // Notifications for downloads that reached status 8 in this batch are removed here,
            // before the grid is examined.
            List<DownloadInfo> completeDownloadList = completeDownloadNow(list);
            DownloadNotifiUtil.getInstance().removeRemoteViewsAndNotifi(completeDownloadList);
            // Everything below matches items in mDatas, so with no items only the notification
            // work above is done.
            if (mDatas == null || mDatas.size() == 0) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                DownloadInfo info = list.get(i);
                final DownloadInfo downloadInfo = info;
                Log.v("dev_user", "onStatusChange" + info.getTitle() + "info status = " + info.getStatus() + "list.size = " + list.size());
                final String downloadid = info.getStringExtra("downloadId");
                // Both handlers receive every info; each one acts only on its own statuses and
                // ignores the rest.
                handlerPendingPaused(info, downloadid);
                handlerSuccessful(downloadInfo, downloadid);
            }
        }

        private void handlerSuccessful(final DownloadInfo info, final String downloadid) {
            // Status 8 is the case the logs below call successful, and status 16 the one they call
            // failed.
            if (info.getStatus() == 8) {
                // On success the item scan and the install queueing run on mHandler, and the
                // reports run on the thread pool. The grid is redrawn only through the handler
                // message sent by notifyItemAppInfo.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This loop runs later on mHandler's thread, so it sees mDatas as it is
                        // then, not as it was when the callback arrived.
                        for (int j = 0; j < mDatas.size(); j++) {
                            AppInfo item = mDatas.get(j);
                            Log.v("MainAppAdapter", "onStatusChange STATUS_SUCCESSFUL downloadInfo = " + downloadid + " item.netId = " + item.netId);
                            // An empty id matches nothing. Otherwise it is parsed as an int, and
                            // every item whose netId equals it is updated, not just the first one.
                            if (TextUtils.isEmpty(downloadid)) {
                            } else {
                                if (item.netId == (Integer.parseInt(downloadid))) {
                                    Log.v("MainAppAdapter", "onStatusChange STATUS_SUCCESSFUL" + " downloadInfo = " + downloadid);
                                    item.downloadInfo = info;
                                    item.state = 4;

                                    // Building the InstallTask sets state to 1 at once, replacing
                                    // the 4 set just above, so the row shows the installing text
                                    // when notifyItemAppInfo's redraw rebinds it.
                                    installApkInSDcard(item, 4);
                                    notifyItemAppInfo(j);
                                    ThreadPoolUtil.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            UserUtil.getInstance().postAppDownload(item.grade, item.packageName, item.name);
                                            //统计app 下载完成
                                            Statistics_SDK.statisticsDownload(item.packageName);
                                        }
                                    });
                                }
                            }

                        }

                    }
                });
                // This event is sent when the task is posted, before the scan has matched any
                // item.
                Statistics.onEvent(mContext, "app_download_end", "1");
            } else if (info.getStatus() == 16) {
                // Unlike the success branch, the failure scan runs right away on the callback's
                // thread. Keeping info on the item lets setProgressBar show the download_fail
                // text.
                for (int j = 0; j < mDatas.size(); j++) {
                    AppInfo item = mDatas.get(j);
                    if (TextUtils.isEmpty(downloadid)) {
                    } else {
                        if (item.netId == (Integer.parseInt(downloadid))) {
                            Log.v("MainAppAdapter", "onStatusChange STATUS_FAILED downloadInfo = " + downloadid + item.name);
                            item.downloadInfo = info;
                            item.state = 4;
                            notifyItemAppInfo(j);
                        }
                    }
                }
                // The download-end event records "0" for failure, against "1" in the success
                // branch.
                Statistics.onEvent(mContext, "app_download_end", "0");
            }
        }

        private void handlerPendingPaused(final DownloadInfo info, final String downloadid) {
            // For statuses 1 and 4 only the stored DownloadInfo changes, and state is left alone;
            // setProgressBar then shows the waiting or paused text from the status.
            if (info.getStatus() == 1 || info.getStatus() == 4) {
                for (int j = 0; j < mDatas.size(); j++) {
                    AppInfo item = mDatas.get(j);
                    if (TextUtils.isEmpty(downloadid)) {
                    } else {
                        if (item.netId == (Integer.parseInt(downloadid))) {
                            item.downloadInfo = info;
                            notifyItemAppInfo(j);
                        }
                    }
                }
            }
        }

        @Override
        public void onProgressChange(final List<DownloadInfo> list) {
            Log.v("MainAppAdapter", MainAppAdapter.this + "#onProgressChange" + list.get(0).getTitle() + list.get(0).getStatus());
            if (!isRecyclerViewScrollTag) {
                if (createNotificationsTag) {
                    DownloadNotifiUtil.getInstance().asyncCreateDownloadNotifications(list);
                    createNotificationsTag = false;
                }
                DownloadNotifiUtil.getInstance().asyncUpdateDownloadNotifications(list);
                if (mDatas == null || mDatas.size() == 0) {
                    return;
                }
                // In edit mode no item receives the new DownloadInfo, so rows keep the progress
                // from their last callback until a later one arrives outside edit mode.
                if (!isEditMode()) {
                    for (int i = 0; i < list.size(); i++) {
                        DownloadInfo info = list.get(i);
                        // Only status 2 moves the progress ring here. Other statuses reach the
                        // rows through onStatusChange.
                        if (info.getStatus() == 2) {
                            final String downloadid = info.getStringExtra("downloadId");
                            for (int j = 0; j < mDatas.size(); j++) {
                                AppInfo item = mDatas.get(j);
                                if (!TextUtils.isEmpty(downloadid)) {
                                    if (item.netId == (Integer.parseInt(downloadid))) {
                                        Log.v("MainAppAdapter", "downloadid = " + downloadid + "item.id = " + item.netId);
                                        item.downloadInfo = info;
                                        notifyItemAppInfo(j);
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }

        @Override
        public void onDelete(List<DownloadInfo> list) {
            DownloadNotifiUtil.getInstance().asyncDeleteDownloadNotifications(list);
        }

    };

    /**
     * Registers the scroll listener that gates progress updates, and loads the shake animation
     * once so every edit-mode icon shares the same instance.
     */
    public MainAppAdapter(RecyclerView recyclerView, Context context, OnStartDragListener dragStartListener, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        this.mDragStartListener = dragStartListener;
        mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(mScrollListener);
        shake = AnimationUtils.loadAnimation(this.mContext, R.anim.shake);
    }

    /**
     * Adapter positions are one higher than mDatas indices, as onItemMove also assumes: index 0 is
     * sent as arg1 = 1. In edit mode no message is sent at all, so the shaking icons are not
     * rebound.
     */
    private void notifyItemAppInfo(int j) {
        if (!isEditMode()) {
            Message message = new Message();
            message.what = MainAppAdapter.UPDATA_ITEM;
            message.arg1 = j + 1;
            mHandler.sendMessage(message);//通知activity数据集合有变化
        }
    }

    /**
     * Only queues the task; it runs wherever HomeActivity.taskQueue is consumed, not in this
     * adapter.
     */
    public void installApkInSDcard(AppInfo item, int flags) {

        HomeActivity.taskQueue.add(new InstallTask(mHandler, item, flags));
    }

    /**
     * Picks the infos with status 8 from one callback batch, keeping their order; an empty batch
     * gives an empty list.
     */
    private List<DownloadInfo> completeDownloadNow(List<DownloadInfo> changedInfos) {
        List<DownloadInfo> completeDownloadList = new ArrayList<>();
        for (DownloadInfo info : changedInfos) {
            if (info.getStatus() == 8) {
                completeDownloadList.add(info);
            }
        }
        return completeDownloadList;
    }

    private List<DownloadInfo> downloadingNow(List<DownloadInfo> changedInfos) {
        List<DownloadInfo> downloadingList = new ArrayList<>();
        for (DownloadInfo info : changedInfos) {
            // The double negation keeps infos whose status is 2 or 4. For example, statuses [2, 8,
            // 4] give the first and third infos.
            if (!(info.getStatus() != 2 && info.getStatus() != 4)) {
                downloadingList.add(info);
            }
        }
        return downloadingList;
    }

    /**
     * 执行app安装的任务
     */
    class InstallTask extends BasicTask {
        private AppInfo item;
        private int mFlag;
        private Handler sHandler;

        /**
         * State becomes 1 here, before the task is queued, so the row already reads as installing
         * while the task waits its turn.
         */
        public InstallTask(Handler handler, AppInfo appInfo, int flags) {
            super();
            sHandler = handler;
            this.item = appInfo;
            mFlag = flags;
            this.item.state = 1;//正在安装
        }

        @Override
        public void run() {
            try {
                // Set before the reports and the install call, so other code can see which item is
                // in progress for the whole install.
                installingAppInfo = item;
                //应用安装开始
                Statistics.onEvent(mContext, "app_instart_start");
                //统计应用安装
                Statistics_SDK.statisticsInstall(installingAppInfo.packageName);
                // The outcome comes only through the callback below; this method adds nothing to
                // the item's state except through it.
                mAppManager.installPackage(item, new AppManager.InstallPackageCallback() {

                    @Override
                    public void result(boolean success) {
                        Log.v("MainAppAdapter", "MainAdapter installTask result" + success);
                        if (success) {
                            // After a successful install the finished download task is deleted
                            // through DownloadMgr. Items without downloadInfo skip this step.
                            if (item.downloadInfo != null) {
                                //安装成功删除文件
                                DownloadMgr.getInstance().deleteTask(item.downloadInfo.getDownId(), true);
                            }
                            item.state = 3;//成功
                        } else {
                            item.state = 5;//失败
                        }
                        // UPDATA is sent before the observers are told, so the host can redraw
                        // with state 3 or 5 already set.
                        sHandler.sendEmptyMessage(MainAppAdapter.UPDATA);
                        AppInstallUtil.getInstance().notifyObserver(success, item);


                        installingAppInfo = null;
                        //应用安装结束
                        Statistics.onEvent(mContext, "app_instart_end", "1");
                    }
                }, true, mFlag);
            } catch (Exception e) {
                Log.v("MainAppAdapter", "installPackage Exception e = " + e);

                //应用安装结束
                Statistics.onEvent(mContext, "app_instart_end", "0");
            }
        }

    }

    /**
     * 在这里创建我们每一项的ViewHolder，及参与绑定数据的Item View
     */
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated with the parent's context and attachToRoot false, as RecyclerView requires; the
        // ViewHolder looks up all child views once.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
        return new ViewHolder(layout);
    }

    /**
     * 绑定View
     */
    @Override
    public void onBind(final RecyclerView.ViewHolder holder, int realPosition, final AppInfo data) {
        // Holders of any other type, created by the base adapter, are left untouched here.
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            IconUtil.setMainIcon(viewHolder, data);
            // Only items with mDeleteble equal to 1 show the delete button in edit mode; the
            // others fall through to the normal progress display.
            if (isEditMode() && data.mDeleteble == 1) {

                viewHolder.mImage.showDeleteBtn();

                //显示应用的信息
                viewHolder.mDownLoadProgressBar.setVisibility(View.GONE);
                viewHolder.progress_round.setVisibility(View.GONE);
                viewHolder.mTitleText.setText(data.name);
                viewHolder.mTitleText.setTextColor(mContext.getResources().getColor(R.color.sub_text_color));
                viewHolder.grade.setVisibility(View.VISIBLE);
                viewHolder.mState.setVisibility(View.GONE);

                viewHolder.mImage.startAnimation(shake);

            } else {
                // Recycled holders may still carry the shake animation and delete button from edit
                // mode, so both are cleared before the normal display is set.
                viewHolder.mImage.clearAnimation();
                viewHolder.mImage.hideDeleteBtn();
                setProgressBar(viewHolder, data);
            }
            // A new listener is made on every bind, so the delete button always refers to the item
            // now bound to this holder.
            viewHolder.mImage.setDeleteBtnListener(new DeleteOnClickListener(data));
            // The star image comes from the item's grade in both modes.
            String starUrl = StarIconUtil.getInstance().getSlopeStarUrl(data.grade);

            LYImageLoader.getInstance(mContext)
                    .displayCornerImage(starUrl, viewHolder.grade);
        }
    }

    private void setProgressBar(ViewHolder viewHolder, AppInfo data) {
        // With no DownloadInfo, only state decides the title: 1 shows installing, 5 shows
        // install_fail, and anything else shows the app name.
        if (data.downloadInfo == null) {//安装中或者是离线应用
            viewHolder.mDownLoadProgressBar.setVisibility(View.GONE);
            viewHolder.progress_round.setVisibility(View.GONE);
            viewHolder.mState.setVisibility(View.GONE);
            viewHolder.grade.setVisibility(View.VISIBLE);
            if (data.state == 1) {
                viewHolder.mTitleText.setText(R.string.installing);
                viewHolder.mTitleText.setTextColor(mContext.getResources().getColor(R.color.title_sub_color));
            } else if (data.state == 5) {

                viewHolder.mTitleText.setText(R.string.install_fail);
                viewHolder.mTitleText.setTextColor(mContext.getResources().getColor(R.color.title_sub_color));
            } else {
                viewHolder.mTitleText.setText(data.name);
                viewHolder.mTitleText.setTextColor(mContext.getResources().getColor(R.color.sub_text_color));
            }
            return;
        }
        //如果判断已安装
        if (mAppManager.isAppInstalled(data.packageName)) {
            viewHolder.mTitleText.setText(data.name);
            viewHolder.mState.setVisibility(View.GONE);
            viewHolder.progress_round.setVisibility(View.GONE);

            viewHolder.mDownLoadProgressBar.setVisibility(View.GONE);
            viewHolder.progress_round.setVisibility(View.GONE);
            viewHolder.grade.setVisibility(View.VISIBLE);
            viewHolder.mTitleText.setTextColor(mContext.getResources().getColor(R.color.sub_text_color));
        } else {
            // Downloaded but not installed: the title depends on state exactly as in the case with
            // no DownloadInfo.
            if (data.downloadInfo.getStatus() == 8) {
                viewHolder.mDownLoadProgressBar.setVisibility(View.GONE);
                viewHolder.progress_round.setVisibility(View.GONE);
                viewHolder.grade.setVisibility(View.VISIBLE);
                viewHolder.mState.setVisibility(View.GONE);

                viewHolder.progress_round.setVisibility(View.GONE);
                if (data.state == 1) {
                    viewHolder.mTitleText.setText(R.string.installing);
                    viewHolder.mTitleText.setTextColor(mContext.getResources().getColor(R.color.title_sub_color));
                } else if (data.state == 5) {
                    viewHolder.mTitleText.setText(R.string.install_fail);
                    viewHolder.mTitleText.setTextColor(mContext.getResources().getColor(R.color.title_sub_color));
                } else {
                    viewHolder.mTitleText.setText(data.name);
                    viewHolder.mTitleText.setTextColor(mContext.getResources().getColor(R.color.sub_text_color));
                }
            } else {
                final DownloadInfo info = data.downloadInfo;
                double getProgress = data.downloadInfo.getProgress();//获取当前进度
                double getTotal = data.downloadInfo.getTotal();//获取总大小
                // Percentage for a 0–100 bar. For example, 512 of 2048 bytes gives 25. If the
                // total is not yet known (0), the percentage is 0.
                int progress = getTotal > 0 ? (int) (100 * getProgress / getTotal) : 0;
                // Only status 2 shows the progress ring, with the percentage as the title, for
                // example "25%".
                if (info.getStatus() == 2) {
                    Log.v("MainAppAdapter", "MainAppAdapter.this.hashCode() = " + MainAppAdapter.this.hashCode() + "progress= " + progress);

                    viewHolder.mDownLoadProgressBar.setProgress(progress);
                    viewHolder.mDownLoadProgressBar.setVisibility(View.VISIBLE);
                    viewHolder.progress_round.setVisibility(View.VISIBLE);
                    viewHolder.mState.setVisibility(View.GONE);
                    viewHolder.grade.setVisibility(View.VISIBLE);
                    viewHolder.mTitleText.setText(progress + "%");
                } else if (info.getStatus() == 4) {
                    viewHolder.mDownLoadProgressBar.setProgress(progress);
                    viewHolder.mDownLoadProgressBar.setVisibility(View.GONE);
                    viewHolder.progress_round.setVisibility(View.GONE);
                    viewHolder.grade.setVisibility(View.VISIBLE);
                    viewHolder.mState.setVisibility(View.VISIBLE);
                    viewHolder.mState.setImageResource(R.drawable.home_app_pause);
                    viewHolder.mTitleText.setText(R.string.pasuse);
                } else if (info.getStatus() == 1) {
                    viewHolder.mDownLoadProgressBar.setProgress(progress);
                    viewHolder.mDownLoadProgressBar.setVisibility(View.GONE);
                    viewHolder.progress_round.setVisibility(View.GONE);
                    viewHolder.grade.setVisibility(View.VISIBLE);
                    viewHolder.mState.setVisibility(View.VISIBLE);
                    viewHolder.mState.setImageResource(R.drawable.home_app_pause);
                    viewHolder.mTitleText.setText(R.string.waiting);
                } else if (info.getStatus() == 16) {
                    viewHolder.mDownLoadProgressBar.setProgress(progress);
                    viewHolder.mDownLoadProgressBar.setVisibility(View.GONE);
                    viewHolder.progress_round.setVisibility(View.GONE);
                    viewHolder.grade.setVisibility(View.VISIBLE);
                    viewHolder.mState.setVisibility(View.VISIBLE);
                    viewHolder.mState.setImageResource(R.drawable.home_app_pause);
                    viewHolder.mTitleText.setText(R.string.download_fail);
                    viewHolder.mTitleText.setTextColor(mContext.getResources().getColor(R.color.download_fail));
                    return;
                }

                // Statuses other than those above change only the title colour here; the
                // visibility of the other views stays as the last bind left it.
                viewHolder.mTitleText.setTextColor(mContext.getResources().getColor(R.color.title_sub_color));

            }


        }
    }

    /**
     * True for every index except the last one in mDatas.
     */
    private boolean isAddData(int position) {
        return position != mDatas.size() - 1;
    }

    /**
     * Decodes a new Bitmap on every call; nothing is cached.
     */
    public static Bitmap getBitmapFromResources(Context context, int resId) {
        Resources res = context.getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, resId);
        return bmp;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Log.v("MainAppAdapter", "fromPosition = " + fromPosition + " toPosition = " + toPosition);
        try {
            AppInfo fromItem = mDatas.get(fromPosition - 1);
            mDatas.remove(fromItem);
            mDatas.add(toPosition - 1, fromItem);
            notifyItemMoved(fromPosition, toPosition);
            // Runs after mDatas has been reordered, so the priority methods see the list in its
            // new order.
            swapItemsPriority(fromPosition - 1, toPosition - 1);
        } catch (Exception e) {
            Log.v("MainAppAdapter", "onItemMove e" + e.toString());
        }
        // Returns true even when an exception was logged.
        return true;
    }

    /**
     * Each index keeps the priority value it had before the move. For example, priorities
     * [A10,B20,C30,D40] with A moved from index 0 to 2 become [B,C,A,D]. lastPriority is 10, the
     * shift sets A to 30 and C to 20, and the final step sets B to 10, giving [B10,C20,A30,D40].
     */
    private void swapItemsPriority(int oldPosition, int newPosition) {
        int lastPriority = getLastItemPriority(newPosition);
        if (oldPosition < newPosition) {
            swapItemsByDecrease(oldPosition, newPosition);//往前递
        } else {
            swapItemsByIncrease(oldPosition, newPosition);//往后递
        }
        setItemPriority(oldPosition, lastPriority);
    }

    /**
     * 得到newPosition位置item的优先值，它是要设置给被移动item的优先值
     */
    private int getLastItemPriority(int newPosition) {
        // Called after the list move, so newPosition already holds the moved item, and this
        // returns that item's own old priority. swapItemsPriority then gives it to whatever item
        // now sits at oldPosition.
        int lastPriority = getItemInPosition(newPosition).mDisplayPriority;
        return lastPriority;
    }

    /*
     * 从newPosition到oldPosition之后，每个item取其左边邻item的排序优先值
     */
    private void swapItemsByDecrease(int oldPosition, int newPosition) {
        // Walks down from newPosition, so each index takes its left neighbour's value before that
        // neighbour is overwritten.
        for (int i = newPosition; i > oldPosition; i--) {
            int priority = getItemPriority(i - 1);
            setItemPriority(i, priority);
        }
    }

    /**
     * 从newPosition到oldPosition之前，每个item取其右边邻item的排序优先值
     */
    private void swapItemsByIncrease(int oldPosition, int newPosition) {
        // Walks up from newPosition, so each index takes its right neighbour's value before that
        // neighbour is overwritten.
        for (int i = newPosition; i < oldPosition; i++) {
            int priority = getItemPriority(i + 1);
            setItemPriority(i, priority);
        }
    }

    /**
     * 得到第i个位置item的排序优先值
     */
    private int getItemPriority(int i) {
        AppInfo item = getItemInPosition(i);
        int priority = item.mDisplayPriority;
        return priority;
    }

    /**
     * 设置第i个位置item的排序优先值
     */
    private void setItemPriority(int i, int priority) {
        AppInfo swapItem = getItemInPosition(i);
        swapItem.mDisplayPriority = priority;
        Log.v("MainAppAdapter", "swapItem " + swapItem.mDisplayPriority + swapItem.name);
    }

    @Override
    public void onItemDismiss(int position) {
        // The position is used as an mDatas index as given, with no offset of one.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    private void delete(AppInfo item) {
    }

    public void add(AppInfo item) {
        // Both add overloads redraw the whole grid rather than one inserted row.
        mDatas.add(item);
        notifyDataSetChanged();
    }

    public void add(int index, AppInfo insetItem) {
        mDatas.add(index, insetItem);
        notifyDataSetChanged();
    }

    public AppInfo getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Takes an mDatas index, not an adapter position; the priority methods pass indices already
     * lowered by one.
     */
    public AppInfo getItemInPosition(int position) {
        return mDatas.get(position);
    }

    public ArrayList<AppInfo> getAllItem() {
        // Returns the adapter's own list, not a copy, so callers that change it must notify the
        // adapter themselves.
        return mDatas;
    }

    public void remove(int position) {
        // Both remove overloads redraw the whole grid; remove(AppInfo) drops only the first equal
        // element.
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    public void remove(final AppInfo item) {
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    /**
     * 获取数据的数量
     */
    public int getCount() {
        return mDatas.size();
    }

    public class ViewHolder extends Holder {
        public AppIconWithDeleteBtn mImage;
        public TextView mTitleText;
        public RoundProgressBar mDownLoadProgressBar;
        public FrameLayout progress_round;
        public ImageView icon;
        public ImageView grade;
        public ImageView mState;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitleText = (TextView) itemView.findViewById(R.id.item_title);
            mImage = (AppIconWithDeleteBtn) itemView.findViewById(R.id.item_img);
            icon = (ImageView) itemView.findViewById(R.id.online_app_gridview_item_icon);
            mDownLoadProgressBar = (RoundProgressBar) itemView
                    .findViewById(R.id.progress);
            grade = (ImageView) itemView.findViewById(R.id.grade);
            mState = (ImageView) itemView.findViewById(R.id.state_icon);
            progress_round = (FrameLayout) itemView.findViewById(R.id.progress_round);
            // The maximum of 100 matches the 0–100 percentage computed in setProgressBar.
            mDownLoadProgressBar.setMax(100);
        }
    }


    /**
     * Holds the item from the bind that created it; the confirmation listener below acts on that
     * same item.
     */
    private class DeleteOnClickListener implements View.OnClickListener {
        AppInfo info;

        public DeleteOnClickListener(AppInfo info) {
            super();
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // Does nothing if the item has already left mDatas, for example after an earlier
            // deletion of it.
            if (mDatas.size() == 0 || !mDatas.contains(info)) {
                return;
            }
            // No deletion happens until the dialog's listener is clicked.
            DialogUtil.showDeleteDialog(mContext, lyDialogListener);
        }

        LYDialogListener lyDialogListener = new LYDialogListener() {

            @Override
            public void onClick(View view) {
                // Uninstalling, database and file work run on the thread pool; only the list
                // removal goes back to mHandler.
                ThreadPoolUtil.post(new java.lang.Runnable() {

                    @Override
                    public void run() {
                        AppInfo deleteAppInfo = info;
                        if (deleteAppInfo != null) {

                            // Only a package installed in VirtualCore is uninstalled. Otherwise
                            // the rest of the cleanup still runs.
                            if (VirtualCore.get().isAppInstalled(deleteAppInfo.packageName)) {

                                //应用卸载开始
                                Statistics.onEvent(mContext, "app_uninstall_start");
                                //卸载应用
                                boolean uninstall = VirtualCore.get().uninstallPackage(deleteAppInfo.packageName);
                                //应用卸载结束
                                String result = "0";
                                // The uninstall result is reported as "1" on success and "0"
                                // otherwise.
                                if (uninstall) {
                                    result = "1";
                                }
                                Statistics.onEvent(mContext, "app_unintall_end", result);
                            }

                            // The removal is posted to mHandler before the UPDATA message so the
                            // redraw no longer shows it.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mDatas.remove(info);
                                }
                            });
                            // This UPDATA is queued after the posted removal on the same handler,
                            // so it is handled once the item is gone from mDatas.
                            mHandler.sendEmptyMessage(UPDATA);
                            AppInfoDBManager.getInstance().delete(deleteAppInfo);
                            String downloadPath = deleteAppInfo.downloadPath;
                            DeleteDownloadFileUtil.getInstance().deleteFile(downloadPath);
                            // A linked download is first paused with code 20001, then deleted, and
                            // its file is removed through the AppInfo overload of deleteFile.
                            if (deleteAppInfo.downloadInfo != null) {

                                DownloadMgr.getInstance().pauseTask(deleteAppInfo.downloadInfo.getDownId(), 20001);
                                DownloadMgr.getInstance().deleteTask(deleteAppInfo.downloadInfo.getDownId(), true);
                                DeleteDownloadFileUtil.getInstance().deleteFile(deleteAppInfo);
                            }
                            // Observers hear of the deletion only after the record, files and
                            // download task have been dealt with.
                            AppDeleteUtil.getInstance().notifyObserver(deleteAppInfo);
                            //在首页长按桌面上的应用点击卸载统计
                            Statistics.onEvent(mContext, "home_app_uninstallbtn_click");
                        }
                    }

                });
            }
        };
    }

}
