/*
 * Assembles the device and ad-slot fields sent with ad requests as org.json objects. getImpression
 * builds a one-element array describing a single slot from the screen size and fixed constants.
 * getDevice gathers identifiers, network type, local address, user agent and density into one
 * object, each read through the helpers below or other utility classes. Hashed identifiers come
 * from md5, which turns its input into lowercase hex and maps empty input to an empty string.
 * Instance methods reach system services through mContext, taken from the application singleton at
 * construction, so a RequestUtil must be built after that singleton exists.
 */
package com.lorlenix.newssdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorlenix.newssdk.NewsSdkApplication;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestUtil {
    /**
     * Fixed value written under the "aid" key of each impression item; nothing else in this class
     * reads it.
     */
    public static final int ADI_VALUE = 319;
    public static final String KEYWORDS = "keywords";
    public static final String PAGE_INDEX = "page_index";
    public static final String PAGE_SIZE = "page_size";
    public static final String AID = "aid";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String PLATFORM = "platform";
    public static final String OS = "os";
    public static final String NETWORK = "network";
    public static final String UA = "ua";
    public static final String IP = "ip";
    public static final String DENSITY = "density";
    public static final String IMSI = "imsi";
    public static final String MACORI = "macori";
    public static final String ANID = "anid";
    public static final String ANIDORI = "anidori";
    public static final String IMEI = "imei";
    public static final String IMEIORI = "imeiori";

    public static final String MD5 = "MD5";
    public static final String HOST_IP = "127.0.0.1";
    /**
     * Empty string used as the "keywords" value, as md5's result for empty input, and as md5's
     * starting accumulator.
     */
    public static final String NULL = "";

    public static final int INDEX_ZERO = 0;

    public static final int ANDROID = 1;
    private Context mContext;

    public RequestUtil() {
        mContext = NewsSdkApplication.getInstance();
    }

    public float getVersion() {
        float versionCode = PlatformUtils.getBrowserVersionCode();
        return versionCode;
    }
    public String getTS() {
        // Always returns an empty string; no value is computed.
        return "";
    }
    public JSONArray getImpression() {
        // All six puts share one try, so the item is added to the array only if every put
        // succeeds; otherwise the array comes back empty.
        JSONArray data = new JSONArray();
        try {
            JSONObject item = new JSONObject();
            item.put(AID, ADI_VALUE);
            item.put(WIDTH, DeviceUtil.getScreenWidth());
            item.put(HEIGHT, DeviceUtil.getScreenHeight());
            item.put(KEYWORDS, NULL);
            item.put(PAGE_INDEX, INDEX_ZERO);
            item.put(PAGE_SIZE, INDEX_ZERO);

            data.put(item);
        } catch (Exception e) {
        }
        return data;
    }

    public JSONObject getDevice() {
        // Keys are written in this order, and an exception from any getter stops the remaining
        // puts while the partly filled object is still returned. A null value passed to
        // JSONObject.put removes that key, so a missing IMSI or IP leaves its key out rather than
        // writing null.
        JSONObject item = new JSONObject();
        try {
            item.put(IMEI, addImeiMd5());
            item.put(IMEIORI, addImei());
            item.put(ANID, getAndroidIdMd5());
            item.put(ANIDORI, getAndroidId());
            item.put(PLATFORM, addModel());
            item.put(OS, ANDROID);
            item.put(NETWORK, NetWorkUtils.getInstance().getNetWorkType());
            item.put(IP, getHostIP());
            item.put(UA, BrowserSettings.getUAAndroid());
            item.put(DENSITY, DeviceUtil.getDensity());
            item.put(IMSI, getImsi());
            item.put(MACORI, getMacAdress());
        } catch (Exception e) {
        }
        return item;
    }

    public static String getHostIP() {
        String hostIp = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (hostIp == null && nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (ia instanceof Inet6Address) {
                        continue; // skip ipv6
                    }
                    String ip = ia.getHostAddress();
                    // Only this exact literal is excluded, so any other IPv4 address, including
                    // other 127.x addresses, is accepted.
                    if (!HOST_IP.equals(ip)) {
                        hostIp = ia.getHostAddress();
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return hostIp;

    }

    /**
     * Returns the subscriber id, or null if the caller lacks permission; only SecurityException is
     * caught, so other exceptions reach the caller.
     */
    public String getImsi() {
        String imsi = null;
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = mTelephonyMgr.getSubscriberId();
        } catch (SecurityException e) {
        }
        return imsi;
    }

    /**
     * Returns the MAC address from the current Wi-Fi connection info; if any step throws, the
     * initial empty string is returned instead.
     */
    public String getMacAdress() {
        String mac = "";
        try {

            WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();
        } catch (Exception e) {
        }
        return mac;
    }

    public String addModel() {
        String model = PlatformUtils.getModel();
        return model;
    }

    /**
     * Hashes the same IMEI that addImei returns; an empty or null IMEI yields "" rather than a
     * digest.
     */
    public String addImeiMd5() {
        String imei = PlatformUtils.getImei(mContext);
        return md5(imei);
    }

    public String addImei() {
        return PlatformUtils.getImei(mContext);
    }

    /**
     * Hex-encodes the MD5 digest of the string's default-charset bytes, two lowercase digits per
     * byte, giving 32 characters. Byte 0x0A becomes "a" and is padded to "0a"; byte -1 masked to
     * 255 becomes "ff". Empty or null input returns "" without hashing.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return NULL;
        }
        String md5 = NULL;
        try {
            MessageDigest digest = MessageDigest.getInstance(MD5);
            byte[] bytes = digest.digest(string.getBytes());
            for (byte b : bytes) {
                // Masking with 0xff maps a negative byte to 0–255, so toHexString gives two digits
                // instead of a sign-extended "ffffffxx".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                md5 += temp;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * Reads the ANDROID_ID secure setting through the application singleton's resolver rather than
     * through mContext.
     */
    public String getAndroidId() {
        String androidId = Settings.Secure.getString(NewsSdkApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public String getAndroidIdMd5() {
        String androidIdMd5 = md5(getAndroidId());
        return androidIdMd5;
    }

    public String getChannel() {
        String channel = ChannelUtil.getChannelCode(NewsSdkApplication.getInstance());
        return channel;
    }

    public String getAppVersion() {
        String version = PlatformUtils.getBrowserVersion();
        return version;
    }
}
