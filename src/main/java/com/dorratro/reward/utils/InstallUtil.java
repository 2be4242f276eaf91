package com.dorratro.reward.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * App Install Util
 * a. Install apk in silence
 * b. check whether this app is a system app
 *
 */
public class InstallUtil {
    /**
     * Looked up once by reflection. If the lookup fails, mInstallPackage stays null and
     * INSTALL_REPLACE_EXISTING stays 0.
     */
    private static Method mInstallPackage;
    private static int INSTALL_REPLACE_EXISTING;

    static {
        try {
            Class<?> cInstallObserver = Class.forName("android.content.pm.IPackageInstallObserver");
            mInstallPackage = PackageManager.class.getDeclaredMethod("installPackage", Uri.class,
                    cInstallObserver, int.class, String.class);
            Field fInstallReplaceExisting = PackageManager.class.getDeclaredField("INSTALL_REPLACE_EXISTING");
            fInstallReplaceExisting.setAccessible(true);
            INSTALL_REPLACE_EXISTING = fInstallReplaceExisting.getInt(null);
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * Installs only when the archive parses and its versionName sorts after this app's own
     * versionName as a string. Returns false otherwise, or when the hidden call throws, which
     * includes the case where it was never found.
     */
    public static boolean installPackageSilently(Context context, String filePath, String packageName) {
        boolean ok = true;
        File file = new File(filePath);
        Uri packageURI = Uri.fromFile(file);
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_CONFIGURATIONS);

        if (info != null) {
            // The archive's own package name replaces the argument.
            packageName = info.packageName;
        }
        Log.v("ActionReceiver", "packageName:" + packageName);
        if (info == null) {
            return false;
        }
        Log.v("ActionReceiver", "new versionName:" + info.versionName);

        try {
            PackageInfo mePackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            Log.v("ActionReceiver", "current versionName:" + mePackageInfo.versionName);
            if (info.versionName.compareTo(mePackageInfo.versionName) <= 0) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int flag = 0;
        try {
            // The replace flag is added only when the package is already known to the system. A
            // failed lookup leaves the flag at 0.
            PackageInfo piOld = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (piOld != null) {
                flag |= INSTALL_REPLACE_EXISTING;
            }
        } catch (Exception e) {
            // Ignored
        }
        try {
            mInstallPackage.invoke(pm, packageURI, null, flag, null);
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    /**
     * FLAG_SYSTEM is also set for updated system apps. A null context or a failed lookup gives
     * false.
     */
    public static boolean isSystemApp(Context context) {
        boolean isSystemApp = false;
        if (context != null) {
            String packageName = context.getPackageName();
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
                // 判断 系统/非系统应用
                if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    // 系统应用 （包括升级的系统应用）
                    isSystemApp = true;
                } else {
                    // 非系统应用
                    isSystemApp = false;
                }
            } catch (PackageManager.NameNotFoundException e) {}
        }
        return isSystemApp;

    }
}
