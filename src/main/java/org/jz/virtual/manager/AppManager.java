/*
 * Manages apps inside the VirtualCore virtual environment: listing installed ones, downloading or
 * installing APKs, launching, uninstalling, creating shortcuts, and turning host PackageManager
 * data into AppInfo records. Work that can block (launch, uninstall, SD-card install) is posted to
 * ThreadPoolUtil, while the list queries and installPackage itself run on the caller's thread.
 * installAppOnline either queues a download, recording the returned path in AppListDBManager, or
 * installs an APK already on disk through installSdCardApp and installPackage. installPackage then
 * updates display priority, optionally creates a shortcut and deletes the downloaded file. User id
 * 0 is hard-coded for lookups, launches and shortcuts.
 */
package org.jz.virtual.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.lody.virtual.remote.InstallResult;
import com.lody.virtual.remote.InstalledAppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.bean.AppBitmap;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.db.manager.AppListDBManager;
import org.jz.virtual.download.DownloadDialogHelperUtil;
import org.jz.virtual.utils.BytesBitmap;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.PreferanceUtil;
import org.jz.virtual.utils.ThreadPoolUtil;

public class AppManager {
    private final String TAG = "AppManager";
    /**
     * When true, installPackage creates a home-screen shortcut after every successful install,
     * even if the AppInfo's own shortcut field is not 1.
     */
    public boolean isCreateShut = false;

    /**
     * Builds the list only from apps that are both launchable and installed for user 0. loadData
     * runs before the user check, so an app that fails that check still has its label and icon
     * loaded and is then discarded.
     */
    public List<AppInfo> getVPInstallAppData(Context context) {
        List<InstalledAppInfo> vpApp = VirtualCore.get().getInstalledApps(0);
        List<AppInfo> ret_list = new ArrayList<>();
        for (InstalledAppInfo app : vpApp) {
            if (VirtualCore.get().isPackageLaunchable(app.packageName)) {
                AppInfo data = loadData(context, app);
                if (VirtualCore.get().isAppInstalledAsUser(0, app.packageName)) {
                    ret_list.add(data);
                }
            }
        }
        return ret_list;
    }

