/*
 * Static helpers that read device and app facts: telephony identifiers, package version, build
 * strings, external storage state and free space, the host IPv4 address and a persistent device
 * id. Most methods reach the system through BaseApplication.getInstance(), so the application
 * object must exist before they are called. The version, operator and IMEI lookups catch
 * exceptions and return defaults instead of passing them on. getUUID works with PreferanceUtil,
 * keeping the id in the NoRecovery preference file so that later calls return the same value.
 */
package org.jz.fl.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

import org.jz.fl.activity.BaseApplication;

/**
 * 平台相关
 */
public class PlatformUtils {
    /**
     * Fallback returned by getVersionCode when the package lookup throws; DEFAULT_BROWSER_VERSION
     * plays the same role for getVersion.
     */
    private static final int DEFAULT_BROWSER_VERSIONCODE = 100;
    private static final String DEFAULT_BROWSER_VERSION = "1.0.0";

    /**
     * Bytes that isEnoughFileMemory keeps free: 20 * 1024 * 1024 = 20,971,520, or 20 MB.
     */
    private static final int STORAGE_RESERVE_SPACE_SIZE = 20 * 1024 * 1024;

    /**
     * Property key checked by canSetWallPaper; only the exact value VALUE_YES blocks wallpaper
     * changes.
     */
    private static final String KEY_NOWALLPAPER = "ro.gn.nowallpaper";
    private static final String VALUE_YES = "yes";

    /**
     * 中国移动
     */
    public static final String VALUE_OPERATOR_MOBILE = "OP01";

    /**
     * 中国联通
     */
    public static final String VALUE_OPERATOR_UNICOM = "OP02";

    /**
     * Property key read by getOperators.
     */
    private static final String KEY_OPERATOR = "ro.operator.optr";
    
    /**
     * A null context throws NullPointerException before any lookup, while any failure inside the
     * lookup leaves the result null; getIMEI does the same lookup through the application context
     * but returns an empty string on failure.
     */
    public static String getImei(Context context) {
        String imei = null;
        if (context == null) {
            throw new NullPointerException(
                    "context must mot be null !");
        }
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            
        }
        return imei;
    }

    /**
     * Reads versionName of the app's own package; if getPackageInfo throws, the default 1.0.0 is
     * returned.
     */
    public static String getVersion() {
        String version = DEFAULT_BROWSER_VERSION;
        try {
            PackageInfo packageInfo = BaseApplication
                    .getInstance()
                    .getPackageManager()
                    .getPackageInfo(
                            BaseApplication.getInstance()
                                    .getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {

        }
        return version;
    }

    /**
     * Same lookup as getVersion but for versionCode, falling back to 100.
     */
    public static int getVersionCode() {
        int versionCode = DEFAULT_BROWSER_VERSIONCODE;
        try {
            PackageInfo packageInfo = BaseApplication
                    .getInstance()
                    .getPackageManager()
                    .getPackageInfo(
                            BaseApplication.getInstance()
                                    .getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {

        }
        return versionCode;
    }

    /**
     * Returns the value read for KEY_OPERATOR, or an empty string if the read throws.
     */
    public static String getOperators() {
        String operators;
        try {
            operators = OSSuporter.getProperties(KEY_OPERATOR);
        } catch (Exception e) {
            e.printStackTrace();
            operators = "";
        }
        return operators;
    }


    public static String getRELEASE() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getIMEI() {
        String imei;
        try {
            TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(
                    Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            imei = "";
        }
        return imei;
    }


    /**
     * 通知图库扫描新下载的图片 通知图片的路径
     */
    public static void fileToGalleryScan(String path) {
        File file = new File(path);
        // Only an existing file is broadcast, with ACTION_MEDIA_SCANNER_SCAN_FILE and a file Uri;
        // a missing path does nothing.
        if (file != null && file.exists()) {
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            BaseApplication.getInstance()
                    .sendBroadcast(intent);
        }
    }

    /**
     * 得到SD卡根目录
     */
    public static String getStorageRootPath() {
        String storageRootPath = null;
        // Returns null when external storage is not mounted, so callers must check before building
        // paths on it.
        if (isStorageAvaliable()) {
            storageRootPath = Environment.getExternalStorageDirectory()
                    .getPath();
        }
        return storageRootPath;
    }

    /**
     * 文件存储路径下的空间是否足够，保留空间20MB
     */
    public static boolean isEnoughFileMemory(String path, long size) {
        long mAvailableBytes = getAvailableFileMemory(path);
        boolean result;
        // Free space minus the 20 MB reserve must cover size: with 104,857,600 bytes free the
        // limit is 83,886,080, so a 50 MB request passes and an 85 MB one fails; zero free bytes
        // always fails.
        if (mAvailableBytes > 0
                && (mAvailableBytes - STORAGE_RESERVE_SPACE_SIZE) >= size) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 文件存储路径下的剩余空间
     */
    private static long getAvailableFileMemory(String dir) {
        long availableBytes = 0;
        // StatFs is built on the given path, so an invalid directory makes the constructor throw,
        // and isEnoughFileMemory passes that exception on.
        StatFs sf = new StatFs(dir);
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        // Available blocks times block size, e.g. 25,600 blocks of 4,096 bytes give 104,857,600
        // bytes.
        availableBytes = availCount * blockSize;
        return availableBytes;
    }

    public static boolean isStorageAvaliable() {
        boolean result = false;
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount or any other state gives false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            result = true;
        }
        return result;
    }

    /**
     * 获得屏幕信息
     */
    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = BaseApplication.getInstance().getResources()
                .getDisplayMetrics();
        return dm;
    }


    /**
     * 手机是否禁止更换墙纸
     */

    public static boolean canSetWallPaper() {
        String op = OSSuporter.getProperties(KEY_NOWALLPAPER);
        // Wallpaper changes are allowed when the property is null or holds anything other than
        // exactly yes.
        return op == null || !VALUE_YES.equals(op);
    }

    public static String getPackageName() {
        return BaseApplication.getInstance().getPackageName();
    }

    public static String getChannel() {
            // Delegates to ChannelUtil with the application context.
            return ChannelUtil.getChannelCode(BaseApplication.getInstance());
    }

    /**
     * Returns the same value as getRELEASE.
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getHostIP() {
        String hostIp = null;
        try {
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (hostIp == null && nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (ia instanceof Inet6Address) {
                        continue;
                    }
                    String ip = ia.getHostAddress();
                    if (!"127.0.0.1".equals(ip)) {
                        hostIp = ia.getHostAddress();
                        // The break leaves only the inner loop; the outer loop then stops because
                        // hostIp is no longer null.
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return hostIp;
    }

    public static String getUUID() {
        // A stored id wins, so once a value is saved every later call returns it until the
        // NoRecovery file is cleared.
        String uuid = PreferanceUtil.getNoRecoveryString(PreferanceUtil.KEY_UUID);
        if(TextUtils.isEmpty(uuid)){//用IMEI

            // The IMEI result is saved even when empty; an empty value is then replaced by the
            // random UUID below.
            uuid = PlatformUtils.getIMEI();
            PreferanceUtil.setNoRecoveryString(PreferanceUtil.KEY_UUID,uuid);

        }
        // TextUtils.isEmpty treats null and empty alike, so both a null device id and a failed
        // IMEI read land here.
        if(TextUtils.isEmpty(uuid)){//假如所有的办法都取不到，随机生成一个UUID，记录在首选项文件中

            uuid = UUID.randomUUID().toString();

            PreferanceUtil.setNoRecoveryString(PreferanceUtil.KEY_UUID,uuid);
        }
        return uuid;
    }

}
