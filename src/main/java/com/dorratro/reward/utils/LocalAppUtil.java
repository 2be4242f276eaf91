/*
 * Looks up apps that show in the launcher through the PackageManager and turns them into AppInfo
 * records for the virtual environment. convert2PackageInfo and isInstalled both scan the
 * activities that answer the MAIN/LAUNCHER intent, so a package without a launcher activity counts
 * as absent. convert2AppInfo builds on convert2PackageInfo and adds the icon, the label, a clone
 * count from VirtualCore and a system/user flag. One shared instance is handed out by getInstance.
 */
package com.dorratro.reward.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstalledAppInfo;

import java.util.List;

import org.jz.virtual.bean.AppBitmap;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.utils.BytesBitmap;

public class LocalAppUtil {
    private static LocalAppUtil manager;

    private LocalAppUtil() {
    }

    public static LocalAppUtil getInstance() {

        // The instance is created on the first call, and the same object is returned after that.
        if (manager == null) {
            manager = new LocalAppUtil();
        }
        return manager;
    }

    /**
     * Returns null in three cases: the package has no launcher activity, it is the host package
     * itself, or neither source directory is known. Otherwise it fills in the record, though icon
     * and cloneCount may stay unset as described below.
     */
    public AppInfo convert2AppInfo(Context context, String packageName, boolean fastOpen) {
        AppInfo info = null;
        PackageInfo pkg = convert2PackageInfo(context, packageName);
        if (pkg == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        String hostPkg = VirtualCore.get().getHostPkg();
        if (!hostPkg.equals(pkg.packageName)) {
            ApplicationInfo ai = pkg.applicationInfo;
            String path;
            if (ai.publicSourceDir != null) {
                path = ai.publicSourceDir;
            } else {
                path = ai.sourceDir;
            }

            if (path != null) {
                info = new AppInfo();
                info.packageName = pkg.packageName;
                info.fastOpen = fastOpen;
                info.path = path;
                // getBimap casts the icon to BitmapDrawable, so any other drawable type throws
                // here. The catch keeps the rest of the record and leaves icon unset.
                try {
                    info.icon = new AppBitmap(BytesBitmap.getBytes(getBimap(ai.loadIcon(pm))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                info.name = ai.loadLabel(pm).toString();
                // The clone count is the number of virtual users the package is installed for. For
                // example, a package installed for users 0 and 1 gives 2. The field keeps its
                // default when VirtualCore does not have the package.
                InstalledAppInfo installedAppInfo = VirtualCore.get().getInstalledAppInfo(pkg.packageName, 0);
                if (installedAppInfo != null) {
                    info.cloneCount = installedAppInfo.getInstalledUsers().length; // 双开数量
                }
                if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    info.sourceType = 0;
                } else {
                    info.sourceType = 1;
                }
            }
        }
        return info;
    }

    public PackageInfo convert2PackageInfo(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent mIntent = new Intent("android.intent.action.MAIN", null);
        mIntent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> listAllApps = packageManager.queryIntentActivities(mIntent, 0);
        // Only the first launcher activity belonging to the package is used, so an app with
        // several launcher activities still causes just one lookup.
        for (ResolveInfo appInfo : listAllApps) {
            String pkgName = appInfo.activityInfo.packageName; //获得应用程序的包名
            if (!TextUtils.equals(packageName, pkgName)) {
                continue;
            }
            PackageInfo pkg = null;
            try {
                pkg = packageManager.getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package is gone by the time of this lookup, pkg stays null and the caller
                // gets null.
                e.printStackTrace();
            }
            return pkg;
        }
        return null;
    }

    /**
     * drawable类型转换bitmap
     */
    public Bitmap getBimap(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap bm = bd.getBitmap();
        return bm;
    }

    public boolean isInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent mIntent = new Intent("android.intent.action.MAIN", null);
        mIntent.addCategory("android.intent.category.LAUNCHER");
        // Packages without a launcher activity report false even when they are installed.
        List<ResolveInfo> listAllApps = packageManager.queryIntentActivities(mIntent, 0);
        for (ResolveInfo appInfo : listAllApps) {
            String pkgName = appInfo.activityInfo.packageName;
            if (TextUtils.equals(packageName, pkgName)) {
                return true;
            }
        }
        return false;
    }
}
