/*
 * Fills a ListView with AppInfo rows that show a name, intro, size, icon, a star image and a
 * progress button whose text and color follow each item's install and download state. mObserver
 * takes download callbacks, matches each DownloadInfo to items by comparing its "downloadId" extra
 * with netId, and sends message 8888 to the caller's Handler. Progress batches are dropped while
 * the list scrolls, as tracked by the scroll listener. A button click goes through
 * handerOnlineApp, which opens a web page, launches an app in VirtualCore, copies a
 * device-installed app into VirtualCore, starts a download, or installs a downloaded APK. The
 * static isOpening flag stops a new launch or SD-card install while one is still running.
 */
package com.dorratro.reward.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.IDownloadObserver;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.dorratro.reward.BaseApplicationLike;
import com.dorratro.reward.R;
import com.dorratro.reward.activity.WebViewActivity;
import com.dorratro.reward.adapter.utils.IconUtil;
import com.dorratro.reward.db.AppInfoDBManager;
import com.dorratro.reward.download.DownloadUtil;
import com.dorratro.reward.fragment.HomeFragment;
import com.dorratro.reward.utils.ActiveAppUtil;
import com.dorratro.reward.utils.AppInstallUtil;
import com.dorratro.reward.utils.AppShowLoginUtil;
import com.dorratro.reward.utils.ClickUtil;
import com.dorratro.reward.utils.LYImageLoader;
import com.dorratro.reward.utils.LocalAppUtil;
import com.dorratro.reward.utils.StarIconUtil;
import com.dorratro.reward.utils.Statistics;
import com.dorratro.reward.utils.ToastN;
import com.dorratro.reward.views.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.manager.AppManager;
import org.jz.virtual.utils.PreferanceUtil;
import org.jz.virtual.utils.ThreadPoolUtil;

public class HotAppAdapter extends BaseAdapter {

    private final String TAG = "HotAppAdapter";
    /**
     * Static, so every adapter instance shares it. openApk and installSdCardApp set it.
     * mUiCallback, launch exceptions, install results and the duplicate check in installSdCardApp
     * clear it.
     */
    public static boolean isOpening = false;

    /**
     * setData only swaps this reference and does not call notifyDataSetChanged. getCount calls
     * size() on it directly, so it must not be null.
     */
    public List<AppInfo> mDatas;
    /**
     * Written by installSystemTapp and installSdCardApp just before they start an install. Public,
     * so other code can read which item is being installed.
     */
    public AppInfo mCurrentAppInfo;

    public Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * Handler supplied by the caller. This class only sends it what codes 8888, 202 and 204 and
     * posts work to it; what each code does is decided where the Handler is created.
     */
    private Handler mHandler;
    private AppManager mAppManager;
    private DownloadUtil mDownloadUtil;
    private boolean mInstall = false;
    /**
     * Set while installSystemTapp's install runs. Another online-app click during that time sends
     * 204 and returns false instead of starting a second install.
     */
    private boolean isInstalling = false;
    /**
     * Each success report for a matching item is appended here, so an item reported twice appears
     * twice.
     */
    private ArrayList<AppInfo> downloadSuccessList = new ArrayList<>();
    /**
     * Registered with the launch intent in openApk. When the app opens, it clears isOpening so the
     * next launch can go ahead.
     */
    private final VirtualCore.UiCallback mUiCallback = new VirtualCore.UiCallback() {

        @Override
        public void onAppOpened(String packageName, int userId) {
            isOpening = false;
        }
    };

    /**
     * 记录ListView当前的状态 true 正在滚动 flase 静止
     */
    private boolean isListViewScrollTag = false;

