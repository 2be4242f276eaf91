/*
 * Supplies request parameter names and values: device identifiers (IMEI, IMSI, Android ID, MAC,
 * some also as MD5 hashes), screen size, a carrier code, a user-agent string, the app version and
 * package, and the public IP. Instance methods reach system services through mContext, while
 * getUAAndroid, md5 and getNetIp are static. getImpression and getApp build JSON fragments keyed
 * by the public constants. getNetIp queries one IP-lookup service over HTTP and falls back to a
 * second one when the first throws; both block on network I/O.
 */
package org.jz.virtual.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.SpaceApp;
import org.jz.virtual.utils.support.PlatformUtils;

public class RequestUtil {

    public static final String PLATFORM = "platform";
    public static final String APPVER = "appver";
    public static final String MACORI = "macori";
    public static final String OPERATOR = "operator";
    public static final String IMEI = "imei";
    public static final String BRAND = "brand";
    public static final String IMSI = "imsi";
    public static final String PKNAME = "pkname";
    public static final String IMEIORI = "imeiori";
    public static final String ANIDORI = "anidori";
    public static final String ANID = "anid";
    public static final String DEVICE_SIZE = "device_size";
    public static final String OS_VERSION = "os_version";
    public static final String UA = "ua";
    public static final String NETWORK = "network";
    public static final String HEIGHT = "height";
    public static final String WIDTH = "width";
    public static final String OS = "os";
    public static final String KEYWORDS = "keywords";
    public static final String DENSITY = "density";
    public static final String AID = "aid";
    public static final String PAGE_SIZE = "page_size";
    public static final String PAGE_INDEX = "page_index";

    public static final String IP = "ip";
    public static final String SCREEN_ORIENTATION = "screen_orientation";

    public final static int ANDROID = 1;

    private static final String UA_ANDROID = "Mozilla/5.0 (Linux; Android %s; %s Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/46.0.2490.76 Mobile Safari/537.36";


    public static final String HOST_IP = "127.0.0.1";
    public static final String MD5 = "MD5";

    public static final String NULL = "";
    public static final int ADI_VALUE = 319;
    public static final int INDEX_ZERO = 0;

    /**
     * Captured from SpaceApp.getInstance() when each RequestUtil is created; each instance method
     * that uses a system service goes through it.
     */
    private Context mContext = SpaceApp.getInstance();


    /**
     * 获取当前版本号
     */
    public float getVersion() {
        float versionCode = PlatformUtils.getBrowserVersionCode();
        return versionCode;
    }

    /**
     * 时间戳，目前固定返回空串
     */
    public String getTS() {
        String tsString = "";
        return tsString;
    }

    /**
     * 添加impression属性
     *
     * @return JSONArray
     */
    public JSONArray getImpression() {
        // The item is added to the array only after every put succeeds, so an exception leaves the
        // returned array empty rather than half-filled.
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

    /**
     * 添加app属性
     */
    public JSONObject getApp() {
        // Unlike getImpression, a failed put returns the object with whatever fields were already
        // set.
        JSONObject item = new JSONObject();
        try {
            item.put(APPVER, PlatformUtils.getBrowserVersion());
            item.put(PKNAME, mContext.getPackageName());
        } catch (Exception e) {
        }
        return item;
    }


    /**
     * 获取运营商：1:移动、2联通、3电信
     */
    public int getProvidersName() {
        // Starts at 2, so a null IMSI or an unmatched prefix also reports 2, the same code as the
        // second branch.
        int ProvidersName = 2;
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi_info = telephonyManager.getSubscriberId();
        if (imsi_info != null && (imsi_info.startsWith("46000") || imsi_info.startsWith("46002")))
        {
            ProvidersName = 1;//中国移动
        } else if (imsi_info != null && imsi_info.startsWith("46001")) {
            ProvidersName = 2;//中国联通
        } else if (imsi_info != null && imsi_info.startsWith("46003")) {
            ProvidersName = 3;//中国电信
        }
        return ProvidersName;
    }


    public static String getUAAndroid() {
        String release = PlatformUtils.getRELEASE();
        String buildID = PlatformUtils.getModel();
        // Fills the placeholders in order, release then model: release "10" and model "X1" give
        // "...Android 10; X1 Build/...".
        return String.format(UA_ANDROID, release, buildID);


    }

    /*
     * 获取设备尺寸
     */
    public String getDeviceSize() {
        // Joins width and height with "*", for example "1080*1920"; each side makes its own
        // WindowManager query.
        return getWindowWidth() + "*" + getWindowHeigh();
    }

    /*
     * 获取手机窗口宽度
     */
    public int getWindowWidth() {
        WindowManager wm = (WindowManager) (WindowManager)
                mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics on the default display reports the area available to the app, which can leave
        // out system decoration such as the navigation bar.
        wm.getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        return mScreenWidth;
    }

    /*
     * 前手机窗口高度
     */
    public int getWindowHeigh() {
        WindowManager wm = (WindowManager) (WindowManager)
                mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int mScreenHeigh = dm.heightPixels;
        return mScreenHeigh;
    }

    /**
     * 获取服务端过来的ip
     */
    public static String getNetIp() {
        String line = "";
        HttpURLConnection httpConnection = null;
        InputStream inStream = null;
        try {
            URL infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
            URLConnection connection = infoUrl.openConnection();
            httpConnection = (HttpURLConnection) connection;
            // Only a 200 response is parsed; any other status falls through to the final return
            // with line still empty.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                StringBuilder strber = new StringBuilder();
                while ((line = reader.readLine()) != null)
                    strber.append(line + "\n");
                inStream.close();
                // Takes the text from the first '{' through the first '}', so the reply must be a
                // single flat JSON object. If either brace is missing, substring throws and
                // control goes to the fallback.
                int start = strber.indexOf("{");
                int end = strber.indexOf("}");
                String json = strber.substring(start, end + 1);
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // optString gives "" when "cip" is absent. If parsing fails, line still
                        // holds the null that ended the read loop, and that null is returned.
                        line = jsonObject.optString("cip");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return line;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The fallback request runs before the finally block closes this connection, because a
            // return value is evaluated before finally executes.
            return getNetIp2();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e) {
                }
            }
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return line;
    }

