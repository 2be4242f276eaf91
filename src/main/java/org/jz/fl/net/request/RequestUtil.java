/*
 * Builds the pieces of an ad request body. getImpression returns a one-element JSON array
 * describing the fixed ad slot and the screen size. getDevice returns a JSON object of device
 * identifiers, network type, local IPv4 address, user agent, density, IMSI and Wi-Fi MAC. IMEI and
 * Android ID are sent both raw and as lowercase MD5 hex made by md5. Both builders swallow any
 * exception, so a failing getter leaves the result with only what was added before it.
 */
package org.jz.fl.net.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jz.fl.activity.BaseApplication;
import org.jz.fl.utils.BrowserSettings;
import org.jz.fl.utils.ChannelUtil;
import org.jz.fl.utils.DeviceUtil;
import org.jz.fl.utils.NetWorkUtils;
import org.jz.fl.utils.PlatformUtils;

public class RequestUtil {

    /**
     * Used as both page_index and page_size in the impression.
     */
    public static final int INDEX_ZERO = 0;

    /**
     * 本机回环地址
     */
    public static final String HOST_IP = "127.0.0.1";

    /**
     * Empty string returned by getTS, returned by md5 for missing input, and sent as the
     * impression's keywords.
     */
    public static final String NULL = "";

    public static final String MD5 = "MD5";

    public static final int ANDROID = 1;

    /**
     * 在cpc 项目中的 广告位id
     */
    public static final int ADI_VALUE = 319;

    /**
     * 广告位参数
     */
    public static final String AID = "aid";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String KEYWORDS = "keywords";
    public static final String PAGE_INDEX = "page_index";
    public static final String PAGE_SIZE = "page_size";

    /**
     * 设备
     */
    public static final String IMEI = "imei";
    public static final String IMEIORI = "imeiori";
    public static final String ANID = "anid";
    public static final String ANIDORI = "anidori";
    public static final String PLATFORM = "platform";
    public static final String OS = "os";
    public static final String NETWORK = "network";
    public static final String IP = "ip";
    public static final String UA = "ua";
    public static final String DENSITY = "density";
    public static final String MACORI = "macori";
    public static final String IMSI = "imsi";

    /**
     * Application context used for the telephony, Wi-Fi and IMEI lookups; getAndroidId and
     * getChannel call BaseApplication.getInstance() themselves instead.
     */
    private Context mContext;

    public RequestUtil() {
        mContext = BaseApplication.getInstance();
    }

    /**
     * 接口版本号
     */
    public float getVersion() {
        // The code from PlatformUtils is widened to float and reported as the interface version.
        float version = PlatformUtils.getVersionCode();
        return version;
    }

    public String getTS() {
        return NULL;
    }

    /**
     * 广告位id，cpc 广告位ID
     */
    public JSONArray getImpression() {
        JSONArray impressionArray = new JSONArray();
        try {
            JSONObject impression = new JSONObject();
            // Slot id is the constant 319 and the page values are 0; width and height come from
            // DeviceUtil, so the server receives the real screen size.
            impression.put(AID, ADI_VALUE);
            impression.put(WIDTH, DeviceUtil.getScreenWidth());
            impression.put(HEIGHT, DeviceUtil.getScreenHeight());
            impression.put(KEYWORDS, NULL);
            impression.put(PAGE_INDEX, INDEX_ZERO);
            impression.put(PAGE_SIZE, INDEX_ZERO);

            // The object is appended only after every put succeeded; if one throws, the catch
            // returns an empty array.
            impressionArray.put(impression);
        } catch (Exception e) {
        }
        return impressionArray;
    }

    /**
     * 设备
     */
    public JSONObject getDevice() {
        JSONObject device = new JSONObject();
        try {
            // Android's JSONObject.put removes the key when the value is null, so a null IMEI,
            // Android ID, IMSI or MAC means that key is simply absent.
            device.put(IMEI, addImeiMd5());
            device.put(IMEIORI, addImei());
            device.put(ANID, getAndroidIdMd5());
            device.put(ANIDORI, getAndroidId());
            device.put(PLATFORM, addModel());
            // The os field is always the constant 1 (ANDROID).
            device.put(OS, ANDROID);//1-android
            device.put(NETWORK, NetWorkUtils.getInstance().getNetWorkType());
            device.put(IP, getHostIP());
            device.put(UA, BrowserSettings.getUAAndroid());
            device.put(DENSITY, DeviceUtil.getDensity());
            // Order matters: if getImsi throws, for example SecurityException without the
            // phone-state permission, the catch below leaves macori unset.
            device.put(IMSI, getImsi());
            device.put(MACORI, getMacAdress());
        } catch (Exception e) {
        }
        return device;
    }

    /***
     * 获取ip地址
     */
    public static String getHostIP() {
        String hostIP = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            // The outer loop stops as soon as hostIP is set; the break below only leaves the inner
            // address loop.
            while (hostIP == null && nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (ia instanceof Inet6Address) {
                        continue;// skip ipv6
                    }
                    String ip = ia.getHostAddress();
                    if (!HOST_IP.equals(ip)) {
                        hostIP = ia.getHostAddress();
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return hostIP;
    }

    /**
     * 移动用户识别码
     */
    @SuppressLint("MissingPermission")
    public String getImsi() {
        // Not wrapped in try; any exception from getSubscriberId goes to the caller, and a null
        // result passes through.
        TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = mTelephonyMgr.getSubscriberId();
        return imsi;
    }

    /**
     * 获得本地Mac地址
     */
    public String getMacAdress() {
        // Any exception during the Wi-Fi lookup returns the empty string; a null from
        // getMacAddress is returned unchanged.
        String macAddress = "";
        try {
            WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info.getMacAddress();
        } catch (Exception e) {

        }
        return macAddress;
    }

    /**
     * 移动设备型号，可为空
     */
    public String addModel() {
        String model = PlatformUtils.getModel();
        return model;
    }

    /**
     * imei号
     */
    public String addImeiMd5() {
        String imeiMd5;
        String imei = PlatformUtils.getImei(mContext);
        // A null or empty IMEI hashes to the empty string through md5's guard.
        imeiMd5 = md5(imei);
        return imeiMd5;
    }

    /**
     * imei号
     */
    public String addImei() {
        String imei = PlatformUtils.getImei(mContext);
        return imei;
    }

    /**
     * MD5 算法
     */
    public static String md5(String string) {
        // Null or empty input yields the empty string rather than the hash of an empty input.
        if (TextUtils.isEmpty(string)) {
            return NULL;
        }
        byte[] hash;
        try {
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            hash = MessageDigest.getInstance(MD5).digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return NULL;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // Pads to two hex digits per byte: 0x0a becomes "0a", not "a", and 0xff becomes "ff".
            // The result is therefore always 32 lowercase characters.
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }

        string = hex.toString();
        return string;
    }

    /**
     * android id
     */
    public String getAndroidId() {
        // Reads Settings.Secure.ANDROID_ID through a fresh BaseApplication lookup rather than
        // mContext.
        String androidId = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * android id md5
     */
    public String getAndroidIdMd5() {
        String androidId = getAndroidId();
        String androidIdMd5 = md5(androidId);
        return androidIdMd5;
    }

    /**
     * App Channel
     * 手机的渠道号
     */
    public String getChannel() {
        // Channel code for the app, resolved by ChannelUtil from the application instance.
        return ChannelUtil.getChannelCode(BaseApplication.getInstance());
    }


    /**
     * App Version
     */
    public String getAppVersion() {
        // Version name string from PlatformUtils, separate from the float returned by getVersion.
        return PlatformUtils.getVersion();
    }

}