    /**
     * 监听ListView滚动状况
     *
     * @param listview
     */
    private void addScrollListener(ListView listview) {
        // Any scroll listener already on this ListView is replaced.
        mListView = listview;
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Touch scrolling and fling both count as scrolling. Only SCROLL_STATE_IDLE clears
                // the flag, which onProgressChange checks before it applies a batch.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        isListViewScrollTag = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        isListViewScrollTag = false;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        isListViewScrollTag = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private ListView mListView;


    /**
     * The scroll listener is attached right away, so the ListView passed in should be the one that
     * shows this adapter. Each adapter creates its own DownloadUtil.
     */
    public HotAppAdapter(ListView listview, List<AppInfo> list, Context context, Handler handler, AppManager appmanager, boolean install) {
        mDatas = list;
        mContext = context;
        mDownloadUtil = new DownloadUtil(mContext);
        mHandler = handler;
        mAppManager = appmanager;
        mLayoutInflater = LayoutInflater.from(context);
        mInstall = install;
        addScrollListener(listview);
    }

    public void setData(List<AppInfo> list) {
        mDatas = list;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when mDatas is replaced or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewsHolder viewHolder = null;
        // Standard holder reuse: views are looked up once per inflated row and kept in the tag. A
        // recycled convertView gets the holder stored on it earlier.
        if (convertView == null) {
            viewHolder = new ViewsHolder();
            convertView = mLayoutInflater.inflate(R.layout.recommend_item_download_type, null);
            viewHolder.mRootView = (RelativeLayout) convertView.findViewById(R.id.item_root);
            viewHolder.mTitleText = (TextView) convertView.findViewById(R.id.name);
            viewHolder.sub = (TextView) convertView.findViewById(R.id.sub);
            viewHolder.size = (TextView) convertView.findViewById(R.id.size);
            viewHolder.mIcon = (RoundImageView) convertView.findViewById(R.id.icon);
            viewHolder.mInstall = (TextRoundCornerProgressBar) convertView.findViewById(R.id.state);
            viewHolder.star = (ImageView) convertView.findViewById(R.id.star);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewsHolder) convertView.getTag();
        }

        // Guards against a position that no longer exists after setData swapped in a shorter list.
        // In that case the recycled row keeps its old contents.
        if (position >= 0 && position < mDatas.size()) {
            final AppInfo info = mDatas.get(position);

            viewHolder.mTitleText.setText(info.name);
            viewHolder.sub.setText(info.intro);
            // "Open" needs two things: VirtualCore reports the package installed, and the local DB
            // has at least one row for it. An app installed in VirtualCore with no DB row falls
            // through to setProgressBar.
            if (VirtualCore.get().isAppInstalled(info.packageName) && AppInfoDBManager.getInstance().selectByPackName(info.packageName).size() > 0) {
                Log.v(TAG, "已安装，直接打开");
                viewHolder.mInstall.setTextProgressColor(BaseApplicationLike.getInstance().getApplicationContext().getResources().getColor(R.color.install_color));
                viewHolder.mInstall.setProgress(0);
                viewHolder.mInstall.setProgressText(getString(R.string.open));
            } else {
                setProgressBar(viewHolder, info, position);
            }
            // fileSizeM is shown with an "M" suffix. For example, "12.5" becomes "12.5M". When it
            // is null or empty the size view is hidden.
            if (!TextUtils.isEmpty(info.fileSizeM)) {
                viewHolder.size.setText(info.fileSizeM + "M");
                viewHolder.size.setVisibility(View.VISIBLE);
            } else {
                viewHolder.size.setVisibility(View.GONE);
            }

            // The listener is set again on every bind, so a recycled button acts on the AppInfo it
            // now shows and not on the row it came from.
            setListener(viewHolder, info);
            // 显示icon图标
            IconUtil.setListItemIcon(viewHolder.mIcon, info);
            String tbStarUrl = StarIconUtil.getInstance().getSlopeStarUrl(info.grade);
            LYImageLoader.getInstance(mContext).displayCornerImage(tbStarUrl, viewHolder.star);
        }


        return convertView;
    }