    /**
     * Reads the ApplicationInfo of the first user the app is installed for. A null ApplicationInfo
     * yields an empty AppInfo. Because one catch covers every step, a failure keeps whatever
     * fields were already set; for example, a failing icon load keeps the name but leaves
     * packageName unset.
     */
    private AppInfo loadData(Context context, InstalledAppInfo appInfo) {
        ApplicationInfo applicationInfo = appInfo.getApplicationInfo(appInfo.getInstalledUsers()[0]);
        AppInfo data = new AppInfo();
        if (applicationInfo != null) {
            PackageManager pm = context.getPackageManager();
            try {
                CharSequence name = applicationInfo.loadLabel(pm);
                if (name != null) {
                    data.name = name.toString();
                }
                // The drawable is flattened to a Bitmap by getBimap and stored as bytes, so icons
                // of any drawable type end up in one serialized form.
                data.icon = new AppBitmap(BytesBitmap.getBytes(getBimap(applicationInfo.loadIcon(pm))));

                data.packageName = applicationInfo.packageName;
                // isFirstOpen is the inverse of the launched flag for user 0, so an app never
                // started there reports true.
                data.isFirstOpen = !appInfo.isLaunched(0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * 判断app是否已安装
     */
    public boolean isAppInstalled(String mPkgName) {
        return VirtualCore.get().isAppInstalled(mPkgName);
    }

    /**
     * Does nothing if the package is already in the virtual environment. The JSON extras use the
     * same keys as the constants declared below and travel with the download task.
     */
    public void installAppOnline(AppInfo data) {
        if (!isAppInstalled(data.packageName)) {
            String finalFileName = data.name;
            JSONObject extrainfo = new JSONObject();
            try {
                extrainfo.put("show_file_dialog", "false");
                extrainfo.put("packname", data.packageName);
                extrainfo.put("name", data.name);
                extrainfo.put("downloadId", data.id + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With no stored path, a download is queued and its returned absolute path is saved to
            // the database, so a later call takes the other branch.
            if (TextUtils.isEmpty(data.downloadPath)) {
                String absdownloadPath = DownloadDialogHelperUtil.getInstance().enqueueTask(data.downloadUrl, finalFileName + ".apk", false, extrainfo);
                data.downloadPath = absdownloadPath;
                AppListDBManager.getInstance().update(data);
            } else {
                // The file checked here is rebuilt from the download directory and the app name
                // plus ".apk", not read from data.downloadPath. A stored path therefore leads to
                // an install only when a file with that name exists; otherwise the download is
                // queued again and the path re-saved.
                String absdownloadPath = PreferanceUtil.getDownloadPath() + File.separator + finalFileName + ".apk";
                File file = new File(absdownloadPath);
                if (file.exists()) {
                    installSdCardApp(data, 4);   //如果文件存在安装
                } else {
                    absdownloadPath = DownloadDialogHelperUtil.getInstance().enqueueTask(data.downloadUrl, finalFileName + ".apk", false, extrainfo);
                    data.downloadPath = absdownloadPath;
                    AppListDBManager.getInstance().update(data);
                }
            }

        }
    }


    /**
     * Receives only the success flag of installPackage; it is not called when installPackageSync
     * returns null.
     */
    public interface InstallPackageCallback {
        void result(boolean isInstallSuccess);
    }

    //卸载app
    public void uninstallPackage(final String packageName) {
        // The installed check runs on the caller's thread and only the uninstall itself is posted,
        // so an unknown package never queues work.
        if (VirtualCore.get().isAppInstalled(packageName)) {
            ThreadPoolUtil.post(new Runnable() {
                @Override
                public void run() {
                    VirtualCore.get().uninstallPackage(packageName);
                }
            });
        }
    }

    /**
     * Written only from openApk's worker thread: true after the launch intent is started, false
     * when the app is missing or launching throws.
     */
    private boolean isOpening = false;
    /**
     * Attached to each launch intent in openApk; its only effect is a log line when the virtual
     * app reports it has opened.
     */
    private final VirtualCore.UiCallback mUiCallback = new VirtualCore.UiCallback() {

        @Override
        public void onAppOpened(String packageName, int userId)
                throws RemoteException {
            Log.d("statisticsTag", "打开成功 packageName = " + packageName);
        }
    };

    /**
     * Runs on the thread pool. The order matters: the launch intent is fetched first, then the UI
     * callback is attached to it, preOpt runs for the package, and only then is the activity
     * started as user 0. Any exception is caught and logged and leaves isOpening false.
     */
    public void openApk(final AppInfo data) {
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                Log.d("statisticsTag", "openApk1 data name = " + data.name);
                try {
                    String packagename = data.packageName;
                    if (!VirtualCore.get().isAppInstalled(packagename)) {
                        isOpening = false;
                        Log.d("statisticsTag", " this app " + packagename + " not installed");
                    } else {
                        Intent intent = VirtualCore.get().getLaunchIntent(packagename, 0);
                        VirtualCore.get().setUiCallback(intent, mUiCallback);
                        VirtualCore.get().preOpt(packagename);
                        VActivityManager.get().startActivity(intent, 0);
                        isOpening = true;
                        Log.d("statisticsTag", "openApk 2");
                        statisticsOpenApp(packagename);
                    }
                } catch (Exception e) {
                    isOpening = false;
                    Log.d("statisticsTag", "openApk exception" + e.toString());
                }
            }
        });
    }

    /**
     * Keys for download extras; installAppOnline writes the same four names as literals for the
     * download id, dialog flag, package and name.
     */
    public static final String DOWNLOADID = "downloadId";
    public static final String SHOW_FILE_DIALOG = "show_file_dialog";
    public static final String PACKNAME = "packname";
    public static final String NAME = "name";
    public static final String DOWNLOADPATH = "downloadpath";
    public static final String ICONURL = "iconurl";

    private void statisticsOpenApp(String packagename) {
    }


    /**
     * Posts installPackage with isSdcard true, so the APK comes from info.downloadPath and is
     * deleted after a successful install; the callback discards the result.
     */
    private void installSdCardApp(final AppInfo info, final int flags) {
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                installPackage(info, new InstallPackageCallback() {
                    @Override
                    public void result(boolean isInstallSuccess) {
                    }
                }, true, flags);
            }
        });
    }


