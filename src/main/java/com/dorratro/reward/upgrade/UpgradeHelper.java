/*
 * Finds, checks and installs upgrade APKs kept in the Reward/upgrade folder on external storage.
 * searchUpgradeApk scans that folder for .apk files, stores the first one with this app's package
 * name in sApkPath and returns its version code. installLocalApk works on that stored path, so
 * searchUpgradeApk must run first; otherwise the empty path fails the checks. Before installing,
 * files are checked for package name, signatures and MD5. A failed local check shows a toast and
 * deletes the file on the downloader's executor.
 */
package com.dorratro.reward.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;

import com.dorratro.reward.R;
import com.dorratro.reward.utils.Statistics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.AppUpItem;
import org.jz.virtual.utils.FileOpenUtils;
import org.jz.virtual.utils.ImageCacheUtil;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.ToastUtil;

public class UpgradeHelper {
    private static final String TAG = "GN_UPGRADE";

    private static final String APK = ".apk";
    public static final String LYBROWSER_APK_NAME = "reward.apk";
    /**
     * ROOT_PATH and UPGRADE are not final, but their values are copied into the final constants
     * below when the class loads, so changing them later does not move the folder.
     */
    public static String ROOT_PATH = "Reward";
    public static String DOWNLOAD_PATH = "download";
    public static String UPGRADE = "upgrade";
    private static final String PERCENT = "%";
    private static final int ONE_HUNDRED = 100;

    public static final String UPGRADE_PATH_FLODER = UPGRADE;
    public static final String LYBROWSER_FOLDER = ROOT_PATH;
    /**
     * A path relative to external storage; downFile and UPGRAD_EPATH both put the storage root in
     * front of it.
     */
    public static final String LYBROWSER_PARENT_PATH = LYBROWSER_FOLDER
            + File.separator + UPGRADE_PATH_FLODER;
    public static final String UPGRAD_EPATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + LYBROWSER_PARENT_PATH;

    /**
     * Assigned only in checkApk when a matching APK is found, and empty until then.
     */
    private static String sApkPath = "";

    /**
     * 在升级目录中检查是否有本应用的升级文件,如果有就返回其版本号, 反之返回0
     *
     * @return 0 升级文件不存在 > 0有升级文件存在
     */
    public static int searchUpgradeApk() {
        List<File> apks = addApk();
        // checkApk also records the chosen file in sApkPath as a side effect.
        int newVersion = checkApk(apks);

        return newVersion;
    }

    /**
     * 把所有{*.apk}文件添加到{@code ArrayList<File>}结构中。
     */
    private static List<File> addApk() {
        List<File> allApks = new ArrayList<File>();
        File downloadFile = new File(UPGRAD_EPATH);
        // listFiles returns null when the folder does not exist, and the check below treats that
        // as no files.
        File[] files = downloadFile.listFiles();
        if (null != files && files.length > 0) {
            for (File file : files) {
                String filePath=file.getAbsolutePath();
                // Matches .apk and .APK, but not mixed case such as .Apk.
                if (filePath.endsWith(APK) || filePath.endsWith(APK.toUpperCase())) {
                    allApks.add(file);
                }
            }
        }
        return allApks;
    }

    /**
     * 检查升级文件是否真能用
     */
    private static int checkApk(List<File> allApks) {
        int newVersion = 0;
        for (File file : allApks) {
            String filePath = file.getAbsolutePath();
            // Files the package manager cannot parse give null and are skipped.
            PackageInfo pckInfo = getPackageInfo(filePath);
            // 获取包的信息
            if (pckInfo == null) {
                continue;
            }
            ApplicationInfo appInfo = pckInfo.applicationInfo;
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;

            String pkg = appInfo.packageName;
            Log.d(TAG, "<searchAPK: pkgName = " + pkg + "; versionCode = "
                    + newVersion);
            // The first matching file in listFiles order wins, and that order is not guaranteed.
            // Its version code is returned as is, with no comparison to the installed version.
            if (!SpaceApp.getInstance().getPackageName().equals(pkg)) {
                // 包名不相等,则不是本app的升级包
                continue;
            }else{
                newVersion = pckInfo.versionCode;
                sApkPath = filePath;
                break;
            }

        }
        return newVersion;
    }

    /**
     * Unlike checkApk, this keeps scanning and returns the last matching file, or an empty string
     * if none matches. Each file is parsed before the extension test.
     */
    public static String getUpdatePath() {
        String updatePath = "";
        File downloadFile = new File(UPGRAD_EPATH);
        File[] files = downloadFile.listFiles();
        if (null != files && files.length > 0) {
            for (File file : files) {
                String path = file.getAbsolutePath();
                PackageInfo pckInfo = getPackageInfo(path);
                //只需要校验包名，不需要验证签名
                if ((path.endsWith(APK) || path.endsWith(APK.toUpperCase()))
                        && pckInfo != null
                        && SpaceApp.getInstance().getPackageName().equals(pckInfo.packageName)) {
                    updatePath = path;
                }
            }
        }
        return updatePath;
    }

