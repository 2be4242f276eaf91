/*
 * Stand-in for VirtualApp's VirtualCore (com.lody.virtual, not served by a registry). A plain
 * virtual space: installing copies the APK into the host's private "virtual" directory and keeps
 * package name -> copy in preferences, so the set of installed apps survives restarts. Apps are
 * launched through the host (VActivityManager.startActivity); there are no app processes, so only
 * the main-process initializer runs.
 */
package com.lody.virtual.client.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.lody.virtual.client.hook.delegate.ComponentDelegate;
import com.lody.virtual.client.hook.delegate.TaskDescriptionDelegate;
import com.lody.virtual.remote.InstallResult;
import com.lody.virtual.remote.InstalledAppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VirtualCore {
    private static final VirtualCore sCore = new VirtualCore();

    private Context mContext;
    private SettingConfig mConfig;
    private ComponentDelegate mComponentDelegate;
    private TaskDescriptionDelegate mTaskDescriptionDelegate;
    private AppRequestListener mAppRequestListener;
    private final Set<String> mVisibleOutsidePackages = new HashSet<>();
    private final Map<String, UiCallback> mUiCallbacks = new HashMap<>();

    public static VirtualCore get() {
        return sCore;
    }

    public void startup(Context context, SettingConfig config) {
        mContext = context;
        mConfig = config;
    }

    public void initialize(VirtualInitializer initializer) {
        initializer.onMainProcess();
    }

    public Context getContext() {
        return mContext;
    }

    public String getHostPkg() {
        return mContext.getPackageName();
    }

    public void setComponentDelegate(ComponentDelegate delegate) {
        mComponentDelegate = delegate;
    }

    public void setTaskDescriptionDelegate(TaskDescriptionDelegate delegate) {
        mTaskDescriptionDelegate = delegate;
    }

    public void setAppRequestListener(AppRequestListener listener) {
        mAppRequestListener = listener;
    }

    public void addVisibleOutsidePackage(String packageName) {
        mVisibleOutsidePackages.add(packageName);
    }

    /** package name -> path of the space's copy of its APK */
    private SharedPreferences apps() {
        return mContext.getSharedPreferences("virtual_space_apps", Context.MODE_PRIVATE);
    }

    private SharedPreferences launched() {
        return mContext.getSharedPreferences("virtual_space_launched", Context.MODE_PRIVATE);
    }

    public InstallResult installPackageSync(String apkPath, int flags) {
        InstallResult result = new InstallResult();
        PackageInfo info = apkPath == null ? null
                : mContext.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            result.error = "not an apk: " + apkPath;
            return result;
        }
        result.packageName = info.packageName;
        result.isUpdate = isAppInstalled(info.packageName);
        File copy = new File(mContext.getDir("virtual", Context.MODE_PRIVATE), info.packageName + ".apk");
        try {
            copyFile(new File(apkPath), copy);
        } catch (IOException e) {
            result.error = e.toString();
            return result;
        }
        apps().edit().putString(info.packageName, copy.getPath()).commit();
        result.isSuccess = true;
        return result;
    }

    private static void copyFile(File from, File to) throws IOException {
        if (from.getCanonicalPath().equals(to.getCanonicalPath())) {
            return;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    public boolean isAppInstalled(String packageName) {
        return packageName != null && apps().contains(packageName);
    }

    public boolean isAppInstalledAsUser(int userId, String packageName) {
        return userId == 0 && isAppInstalled(packageName);
    }

    public boolean isPackageLaunchable(String packageName) {
        return getLaunchIntent(packageName, 0) != null;
    }

    public List<InstalledAppInfo> getInstalledApps(int flags) {
        List<InstalledAppInfo> list = new ArrayList<>();
        for (String packageName : apps().getAll().keySet()) {
            list.add(getInstalledAppInfo(packageName, flags));
        }
        return list;
    }

    public InstalledAppInfo getInstalledAppInfo(String packageName, int flags) {
        String apkPath = packageName == null ? null : apps().getString(packageName, null);
        if (apkPath == null) {
            return null;
        }
        return new InstalledAppInfo(packageName, apkPath, launched().getBoolean(packageName, false));
    }

    public boolean uninstallPackage(String packageName) {
        String apkPath = packageName == null ? null : apps().getString(packageName, null);
        if (apkPath == null) {
            return false;
        }
        new File(apkPath).delete();
        apps().edit().remove(packageName).commit();
        launched().edit().remove(packageName).commit();
        return true;
    }

    public Intent getLaunchIntent(String packageName, int userId) {
        if (!isAppInstalledAsUser(userId, packageName)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void setUiCallback(Intent intent, UiCallback callback) {
        if (intent != null) {
            mUiCallbacks.put(intent.getPackage(), callback);
        }
    }

    /** Called by VActivityManager once it has started an app's launch intent. */
    public void onAppOpened(String packageName, int userId) {
        launched().edit().putBoolean(packageName, true).commit();
        UiCallback callback = mUiCallbacks.remove(packageName);
        if (callback != null) {
            try {
                callback.onAppOpened(packageName, userId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** The stand-in runs no app code of its own, so there is nothing to optimise ahead. */
    public void preOpt(String packageName) {
    }

    public boolean createShortcut(int userId, String packageName, OnEmitShortcutListener listener) {
        Intent launch = getLaunchIntent(packageName, userId);
        if (launch == null || (mConfig != null && !mConfig.isAllowCreateShortcut())) {
            return false;
        }
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, listener.getName(packageName));
        mContext.sendBroadcast(shortcut);
        return true;
    }

    public abstract static class VirtualInitializer {
        public void onMainProcess() {
        }

        public void onVirtualProcess() {
        }

        public void onServerProcess() {
        }
    }

    public abstract static class UiCallback {
        public abstract void onAppOpened(String packageName, int userId) throws RemoteException;
    }

    public interface OnEmitShortcutListener {
        Bitmap getIcon(Bitmap originIcon);

        String getName(String originName);
    }

    public interface AppRequestListener {
    }
}
