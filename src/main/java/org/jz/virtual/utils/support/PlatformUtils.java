/*
 * Static helpers that report device and app facts: phone identifiers, the running app's own
 * version from SpaceApp, system properties read through OSSuporter, external storage state and
 * free space, display metrics, channel code and a local IPv4 address. Most helpers catch failures
 * and return a fallback such as null, "" or a default constant instead of throwing. The class
 * keeps no state beyond constants.
 */
package org.jz.virtual.utils.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.utils.ChannelUtil;

public class PlatformUtils {

    
    /**
     * 浏览器默认的版本
     */
    public static final String DEFAULT_BROWSER_VERSION = "1.0.0";
    /**
     * Returned by getBrowserVersionCode when the package lookup throws.
     */
    private static final int DEFAULT_BROWSER_VERSIONCODE = 100;
    
    /**
     * System property read by getOperators, whose result callers compare with the two operator
     * constants below.
     */
    private static final String KEY_OPERATOR = "ro.operator.optr";
    /**
     * 移动手机卡
     */
    public static final String VALUE_OPERATOR_MOBILE = "OP01";
    /**
     * 联通手机卡
     */
    public static final String VALUE_OPERATOR_UNICOM = "OP02";

    /**
     * System property read by canSetWallPaper; only the exact value "yes" disables wallpaper.
     */
    private static final String KEY_NOWALLPAPER = "ro.gn.nowallpaper";
    private static final String VALUE_YES = "yes";
    
    public static  String getImei(Context context) {
        if (context == null) {
            throw new NullPointerException("context must mot be null !");
        }
        String imei = null;
        try {
            // Any exception here, such as a SecurityException from getDeviceId without phone-state
            // permission, is swallowed and null is returned.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
            imei = tm.getDeviceId();
        } catch (Exception e) {
            //ignore ...
        }
        return imei;
    }
    /**
     *获取浏览器的版本号
     */
    public static String getBrowserVersion() {
        String browserVersion = DEFAULT_BROWSER_VERSION;
        try {
            // Reads versionName of SpaceApp's own package; if the lookup throws,
            // DEFAULT_BROWSER_VERSION is kept.
            browserVersion = SpaceApp.getInstance().getPackageManager().getPackageInfo(SpaceApp.getInstance().getPackageName(), 0).versionName;
        } catch (Exception e) {
            //ignore ...
        }
        return browserVersion;
    }
    
    /**
     *获取浏览器的版本号
     */
    public static int getBrowserVersionCode() {
        int browserVersionCode = DEFAULT_BROWSER_VERSIONCODE;
        try {
            browserVersionCode = SpaceApp.getInstance().getPackageManager().getPackageInfo(SpaceApp.getInstance().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            //ignore ...
        }
        return browserVersionCode;
    }

    /**
     * 获取手机卡的运营商
     * 
     * @return {@link #VALUE_OPERATOR_MOBILE} 移动手机卡<br>
     * {@link #VALUE_OPERATOR_UNICOM} 联通手机卡
     */
    public static String getOperators() {
        String operators = "" ;
        try {
            // OSSuporter already returns "" on its own errors, so this catch only covers failures
            // outside its try.
            operators = OSSuporter.getProperties(KEY_OPERATOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return operators;
    }
    
    

    public static String getRELEASE(){
        return android.os.Build.VERSION.RELEASE ;
    }
    
    public static String getModel(){
        return android.os.Build.MODEL ;
    }
    
    public static String getIMEI(){
        String id = "";
        try {
            // Unlike getImei this uses the application context; "" is returned only if an
            // exception occurs, while getDeviceId itself may still return null.
            TelephonyManager tm = (TelephonyManager) SpaceApp.getInstance() . getSystemService(Context.TELEPHONY_SERVICE); 
            id = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public static void fileToGalleryScan(String path) { 
        File file = new File(path);
        // Only a file that exists is broadcast to the media scanner; a missing path does nothing.
        if (file != null && file.exists()) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(file));
            SpaceApp.getInstance().sendBroadcast(scanIntent);
        }
    }
    
    /**
     * 获取存储根目录
     * 
     * @return 如果没有SD卡返回null,否则返回SD卡文件目录
     */
    public static String getStorageRootPath() {
        // Null when external storage is not in the MEDIA_MOUNTED state.
        return isStorageAvaliable() ? Environment.getExternalStorageDirectory().getPath() : null;
    }

    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes kept free on top of the requested size.
     */
    private static final int STORAGE_RESERVE_SPACE_SIZE = 20 * 1024 * 1024;

    /**
     * 判断空间剩余空间是否足够<br>
     * 
     * @param path
     *            指定路径
     * @param contentLength
     *            文件大小(以byte为单位)
     * @return true表示空间足够。
     */
    public static boolean isEnoughFileMemory(String path, long contentLength) {
        long mAvailableBytes = getAvailableFileMemory(path);
        // Example: with 100 MiB available, 100 MiB − 20 MiB leaves room for up to 83,886,080
        // bytes; zero available space always gives false.
        return (mAvailableBytes > 0) && (mAvailableBytes - STORAGE_RESERVE_SPACE_SIZE >= contentLength);
    }
    
    /**
     * 获取文件剩余存储空间
     * 
     * @param paramString 指定文件路径
     * @return 剩余空间(byte)
     */
    private static long getAvailableFileMemory(String paramString) {
        StatFs stats = new StatFs(paramString);
        // Both factors are widened to long before multiplying, since 4096-byte blocks × 1,000,000
        // blocks already exceeds Integer.MAX_VALUE.
        long mAvailableBytes = ((long) stats.getBlockSize()) * ((long) stats.getAvailableBlocks());
        return mAvailableBytes;
    }
    
    /**
     * 检测存储空间是否可用
     */
    public static boolean isStorageAvaliable() {
        // Only MEDIA_MOUNTED counts; a read-only mount reports storage as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = SpaceApp.getInstance().getResources().getDisplayMetrics();
        return dm;
    }

    
    public static boolean canSetWallPaper() {
        String op = OSSuporter.getProperties(KEY_NOWALLPAPER);        
        // A missing property comes back as "" from OSSuporter, so wallpaper is allowed unless the
        // property equals "yes".
        return op == null || !VALUE_YES.equals(op);
    }
    
    public static String getPackageName() {
        return SpaceApp.getInstance().getPackageName();
    }
    
    public static String getChannel () {
        return  ChannelUtil.getChannelCode(SpaceApp.getInstance());
    }
    
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
    
    /**
     * Loopback address that getHostIP skips when choosing an address.
     */
    public static final String HOST_IP = "127.0.0.1";
    public static String getHostIP() {

        String hostIp = null;
        try {
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            // The outer loop stops as soon as an address is found; the inner break only leaves the
            // current interface.
            while (hostIp == null && nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                Enumeration<InetAddress> ias = ni. getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (ia instanceof Inet6Address) {
                        continue; // skip ipv6
                    }else{
                        String ip = ia.getHostAddress();
                        if (!HOST_IP.equals(ip)) {
                        	hostIp = ia.getHostAddress();
                            break;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return hostIp;
    }
    
}
