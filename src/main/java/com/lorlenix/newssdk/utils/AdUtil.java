package com.lorlenix.newssdk.utils;

import android.text.TextUtils;

import com.lorlenix.newssdk.bean.AdItem;
import com.lorlenix.newssdk.bean.Ad_native;
import com.lorlenix.newssdk.bean.Creative;
import com.lorlenix.newssdk.bean.Event;
import com.lorlenix.newssdk.bean.Tracking;
import com.lorlenix.newssdk.net.NetInterfaceManager;

import java.util.List;

/**
 * 信息流广告（AdItem）的读取和上报。只用第一个 creative：
 * event[0] 决定点击行为（1 打开 event_value，2 下载），
 * ad_native 里 index 为 1 标题、2 描述、3 图片的项的 required_value 是展示内容，
 * tracking 里按 tracking_key 取下载开始(5)、下载完成(7)、安装完成(8)的监测地址，__CLICK_ID__ 换成 clickid。
 */
public class AdUtil {
    public static final int TRACKING_DOWNLOAD_START = 5;
    public static final int TRACKING_DOWNLOAD_END = 7;
    public static final int TRACKING_INSTALL_APP = 8;
    public static final String CLICK_ID_MACRO = "__CLICK_ID__";
    public static final String ACTTYPE = "acttype";

    private static AdUtil sInstance;

    public static AdUtil getInstance() {
        if (sInstance == null) {
            sInstance = new AdUtil();
        }
        return sInstance;
    }

    private Creative getCreative(AdItem item) {
        if (item == null || item.mAdspace.mCreative.isEmpty()) {
            return null;
        }
        return item.mAdspace.mCreative.get(0);
    }

    private Event getEvent(AdItem item) {
        Creative creative = getCreative(item);
        return creative == null || creative.mEvent.isEmpty() ? null : creative.mEvent.get(0);
    }

    public int getEventKey(AdItem item) {
        Event event = getEvent(item);
        return event == null ? 0 : event.event_key;
    }

    public String getEventValue(AdItem item) {
        Event event = getEvent(item);
        return event == null ? null : event.event_value;
    }

    private String getNativeValue(AdItem item, int index) {
        Creative creative = getCreative(item);
        if (creative != null) {
            for (Ad_native adNative : creative.mAd_native) {
                if (adNative.index == index) {
                    return adNative.required_value;
                }
            }
        }
        return null;
    }

    public String getTitle(AdItem item) {
        return getNativeValue(item, 1);
    }

    public String getDescription(AdItem item) {
        return getNativeValue(item, 2);
    }

    public String getImage(AdItem item) {
        return getNativeValue(item, 3);
    }

    /**
     * 下载类广告的地址加上 acttype=1，服务器据此返回 clickid 和 apk 地址
     */
    public String replaceActtypeUrl(AdItem item) {
        String url = getEventValue(item);
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains(ACTTYPE + "=")) {
            return url.replaceAll(ACTTYPE + "=[^&]*", ACTTYPE + "=1");
        }
        return url + (url.contains("?") ? "&" : "?") + ACTTYPE + "=1";
    }

    /**
     * @param type 0 开屏广告， 1信息流广告
     */
    public void adClickTrackingRequest(AdItem item, int type) {
        Creative creative = getCreative(item);
        if (creative != null) {
            for (String url : creative.mClick) {
                NetInterfaceManager.getInstance().adNativeTrackingRequest(url);
            }
        }
        Statistics.onEvent(type == StatisticsConstant.AD_TYPE_SPLASH ? StatisticsConstant.AD_SPLASH_CLICK
                : StatisticsConstant.AD_NEWSLIST_CLICK, getAid(item));
    }

    /**
     * 曝光上报。reported 不为空时记下已上报的地址，同一地址只报一次
     */
    public void adShowTrackingRequest(AdItem item, List<String> reported, int type) {
        Creative creative = getCreative(item);
        if (creative == null) {
            return;
        }
        boolean shown = false;
        for (String url : creative.mImpression) {
            if (reported == null || !reported.contains(url)) {
                NetInterfaceManager.getInstance().adNativeTrackingRequest(url);
                if (reported != null) {
                    reported.add(url);
                }
                shown = true;
            }
        }
        if (shown) {
            Statistics.onEvent(type == StatisticsConstant.AD_TYPE_SPLASH ? StatisticsConstant.AD_SPLASH_SHOW
                    : StatisticsConstant.AD_NEWSLIST_SHOW, getAid(item));
        }
    }

    private String getTracking(AdItem item, int key, String clickid) {
        Creative creative = getCreative(item);
        if (creative != null) {
            for (Tracking tracking : creative.mTracking) {
                if (tracking.tracking_key == key && !tracking.tracking_value.isEmpty()) {
                    String url = tracking.tracking_value.get(0);
                    return clickid == null ? url : url.replace(CLICK_ID_MACRO, clickid);
                }
            }
        }
        return null;
    }

    public String getTackkingDownloadStart(AdItem item, String clickid) {
        return getTracking(item, TRACKING_DOWNLOAD_START, clickid);
    }

    public String getTackkingDownloadEnd(AdItem item, String clickid) {
        return getTracking(item, TRACKING_DOWNLOAD_END, clickid);
    }

    public String getTackkingInstallApp(AdItem item, String clickid) {
        return getTracking(item, TRACKING_INSTALL_APP, clickid);
    }

    public void statisticsAdDownloadStart(AdItem item, int type) {
        Statistics.onEvent(type == StatisticsConstant.AD_TYPE_SPLASH ? StatisticsConstant.AD_SPLASH_DOWNLOAD_START
                : StatisticsConstant.AD_NEWSLIST_DOWNLOAD_START, getAid(item));
    }

    public void statisticsAdDownloadSucceed(AdItem item, int type) {
        Statistics.onEvent(type == StatisticsConstant.AD_TYPE_SPLASH ? StatisticsConstant.AD_SPLASH_DOWNLOAD_SUCCEED
                : StatisticsConstant.AD_NEWSLIST_DOWNLOAD_SUCCEED, getAid(item));
    }

    private String getAid(AdItem item) {
        return item == null ? "" : "" + item.mAdspace.aid;
    }
}
