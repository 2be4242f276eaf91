/*
 * Builds GET requests for the app's server endpoints and adds them to one shared Volley queue:
 * upgrade check, splash ad, banner ad, app-list ad, uninstall list and splash image download.
 * Except for the image download, every request method first gets its query fields from
 * createGetRequestParams. That method adds device, app and channel fields and then a "ver" value
 * taken from a timestamp stored for that endpoint. Each method then wraps the parameters in an
 * endpoint-specific request class and adds it to the queue, and results reach the caller's
 * listeners.
 */
package org.jz.virtual.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.util.List;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.bean.AppUninstallInfo;
import org.jz.virtual.bean.AppUpItem;
import org.jz.virtual.bean.BannerADBean;
import org.jz.virtual.net.request.AppListAdRequest;
import org.jz.virtual.net.request.AppUninstallRequest;
import org.jz.virtual.net.request.AppUpRequest;
import org.jz.virtual.net.request.BannerADRequest;
import org.jz.virtual.net.request.RequestParams;
import org.jz.virtual.net.request.SplashADDownloadImageRequest;
import org.jz.virtual.net.request.SplashADRequest;
import org.jz.virtual.upgrade.UpgradeCallBack;
import org.jz.virtual.utils.ChannelUtil;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.PreferanceUtil;
import org.jz.virtual.utils.ThreadPoolUtil;

public class NetInterfaceManager {

    private final String TAG = "NetInterfaceManager";

    private RequestQueue mQueue;

    /**
     * The instance is created eagerly when the class is initialized, so SpaceApp.getInstance()
     * must already return a usable context the first time getInstance is called.
     */
    private static NetInterfaceManager sManager = new NetInterfaceManager();

    public static NetInterfaceManager getInstance() {
        return sManager;
    }

    private NetInterfaceManager() {
        // Every request from this manager goes through this single queue created from the
        // application context.
        mQueue = Volley.newRequestQueue(SpaceApp.getInstance());
    }

    public void requestAppUP(UpgradeCallBack upgradeCallBack, Response.Listener<AppUpItem> response, Response.ErrorListener
            error) {
        RequestParams params = createGetRequestParams(ServerApi.APPUP);
        AppUpRequest request = new AppUpRequest(params, response, error);
        // The upgrade callback is set before the request is added, so it is already in place once
        // the queue may dispatch it.
        request.setUpgradeCallback(upgradeCallBack);
        mQueue.add(request);
    }

    /**
     * No listeners are passed here, so SplashADRequest itself handles whatever comes back.
     */
    public void requestSplashAD() {
        RequestParams params = createGetRequestParams(ServerApi.STARTPAGEAD);
        SplashADRequest request = new SplashADRequest(params);
        mQueue.add(request);
    }

    public void requestBannerAD(Response.Listener<List<BannerADBean>> response) {
        RequestParams params = createGetRequestParams(ServerApi.BANNER);
        BannerADRequest request = new BannerADRequest(params, response);
        mQueue.add(request);
    }

    public void requsestApplistAd(Response.Listener<List<AppInfo>> response, Response.ErrorListener
            error, boolean isCache) {
        RequestParams params = createGetRequestParams(ServerApi.APPLISTAD);
        AppListAdRequest request = new AppListAdRequest(params, response, error, isCache);
        mQueue.add(request);
    }

    public void requestSplashADDownloadImage(boolean isLYAd, String url, String filePath, SplashADDownloadImageRequest
            .DownloadImageListener listener) {
        // Takes the given URL as is; no common parameters or "ver" value are added to this
        // request.
        SplashADDownloadImageRequest request = new SplashADDownloadImageRequest(isLYAd, url, filePath, listener);
        mQueue.add(request);
    }

    public void requestUninstall(final Response.Listener<List<AppUninstallInfo>> response) {
        // The parameters are built and queued on a ThreadPoolUtil worker instead of the calling
        // thread. No error listener is passed, so the caller only hears about success.
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                RequestParams params = createGetRequestParams(ServerApi.UNINSTALL);
                AppUninstallRequest request = new AppUninstallRequest(params, response, null);
                mQueue.add(request);
            }
        });
    }

    /**
     * Common fields are added first and putVersionValue runs last. The lib version is added only
     * when ChannelUtil.isLibRequest() is true.
     */
    private RequestParams createGetRequestParams(ServerApi serverApi) {
        Context context = SpaceApp.getInstance();
        RequestParams params = new RequestParams(serverApi);
        params.addChannel(context);
        params.addImei(context);
        params.addAppVersion();
        if (ChannelUtil.isLibRequest()) {
            params.addLibVersion();
        }
        params.addPkName(context);
        params.addAppVersionCode();
        params.addModel();
        params.addType();
        params.addSpecialParams(serverApi);
        params.addRequestType();
        putVersionValue(serverApi, params);
        return params;
    }

    /**
     * Each of the five listed APIs reads its own stored long under a separate preference key and
     * sends it as a decimal string. For example, a stored 0 becomes "ver"="0". STATISTICS_START_UP
     * and STATISTICS_EVENT fall into the default branch.
     */
    private void putVersionValue(ServerApi serverApi, RequestParams params) {
        switch (serverApi) {
            case APPUP:
                long appupTime = PreferanceUtil.getNoRecoveryLong("timestamp_appup");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_APPUP = " + appupTime);
                params.putValue("ver", String.valueOf(appupTime));
                break;

            case BANNER:
                long bannerTime = PreferanceUtil.getNoRecoveryLong("timestamp_banner");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_BANNER = " + bannerTime);
                params.putValue("ver", String.valueOf(bannerTime));
                break;
            case STARTPAGEAD:
                long splashTime = PreferanceUtil.getNoRecoveryLong("timestamp_splash_ad");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_SPLASHAD = " + splashTime);
                params.putValue("ver", String.valueOf(splashTime));
                break;
            case APPLISTAD:
                long applistadTime = PreferanceUtil.getNoRecoveryLong("timestamp_applistad");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_SPLASHAD = " + applistadTime);
                params.putValue("ver", String.valueOf(applistadTime));
                break;
            case UNINSTALL:
                long timestamp = PreferanceUtil.getNoRecoveryLong("timestamp_app_uninstall");
                Log.v(TAG, "putVersionValue KEY_TIMESTAMP_UNINSTALL = " + timestamp);
                params.putValue("ver", String.valueOf(timestamp));
                break;
            default:
                // APIs without a stored timestamp send version 1
                params.putValue("ver", String.valueOf(1L));
                break;
        }

    }
}