    private static String getNetIp2() {
        HttpURLConnection httpConnection = null;

        String ipx = "";
        try {
            URL infoUrl2 = new URL("http://ip.chinaz.com/getip.aspx");
            httpConnection = (HttpURLConnection) infoUrl2.openConnection();
            InputStream in = new BufferedInputStream(httpConnection.getInputStream());
            String result = readInStream(in);
            JSONObject jsonObject = null;
            // An empty body skips parsing and returns ""; any exception, including a body that is
            // not JSON, is printed and also leaves "".
            if (!result.isEmpty()) {
                jsonObject = new JSONObject(result);
                ipx = jsonObject.optString("ip");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpConnection.disconnect();
        }
        return ipx;
    }

    private static String readInStream(InputStream in) {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token, and an empty stream gives "". Bytes are decoded with the platform default
        // charset.
        Scanner scanner = new Scanner(in).useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    /**
     * imsi
     */
    public String getImsi() {
        TelephonyManager mTelephonyMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = mTelephonyMgr.getSubscriberId();
        return imsi;
    }

    /**
     * MAC地址
     */
    public String getMacAdress() {
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // Any failure, including null connection info, is swallowed and leaves the empty
            // default.
            mac = info.getMacAddress();
        } catch (Exception e) {

        }
        return mac;
    }

    /**
     * 添加model
     */
    public String addModel() {
        String model = PlatformUtils.getModel();
        return model;
    }

    public String addImeiMd5() {
        String imei = PlatformUtils.getImei(mContext);
        // md5 returns "" when the IMEI is null or empty.
        return md5(imei);
    }

    public String addImei() {
        return PlatformUtils.getImei(mContext);
    }

    /**
     * 产生一个字符串的MD5，空串或null返回空串
     */
    public static String md5(String decoded) {
        if (TextUtils.isEmpty(decoded))
            return "";
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] bytes = md5.digest((decoded).getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : bytes) {
                // Masking with 0xff maps a negative byte into 0..255, so byte -1 becomes 255 and
                // "ff". A single digit gets a leading zero, so 10 gives "a" and then "0a". A
                // successful hash is therefore 32 lowercase hex characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                sb.append(temp);
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * anid
     */
    public String getAndroidId() {
        String androidId = Settings.Secure.getString(
                SpaceApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * getAndroidIdMd5
     */
    public String getAndroidIdMd5() {
        // A null Android ID hashes to "" through md5's empty check.
        String androidIdMd5 = md5(getAndroidId());
        return androidIdMd5;
    }

    public String getChannel() {
        return ChannelUtil.getChannelCode(SpaceApp.getInstance());
    }

    public String getAppVersion(){
        return PlatformUtils.getBrowserVersion();
    }
}
