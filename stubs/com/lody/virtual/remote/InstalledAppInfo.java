/*
 * Stand-in for VirtualApp's InstalledAppInfo (com.lody.virtual, not served by a registry): an app
 * installed into the stand-in space, read from the space's own copy of its APK.
 */
package com.lody.virtual.remote;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lody.virtual.client.core.VirtualCore;

public class InstalledAppInfo {
    public String packageName;
    public String apkPath;
    private final boolean launched;

    public InstalledAppInfo(String packageName, String apkPath, boolean launched) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.launched = launched;
    }

    /** The stand-in space keeps one user (0) per app: no clones. */
    public int[] getInstalledUsers() {
        return new int[]{0};
    }

    public ApplicationInfo getApplicationInfo(int userId) {
        PackageInfo info = VirtualCore.get().getContext().getPackageManager()
                .getPackageArchiveInfo(apkPath, 0);
        if (info == null) {
            return null;
        }
        info.applicationInfo.sourceDir = apkPath;
        info.applicationInfo.publicSourceDir = apkPath;
        return info.applicationInfo;
    }

    public boolean isLaunched(int userId) {
        return launched;
    }
}
