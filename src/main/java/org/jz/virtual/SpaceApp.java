/*
 * Sets up a process-wide virtual app engine together with image loading, downloads and an update
 * service, all through static methods. It keeps the host Application in a static field. Each
 * helper reads that field, so init must run before the others. attachBaseContext passes a fixed
 * SettingConfig to VirtualCore.startup. initVirtualCore registers callbacks that run in the main,
 * virtual and server processes.
 */
package org.jz.virtual;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;

import com.lorlenix.download.manager.DownloadMgr;
import com.lody.virtual.client.core.SettingConfig;
import com.lody.virtual.client.core.VirtualCore;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import org.jz.virtual.ly.delegate.MyAppRequestListener;
import org.jz.virtual.ly.delegate.MyComponentDelegate;
import org.jz.virtual.ly.delegate.MyTaskDescriptionDelegate;
import org.jz.virtual.policy.UpdateService;
import org.jz.virtual.utils.Log;

public class SpaceApp {
    private static final String TAG = "SpaceApp";
    /**
     * Shared by every helper here; it stays null until init or BrowserApp.init sets it.
     */
    public static Application mApplication;

    /**
     * Host and 64-bit add-on package names, plus per-package exceptions: one package keeps its
     * real data directory, another uses its real libraries, and shortcut creation is refused for
     * all of them.
     */
    private static SettingConfig mConfig = new SettingConfig() {
        @Override
        public String getHostPackageName() {
            return "com.dorratro.reward";
        }

        @Override
        public String get64bitEnginePackageName() {
            return "com.dorratro.reward.addon.arm64";
        }

        @Override
        public boolean isUseRealDataDir(String pkg) {
            if ("com.tencent.tmgp.pubgmhd".equals(pkg)) {
                return true;
            }
            return false;
        }

        @Override
        public AppLibConfig getAppLibConfig(String pkg) {
            if ("com.bilibili.fgo.qihoo".equals(pkg)) {
                return AppLibConfig.UseRealLib;
            }
            return super.getAppLibConfig(pkg);
        }

        @Override
        public boolean isDisableNotCopyApk(String pacakgeName) {
            return super.isDisableNotCopyApk(pacakgeName);
        }

        @Override
        public boolean isAllowCreateShortcut() {
            return false;
        }

    };

    public static Application getInstance() {
        return mApplication;
    }

    /**
     * The order matters: the application is stored first because initImageLoader, initVirtualCore
     * and startUpdateService all read it.
     */
    public static void init(Application application) {
        mApplication = application;

        initImageLoader();
        initVirtualCore();

        startUpdateService();
    }

    public static void attachBaseContext(Context base) {
        // Any failure, including Errors, is logged and swallowed, so the host keeps starting even
        // if the engine does not.
        try {
            VirtualCore.get().startup(base, mConfig);
        } catch (Throwable e) {
            Log.v(TAG, e.toString());
            e.printStackTrace();
        }
    }

    public static void initDownloadCore(Context base) {
        Log.v(TAG, "initDownload DownloadMgr ");

        // Only one download runs at a time; observers are polled with a spacing of 500.
        DownloadMgr.Setting.setMaxDownloadTask(1);
        DownloadMgr.Setting.setObserverSpaceTime(500);
        DownloadMgr.getInstance().init(base);
    }

    private static void initImageLoader() {
        crashLog();
        // Images are cached on disk under the application's cache directory, with no size limit.
        ImageLoaderConfiguration mConfiguration = new ImageLoaderConfiguration.Builder(
                mApplication).discCache(
                new UnlimitedDiskCache(mApplication.getCacheDir(), null))
                .build();
        ImageLoader.getInstance().init(mConfiguration);
    }

    private static void startUpdateService(){
        crashLog();
        Intent intent = new Intent();
        intent.setClass(mApplication, UpdateService.class);
        mApplication.startService(intent);
    }

    public static void initVirtualCore() {
        Log.v(TAG, "initVirtualCore ");
        crashLog();
        final VirtualCore virtualCore = VirtualCore.get();
        // Each callback runs only in the matching process type, so delegates are set in
        // virtual-app processes and the request listener and visible packages in the server
        // process.
        virtualCore.initialize(new VirtualCore.VirtualInitializer() {
            @Override
            public void onMainProcess() {
                Log.v(TAG, "initVirtualCore onMainProcess");
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            }

            @Override
            public void onVirtualProcess() {
                Log.v(TAG, "initVirtualCore onVirtualProcess");
                virtualCore.setComponentDelegate(new MyComponentDelegate());
                virtualCore.setTaskDescriptionDelegate(
                        new MyTaskDescriptionDelegate());
            }

            @Override
            public void onServerProcess() {
                Log.v(TAG, "onVirtualProcess ");
                virtualCore.setAppRequestListener(
                        new MyAppRequestListener(mApplication));
                          // Lets apps running inside the engine see these packages installed on
                          // the real device.
                          virtualCore.addVisibleOutsidePackage("com.tencent.mobileqq");
                          virtualCore.addVisibleOutsidePackage("com.tencent.mobileqqi");
                          virtualCore.addVisibleOutsidePackage("com.tencent.minihd.qq");
                          virtualCore.addVisibleOutsidePackage("com.tencent.qqlite");
                          virtualCore.addVisibleOutsidePackage("com.facebook.katana");
                          virtualCore.addVisibleOutsidePackage("com.whatsapp");
                          virtualCore.addVisibleOutsidePackage("com.tencent.mm");
                          virtualCore.addVisibleOutsidePackage("com.immomo.momo");
            }
        });
    }

    /**
     * Checks the top task's top activity and reports true only when its package equals this
     * application's package; an empty task list gives false.
     */
    public static boolean isRunningForeground() {
        crashLog();
        ActivityManager am = (ActivityManager) mApplication.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
        boolean isRunningForeGround = false;
        if (info != null && info.size() > 0) {
            ComponentName componentName = info.get(0).topActivity;
            String currentPackageName = componentName.getPackageName();
            if (!TextUtils.isEmpty(currentPackageName)
                    && currentPackageName.equals(mApplication.getPackageName()))
                isRunningForeGround = true;
        }
        return isRunningForeGround;
    }

    /**
     * Only logs a missing application, so callers still go on and may fail on the null field.
     */
    private static void crashLog() {
        if (mApplication == null)
            Log.v(TAG, "please init SpaceApp ");
    }
}