    /**
     * Sets the button for an item that getView did not already mark as "Open". isOnline == 0 items
     * follow their downloadInfo status, and any other isOnline value follows state and sourceType.
     */
    private void setProgressBar(ViewsHolder holder, AppInfo data, int position) {

        if (data.isOnline == 0) {
            DownloadInfo info = data.downloadInfo;
            // With no download record, the text follows data.state: 1 shows installing, 5 shows
            // install failed, and any other value shows add.
            if (info == null) {
                // 安装普通的APK
                holder.mInstall.setProgress(0);
                if (data.state == 1) {
                    holder.mInstall.setProgressText(getString(R.string.installing));
                } else if (data.state == 5) {
                    holder.mInstall.setProgressText(getString(R.string.install_fail));
                } else {
                    holder.mInstall.setProgressText(getString(R.string.add));
                }
                holder.mInstall.setTextProgressColor(BaseApplicationLike.getInstance().getApplicationContext().getResources().getColor(R.color.install_color));
            } else {
                Log.v(TAG, "setProgressBar data.netId = " + data.netId + " info.getProgress()=" + info.getProgress() + "info.getStatus() = " + info.getStatus());
                // 暂停下载
                if (info.getStatus() == 4) {
                    // Paused-text branch. For example, progress 30 of total 120 gives 100*30/120 =
                    // 25 on the bar.
                    double pro = (double) data.downloadInfo.getProgress();
                    double total = (double) (data.downloadInfo.getTotal());
                    int prog = (int) (100 * pro / total);
                    holder.mInstall.setProgress(prog);
                    holder.mInstall.setProgressText(getString(R.string.pasuse));
                    holder.mInstall.setTextProgressColor(BaseApplicationLike.getInstance().getApplicationContext().getResources().getColor(R.color.downloading_color));
                } else if (info.getStatus() == 2) {
                    double pro = (double) data.downloadInfo.getProgress();
                    double total = (double) (data.downloadInfo.getTotal());
                    // When total is unknown (0 or less) the bar shows 0%. For example, 512 of 2048
                    // gives 25, shown as "25%".
                    int prog = total > 0 ? (int) (100 * pro / total) : 0;
                    holder.mInstall.setProgressText(prog + "%");
                    holder.mInstall.setProgress(prog);

                    holder.mInstall.setTextProgressColor(BaseApplicationLike.getInstance().getApplicationContext().getResources().getColor(R.color.downloading_color));
                } else if (info.getStatus() == 8) {
                    // 安装APK的过程中 或者安装失败
                    if (data.state == 1) {
                        holder.mInstall.setProgressText(mContext.getString(R.string.installing));
                    } else if (data.state == 5) {
                        holder.mInstall.setProgressText(mContext.getString(R.string.install_fail));
                    }
                    holder.mInstall.setProgress(0);
                    holder.mInstall.setTextProgressColor(BaseApplicationLike.getInstance().getApplicationContext().getResources().getColor(R.color.install_color));
                } else if (info.getStatus() == 1) {
                    holder.mInstall.setTextProgressColor(BaseApplicationLike.getInstance().getApplicationContext().getResources().getColor(R.color.install_color));
                    holder.mInstall.setProgress(0);
                    holder.mInstall.setProgressText(mContext.getString(R.string.waiting));
                } else if (info.getStatus() == 16) {
                    holder.mInstall.setProgress(0);
                    holder.mInstall.setTextProgressColor(BaseApplicationLike.getInstance().getApplicationContext().getResources().getColor(R.color.download_fail));
                    holder.mInstall.setProgressText(mContext.getString(R.string.download_fail));
                }
            }
        } else {
            // This branch also rewrites the title, although getView has already set it from the
            // same field.
            holder.mTitleText.setText(data.name);
            holder.mInstall.setTextProgressColor(BaseApplicationLike.getInstance().getApplicationContext().getResources().getColor(R.color.install_color));
            // 已经安装了此应用，并且已经存在用户数据库中的，展示"打开"
            if (VirtualCore.get().isAppInstalled(data.packageName) && AppInfoDBManager.getInstance().selectByPackName(data.packageName).size() > 0) {
                holder.mInstall.setProgressText(getString(R.string.open));
            } else {
                if (data.state == 1) {
                    // sourceType 3 is what handlerLocalAppSourceType sets for a sourceType 0 app
                    // copied from the device, so only those show the system-installing texts.
                    // Items mapped to 4 show the plain texts.
                    if (data.sourceType == 3) {
                        holder.mInstall.setProgressText(getString(R.string.system_installing));
                    } else {
                        holder.mInstall.setProgressText(getString(R.string.installing));
                    }
                    holder.mInstall.setTextProgressColor(mContext.getResources().getColor(R.color.title_sub_color));
                } else if (data.state == 5) {
                    if (data.sourceType == 3) {
                        holder.mInstall.setProgressText(getString(R.string.system_installing_fail));
                    } else {
                        holder.mInstall.setProgressText(getString(R.string.install_fail));
                    }
                    holder.mInstall.setTextProgressColor(mContext.getResources().getColor(R.color.title_sub_color));
                } else {
                    // loadType 2 shows "Open" because setListener launches such items through the
                    // device PackageManager and not through VirtualCore.
                    if (data.loadType == 2) {
                        holder.mInstall.setProgressText(getString(R.string.open));
                    } else {
                        holder.mInstall.setProgressText(getString(R.string.input));
                    }
                }
            }
        }
    }