    /**
     * 校验升级文件的可用性: 文件存在, 可解析且包名和签名与本应用一致。
     *
     * @return 如果有效返回true, 无效返回false
     */
    private static boolean checkFileValid(String apkFilePath) {
        // Returns true only when the file exists, parses, has this app's package name and carries
        // the same signatures. A missing path, including the empty initial sApkPath, gives false.
        boolean result = false;
        File file = new File(apkFilePath);

        if(file.exists()){
            PackageInfo pInfo = getPackageInfo(apkFilePath);
            if(pInfo != null){
                ApplicationInfo appInfo = pInfo.applicationInfo;
                String packageName = appInfo.packageName;
                String myApkPackageName = SpaceApp.getInstance().getPackageName();
                return packageName.equals(myApkPackageName) && hasSameSignature(apkFilePath);
            }
        }
        return result;
    }

    private static boolean hasSameSignature(String apkFilePath) {
        PackageManager pm = SpaceApp.getInstance().getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFilePath,
                PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(SpaceApp.getInstance().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Signatures are compared as sets, so their order does not matter, but both sides must
            // hold exactly the same certificates; one extra or different key makes the check fail.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 根据APK文件名获取其中的包信息 失败返回null
     */
    private static PackageInfo getPackageInfo(String apkFilePath) {
        PackageManager pm = SpaceApp.getInstance().getPackageManager();
        PackageInfo pckInfo = pm.getPackageArchiveInfo(apkFilePath,
                PackageManager.GET_ACTIVITIES);
        return pckInfo;
    }

    /**
     * 安装本地已找到的升级包, 校验失败时提示并删除该文件
     * @param appUpItem 升级信息
     */
    public static void installLocalApk(AppUpItem appUpItem) {
        // The MD5 check runs only after the package and signature checks pass. Either failure
        // shows the same upgrade_fail toast and queues the file for deletion.
        if(checkFileValid(sApkPath)){
            if(checkFileMD5(sApkPath,appUpItem)){
                installUpgradeApk(sApkPath, appUpItem);
            }else {
                Context context = SpaceApp.getInstance();
                ToastUtil.makeTextShort(context, context.getResources().getString(R.string.upgrade_fail));
                deleteApk(sApkPath);
            }
        }else {
            Context context = SpaceApp.getInstance();
            ToastUtil.makeTextShort(context, context.getResources().getString(R.string.upgrade_fail));
            deleteApk(sApkPath);
        }
    }

    private static void deleteApk(final String path) {
        // Deletion runs on the downloader's single thread, so it waits behind any download already
        // running.
        UpgradeDownloader.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(path);
                    file.delete();
                    Log.d(TAG, "delete apk Success "+path);
                } catch (Exception e) {
                    Log.d(TAG, "delete apk exception "+e.toString() );
                }
            }
        });
    }

    private static boolean checkFileMD5(String path, AppUpItem info) {
        String fileMD5 = ImageCacheUtil.getFileMD5(path);
        // The expected hash is upper-cased and compared exactly, so it matches only if getFileMD5
        // returns upper-case hex.
        return fileMD5.equals(info.getMd5().toUpperCase());
    }

    /**
     * 安装升级包
     */
    public static void installUpgradeApk(final String fileName, AppUpItem appUpItem) {
        Statistics.onEvent(SpaceApp.getInstance(), "update_install_start");
        try {
            File file = new File(fileName);
            if (file.exists()) {
                // The installer intent starts only when the file exists and both the MD5 and the
                // signatures match. Otherwise nothing is launched and no message is shown, and the
                // event below still records 1.
                if(checkFileMD5(fileName, appUpItem) && hasSameSignature(fileName)){
                    Intent intent = FileOpenUtils.getApkFileIntent(fileName);
                    SpaceApp.getInstance().startActivity(intent);
                }
            }
            Statistics.onEvent(SpaceApp.getInstance(), "update_install_end", "1");
        } catch (Exception e) {
            Log.d(TAG, "installUpgradeApk Error" + " = " + e);
            Statistics.onEvent(SpaceApp.getInstance(), "update_install_end", "0");
        }
    }

    /**
     * Returns a whole percentage, cut off at the decimal point: 45 of 200 gives 22.5, then "22%".
     * A total of 0 returns "0%" instead of dividing by zero.
     */
    public static String caculatePersent(int current, int total) {
        if (total == 0) {
            return "0" + PERCENT;
        } else {
            return (int) (((double) current / (double) total * ONE_HUNDRED)) + PERCENT;
        }
    }
}