    /**
     * A BitmapDrawable returns its own bitmap without copying. Any other drawable is drawn into a
     * new ARGB_8888 bitmap of its intrinsic size. Sizes are clamped to at least 1 because
     * drawables without an intrinsic size report -1, so a plain colour drawable becomes a 1x1
     * bitmap.
     */
    public Bitmap getBimap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        }
        Bitmap bm = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bm;
    }

    /**
     * @param context
     * @return 获取所有app
     */
    public List<PackageInfo> getAllApp(Context context) {
        List<PackageInfo> allApp = new ArrayList<PackageInfo>();
        PackageManager packageManager = context.getPackageManager();
        Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> listAllApps = packageManager.queryIntentActivities(mIntent,
                0);
        for (ResolveInfo appinfo : listAllApps) {
            String pkgName = appinfo.activityInfo.packageName;
            PackageInfo packageinfo = null;
            try {
                packageinfo = packageManager.getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageinfo != null) {
                allApp.add(packageinfo);
            }
        }

        return allApp;
    }

    /**
     * @param context
     * @return 获取系统app
     */
    public List<PackageInfo> getSystemApp(Context context) {
        List<PackageInfo> systemApp = new ArrayList<PackageInfo>();
        PackageManager packageManager = context.getPackageManager();
        Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> listAllApps = packageManager.queryIntentActivities(mIntent,
                0);
        for (ResolveInfo appinfo : listAllApps) {
            String pkgName = appinfo.activityInfo.packageName;
            PackageInfo packageinfo = null;
            try {
                packageinfo = packageManager.getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageinfo != null && (packageinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                systemApp.add(packageinfo);
            }
        }

        return systemApp;
    }

    /**
     * @param context
     * @return 获取第三方app
     */
    public List<PackageInfo> getThirdApp(Context context) {
        List<PackageInfo> thirdApp = new ArrayList<PackageInfo>();
        PackageManager packageManager = context.getPackageManager();
        Intent mIntent = new Intent(Intent.ACTION_MAIN, null);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> listAllApps = packageManager.queryIntentActivities(mIntent,
                0);
        for (ResolveInfo appinfo : listAllApps) {
            String pkgName = appinfo.activityInfo.packageName;
            PackageInfo packageinfo = null;
            try {
                packageinfo = packageManager.getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageinfo != null && (packageinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                thirdApp.add(packageinfo);
            }
        }

        return thirdApp;
    }

    /**
     * Skips the host package itself and any package with neither publicSourceDir nor sourceDir.
     * Each entry gets the same fastOpen value. An icon failure leaves icon unset but still adds
     * the entry, while sourceType is 1 for non-system and 0 for system packages.
     */
    public List<AppInfo> convertPackageInfoToAppData(Context context, List<PackageInfo> pkgList, boolean fastOpen) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo> list = new ArrayList<>(pkgList.size());
        String hostPkg = VirtualCore.get().getHostPkg();
        for (PackageInfo pkg : pkgList) {
            if (hostPkg.equals(pkg.packageName)) {
                continue;
            }
            ApplicationInfo ai = pkg.applicationInfo;
            String path;
            // publicSourceDir is preferred over sourceDir, and path later serves as the APK
            // location when installPackage is called with isSdcard false.
            if (ai.publicSourceDir != null) {
                path = ai.publicSourceDir;
            } else {
                path = ai.sourceDir;
            }
            if (path != null) {
                AppInfo info = new AppInfo();
                info.packageName = pkg.packageName;
                info.fastOpen = fastOpen;
                info.path = path;
                try {
                    info.icon = new AppBitmap(BytesBitmap.getBytes(getBimap(ai.loadIcon(pm))));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                info.name = ai.loadLabel(pm).toString();
                if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    info.sourceType = 1;
                } else {
                    info.sourceType = 0;
                }
                list.add(info);
            }
        }
        return list;
    }

    /**
     * A non-zero result of masking with FLAG_SYSTEM means the package is a system app.
     */
    private static boolean isSystemApplication(PackageInfo packageInfo) {
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * 创建桌面图标
     */
    public void createShortcut(AppInfo data) {
        VirtualCore.OnEmitShortcutListener listener = new VirtualCore.OnEmitShortcutListener() {
            @Override
            public Bitmap getIcon(Bitmap originIcon) {
                return originIcon;
            }

            @Override
            public String getName(String originName) {
                return originName;
            }
        };
        VirtualCore.get().createShortcut(0, data.packageName, listener);
    }


    /**
     * Installs synchronously on the calling thread, so it must not run on the UI thread;
     * installSdCardApp wraps it in a pool task. isSdcard picks the downloaded file over the
     * host-installed source path. A null result returns early without calling the callback. A
     * failed install skips priority, shortcut and deletion, but still reports false.
     */
    public void installPackage(AppInfo info, InstallPackageCallback callback, boolean isSdcard, int flags) {
        String apkPath;
        if (isSdcard) {
            apkPath = info.downloadPath;
            Log.v(TAG, "installSdCardApp 安装ing***********111 path" + apkPath);
        } else {
            apkPath = info.path;
            Log.v(TAG, "installSdCardApp 安装ing***********2222 path" + apkPath);
        }
        InstallResult installresult = VirtualCore.get().installPackageSync(apkPath, flags);
        if (installresult == null) {
            Log.v(TAG, "installSdCardApp 安装结果 installresult is nul");
            return;
        }
        Log.v(TAG, "installSdCardApp 安装ing***********" + installresult.isSuccess + " = " + flags);
        if (installresult.isSuccess) {
            int priority = PreferanceUtil.getAutoDisplayPriority();
            // A display priority of exactly 10000 is replaced by the stored auto display priority,
            // and that value is then written back through saveAutoDisplayPriority.
            if (info.mDisplayPriority == 10000) {
                info.mDisplayPriority = priority;
                PreferanceUtil.saveAutoDisplayPriority(priority);
            }
            if (info.shortcut == 1 || isCreateShut) {
                createShortcut(info);
            }
            // Only downloaded APKs are deleted after success; host source paths from
            // convertPackageInfoToAppData are left alone.
            if (isSdcard) {
                deleteApkFile(info);
            }
            Log.v(TAG, "installSdCardApp 安装ing***********" + installresult.isSuccess + "mDisplayPriority = " + priority);
        }
        if (callback != null) {
            Log.v(TAG, "installSdCardApp 安装ing***********callback " + installresult.isSuccess);
            callback.result(installresult.isSuccess);
        }
    }

    /**
     * The result of delete is ignored, so a file that cannot be removed stays on disk silently.
     */
    private void deleteApkFile(AppInfo info) {
        File file = new File(info.downloadPath);
        file.delete();
    }


    /**
     * 预置app
     */
    public void presetApp() {
        AppInfo app1 = new AppInfo();
        app1.isOnline = 0;
        app1.downloadUrl = "http://dx5.qqw235.com/suichullq.apk";
        app1.mIconUrl = "http://pic.qqtn.com/up/2017-4/2017042816162340272.png";
        app1.packageName = "com.suichu.browser";
        app1.name = "随处浏览器";
        app1.mDisplayPriority = 100;
        app1.isFirstOpen = true;
        app1.fastOpen = false;
        app1.cloneCount = 1;
        app1.path = "";
        app1.mDeleteble = 1;
        AppListDBManager.getInstance().insert(app1);
    }

}