    public String getString(int stringId) {
        return mContext.getString(stringId);
    }

    /**
     * One holder is kept in each row's tag and holds that row's views.
     */
    public static class ViewsHolder {
        public RoundImageView mIcon;
        public TextView mTitleText;
        public TextRoundCornerProgressBar mInstall;
        public RelativeLayout mRootView;
        public TextView sub;
        public TextView size;
        public ImageView star;

    }

    /**
     * Nothing in this class registers mObserver with a download manager. The lists it receives are
     * read by index.
     */
    public IDownloadObserver mObserver = new IDownloadObserver() {
        @Override
        public void onProgressChange(final List<DownloadInfo> infos) {
            // This log reads infos.get(0), so the method expects a non-empty list.
            Log.v(TAG, "onProgressChange" + infos.get(0).getTitle() + infos.get(0).getStatus());
            // While the list is scrolling, the whole batch is dropped, including the message.
            // Items keep their previous downloadInfo until a later callback arrives while the list
            // is idle.
            if (!isListViewScrollTag) {
                for (int i = 0; i < infos.size(); i++) {
                    final DownloadInfo info = infos.get(i);
                    Log.v(TAG, "info name" + info.getTitle() + ":::info.getStatus() = " + info.getStatus());
                    // Only entries with status 2 are attached to items. For example, downloadId
                    // "1045" matches the item whose netId is 1045. A non-numeric, non-empty
                    // downloadId makes Integer.parseInt throw.
                    if (info.getStatus() == 2) {
                        String downloadid = (String) info.getStringExtra("downloadId");
                        Log.v(TAG, "downloadid = " + downloadid);
                        for (int j = 0; j < mDatas.size(); j++) {
                            AppInfo item = mDatas.get(j);
                            if (!TextUtils.isEmpty(downloadid) && item.netId == Integer.parseInt(downloadid)) {
                                Log.v(TAG, "downloadInfo = " + downloadid);
                                mDatas.get(j).downloadInfo = info;
                            }
                        }
                    }
                }
                // One message is sent per callback, whether or not any item matched.
                mHandler.sendEmptyMessage(8888);
            }
        }

        @Override
        public void onDelete(List<DownloadInfo> infos) {

        }

        @Override
        public void onStatusChange(List<DownloadInfo> infos) {
            // Each info goes through all three handlers, but each handler checks for its own
            // status (1, 16 or 8), so at most one of them acts.
            for (int i = 0; i < infos.size(); i++) {
                final DownloadInfo info = infos.get(i);
                final String downloadid = (String) info.getStringExtra("downloadId");
                Log.v(TAG, "onStatusChange" + infos.get(0).getTitle() + "info" + info.getTitle() + "info.getStatus()" + info.getStatus());
                // The pending and failed handlers change items on the thread that calls the
                // observer. Only the success handler moves its work onto mHandler.
                handerPending(info, downloadid);
                handerFailed(info, downloadid);
                handlerSuccessful(info, downloadid);
            }
        }

        private void handerFailed(DownloadInfo info, String downloadid) {
            if (info.getStatus() == 16) {
                for (int j = 0; j < mDatas.size(); j++) {
                    AppInfo item = mDatas.get(j);
                    if (!TextUtils.isEmpty(downloadid) && item.netId == Integer.parseInt(downloadid)) {
                        item.downloadInfo = info;
                        // A message is sent for every matching item, not once per batch.
                        mHandler.sendEmptyMessage(8888);
                    }
                }
            }
        }

        private void handerPending(DownloadInfo info, String downloadid) {
            if (info.getStatus() == 1) {
                for (int j = 0; j < mDatas.size(); j++) {
                    AppInfo item = mDatas.get(j);
                    if (!TextUtils.isEmpty(downloadid) && item.netId == Integer.parseInt(downloadid)) {
                        item.downloadInfo = info;
                        mHandler.sendEmptyMessage(8888);
                    }
                }
            }
        }

        // On success the item moves to state 1, so setProgressBar shows installing. The matching
        // runs on mHandler, like the list's updates, and then posts the redraw.
        private void handlerSuccessful(final DownloadInfo info, final String downloadid) {
            if (info.getStatus() == 8) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int j = 0; j < mDatas.size(); j++) {
                            AppInfo item = mDatas.get(j);
                            Log.v(TAG, "onStatusChange STATUS_SUCCESSFUL downloadInfo = " + downloadid + " item.netId = " + item.netId);
                            if (!TextUtils.isEmpty(downloadid) && item.netId == Integer.parseInt(downloadid)) {
                                Log.v(TAG, "onStatusChange STATUS_SUCCESSFUL downloadInfo = " + downloadid);
                                item.downloadInfo = info;
                                item.state = 1;
                                // The item is also added to downloadSuccessList. mDatas keeps the
                                // item; its new state alone changes the button text.
                                downloadSuccessList.add(item);
                            }
                        }
                        Log.v(TAG, "onStatusChange STATUS_SUCCESSFUL remove mDatas size = " + mDatas.size());
                        mHandler.sendEmptyMessage(8888);
                    }
                });
            }
        }
    };

    private void setListener(final ViewsHolder holder, final AppInfo info) {
        holder.mInstall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // loadType 2 apps run outside VirtualCore. They start from the device's launch
                // intent, and nothing happens if the package has none.
                if (2 == info.loadType) {
                    Intent startIntent = mContext.getPackageManager().getLaunchIntentForPackage(info.packageName);
                    if (startIntent != null) {
                        mContext.startActivity(startIntent);
                    }
                } else {
                    Statistics.onEvent(mContext, "apppage_instartbtn_click");
                    // Builds the action flags for AppManager.installPackage: 8, plus 0x20 when
                    // loadType is 0. For example, loadType 0 gives 0x28 (40) and loadType 1 gives
                    // 8.
                    int instation = 8;
                    if (info.loadType == 0) {
                        instation |= 0x20;
                    }
                    handerOnlineApp(holder, info, instation);
                }
            }
        });
    }

    /**
     * Returns false when an online app is in VirtualCore without a DB row, or when another system
     * install is running. Every other path returns true, including paths that only show a toast or
     * do nothing.
     */
    public boolean handerOnlineApp(ViewsHolder holder, AppInfo data, int action) {
        if (data.isOnline == 1) {
            if (VirtualCore.get().isAppInstalled(data.packageName)) {
                // An app installed in VirtualCore but absent from the DB is uninstalled and not
                // opened. The next click then goes down the install path.
                if (AppInfoDBManager.getInstance().selectByPackName(data.packageName).size() <= 0) {
                    mAppManager.uninstallPackage(data.packageName);
                    return false;
                }
                openApk(data);
            } else {
                if (isInstalling) {
                    mHandler.sendEmptyMessage(204);
                    isOpening = false;
                    return false;
                }

                // Only an app already installed on the device can be copied into VirtualCore.
                // Otherwise the user just sees a toast.
                if (LocalAppUtil.getInstance().isInstalled(mContext, data.packageName)) {
                    installSystemTapp(data, action);
                } else {
                    ToastN.showNormalToast(mContext, R.string.app_uninstalled);
                }

            }
        } else {
            // openType 0 with a URL always opens the web page, even when the package is installed.
            if (data.openType == 0 && !TextUtils.isEmpty(data.url)) {
                openWeb(data);
            } else if (VirtualCore.get().isAppInstalled(data.packageName)) {
                // When actionLogin returns true, the click stops here and the app is not opened.
                // The same happens with actionLogin(2) before a download.
                if (AppShowLoginUtil.getInstance().actionLogin(1)) {
                    return true;
                }
                openApk(data);
            } else {
                // state 1 means an install is already under way for this item, so nothing new
                // starts.
                if (data.state == 1) {
                    mHandler.sendEmptyMessage(204);
                    return true;
                }

                String appName = data.name;


                // When DownloadUtil reports that it handled an existing download for this item, no
                // new download or install is started.
                boolean isHander = handerDownloadState(data);
                if (isHander) {
                    return true;
                }

                // These extras go with the download. "downloadId" carries netId as a string, which
                // mObserver parses back to find the item. A JSONException is only printed, and the
                // download continues with whatever keys were added.
                JSONObject extrainfo = new JSONObject();
                try {
                    extrainfo.put("show_file_dialog", "false");
                    extrainfo.put("packname", data.packageName);
                    extrainfo.put("name", data.name);
                    extrainfo.put("downloadId", data.netId + "");
                    extrainfo.put("iconurl", data.mIconUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // With no known downloadPath, a download starts only if the network check passes.
                // Otherwise the click does nothing visible.
                if (TextUtils.isEmpty(data.downloadPath)) {
                    if (DownloadUtil.checkNetWorkable()) {
                        if (AppShowLoginUtil.getInstance().actionLogin(2)) {
                            return true;
                        }
                        downloadFile(data, appName, extrainfo);
                    }
                } else {

                    File file = new File(data.downloadPath);
                    // The saved APK is installed only when the file exists and
                    // HomeFragment.getUninatllApkInfo accepts it. A missing or rejected file is
                    // downloaded again.
                    if (file.exists() && HomeFragment.getUninatllApkInfo(mContext, data.downloadPath, data, mHandler)) {
                        installSdCardApp(data, action);
                    } else {
                        downloadFile(data, appName, extrainfo);
                    }
                }
            }
        }
        return true;
    }

    // 安装系统内已有的APP
    private void installSystemTapp(final AppInfo data, final int action) {
        // Order matters: the flag, the current item and state 1 are set, and 8888 is sent, before
        // the background install. A redraw in between already shows the installing text.
        isInstalling = true;
        mCurrentAppInfo = data;
        handlerLocalAppSourceType(data);


        mHandler.sendEmptyMessage(8888);

        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                mAppManager.installPackage(data, new AppManager.InstallPackageCallback() {
                    @Override
                    public void result(boolean isSuccess) {
                        // The callback is the only place isInstalling is cleared, on both success
                        // and failure.
                        if (isSuccess) {
                            // The display priority read from PreferanceUtil is stored on the item
                            // and written back before the DB insert.
                            int priority = PreferanceUtil.getAutoDisplayPriority();
                            data.mDisplayPriority = priority;
                            PreferanceUtil.saveAutoDisplayPriority(priority);
                            data.state = 3;
                            // 修改了data的优先级这里需要更新一下
                            AppInfoDBManager.getInstance().insert(data);
                            AppInstallUtil.getInstance().addItem(data);
                            int count = AppInfoDBManager.getInstance().update(data);
                            // If the update touches no row, the app is removed again from both
                            // VirtualCore and the DB, and no message is sent.
                            if (count > 0) {
                                mHandler.sendEmptyMessage(8888);
                            } else {
                                // 如果更新数据库失败，删除此app
                                mAppManager.uninstallPackage(data.packageName);
                                AppInfoDBManager.getInstance().delete(data);
                            }
                            isInstalling = false;
                        } else {
                            data.state = 5;
                            isInstalling = false;
                            mHandler.sendEmptyMessage(8888);
                        }
                    }
                }, false, action);
            }
        });
    }

    /**
     * Marks the item as installing (state 1) and maps sourceType 1 to 4 and 0 to 3. Any other
     * sourceType stays as it is.
     */
    private void handlerLocalAppSourceType(AppInfo data) {
        data.state = 1;
        if (data.sourceType == 1) {
            data.sourceType = 4;
        } else if (data.sourceType == 0) {
            data.sourceType = 3;
        }
    }

    private void openWeb(AppInfo data) {
        Intent webIntent = new Intent(SpaceApp.getInstance(), WebViewActivity.class);
        webIntent.setData(Uri.parse(data.url));
        // WebViewActivity is started from the application context and not from an Activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK for that.
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SpaceApp.getInstance().startActivity(webIntent);
    }

    private void downloadFile(AppInfo data, String appName, JSONObject extrainfo) {
        mDownloadUtil.downloadFile(data, appName, extrainfo);
    }

    private boolean handerDownloadState(AppInfo data) {
        return mDownloadUtil.handerDownloadState(data, mHandler);
    }

    private void openApk(final AppInfo data) {
        // A launch already in progress blocks this one until onAppOpened, an exception or an
        // install result clears isOpening.
        if (isOpening) {
            org.jz.virtual.utils.Log.v(TAG, "openApk 462");
            return;
        }
        // The method goes on only when ClickUtil.isFastClick returns true.
        if (!ClickUtil.isFastClick()) {
            return;
        }
        // When ActiveAppUtil.activeApp returns true, nothing more is done here: no launch, no
        // message, no statistic.
        boolean isActive = ActiveAppUtil.activeApp(data.packageName);
        if (!isActive) {
            ThreadPoolUtil.post(new Runnable() {
                @Override
                public void run() {
                    String type = "0";
                    try {
                        final String packname = data.packageName;
                        type = data.grade > 0 ? "1" : "0";
                        mHandler.sendEmptyMessage(202);
                        Intent intent = VirtualCore.get().getLaunchIntent(packname, 0);
                        // The UI callback is attached to the intent before startActivity, so
                        // onAppOpened can clear isOpening for this launch.
                        VirtualCore.get().setUiCallback(intent, mUiCallback);
                        VirtualCore.get().preOpt(packname);
                        int sReult = VActivityManager.get().startActivity(intent, 0);
                        // isOpening is set only after startActivity has returned. If an exception
                        // is thrown, the catch leaves it false.
                        isOpening = true;
                        org.jz.virtual.utils.Log.v(TAG, "open openResult = " + sReult);
                    } catch (Exception e) {
                        isOpening = false;
                        org.jz.virtual.utils.Log.v(TAG, "open app exception" + e.toString());
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastN.getInstance().showNormalToast(mContext, R.string.open_app_fail);
                            }
                        });
                    }

                    // Sent after both success and failure. type is "1" when grade is above 0,
                    // otherwise "0". If data.grade itself threw, type stays "0".
                    Statistics.onEvent(mContext, "app_use_start", type);
                }
            });

        }
    }

    /**
     * Runs on a worker thread. If isOpening is already set, the call sends 204, clears the flag
     * and returns without installing. Otherwise it takes the flag, records the item and sends 204
     * before the install.
     */
    private void installSdCardApp(final AppInfo info, final int action) {
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                if (isOpening) {
                    mHandler.sendEmptyMessage(204);
                    isOpening = false;
                    return;
                }
                isOpening = true;
                mCurrentAppInfo = info;
                mHandler.sendEmptyMessage(204);
                try {
                    mAppManager.installPackage(info, new AppManager.InstallPackageCallback() {
                        @Override
                        public void result(boolean isSuccess) {
                            if (isSuccess) {
                                info.state = 3;
                            } else {
                                info.state = 5;
                            }
                            isOpening = false;
                            // The result goes to AppInstallUtil's observers, not to mHandler, so
                            // this adapter's rows change only through whatever those observers do.
                            AppInstallUtil.getInstance().notifyObserver(isSuccess, info);
                        }
                    }, true, action);
                } catch (Exception e) {
                    isOpening = false;
                    org.jz.virtual.utils.Log.v(TAG, "installPackage Exception e = " + e);
                }
            }
        });
    }

}
