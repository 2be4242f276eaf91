/*
 * Builds news, channel, search, recommendation and ad requests and enqueues them on one Volley
 * queue created when the class loads. Plain calls go through addParams, which stamps device and
 * app fields onto a RequestParams or RequestParams2016 object. The news-list calls instead pack
 * those fields into an encrypted JSON body with getNewsRequestParams and copy it into the POST
 * data with createPostRequestParams. Results return through the Volley listeners the caller passes
 * in, and each request class handles its own response. NewsSdkApplication must be available before
 * this class is first touched.
 */
package com.lorlenix.newssdk.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.lorlenix.newssdk.NewsSdkApplication;
import com.lorlenix.newssdk.bean.AdItem;
import com.lorlenix.newssdk.bean.ChannelItem;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.net.request.AdNativeDownloadRequest;
import com.lorlenix.newssdk.net.request.AdTrackingRequest;
import com.lorlenix.newssdk.net.request.ChannelListRequest;
import com.lorlenix.newssdk.net.request.NewsListRequest;
import com.lorlenix.newssdk.net.request.NewsSearchNewsRequest;
import com.lorlenix.newssdk.net.request.Params;
import com.lorlenix.newssdk.net.request.RecommendChannelNewsListRequest;
import com.lorlenix.newssdk.net.request.RecommendRequest;
import com.lorlenix.newssdk.net.request.RequestParams;
import com.lorlenix.newssdk.net.request.RequestParams2016;
import com.lorlenix.newssdk.utils.AESEncryptUtil;
import com.lorlenix.newssdk.utils.PlatformUtils;
import com.lorlenix.newssdk.utils.PreferanceUtil;
import com.lorlenix.newssdk.utils.RequestUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻网络端口管理器
 */
public class NetInterfaceManager {


    /**
     * Sent as clienttype in the JSON bodies to mark an Android client.
     */
    public static final int ANDROID_TYPE = 0;

    /**
     * Created eagerly during class initialization, so getInstance needs no locking.
     */
    private static NetInterfaceManager sManager = new NetInterfaceManager();
    /**
     * One queue for all requests from this manager; Volley runs them on its own worker threads and
     * delivers results on the main thread.
     */
    private RequestQueue mQueue;
    private final String TAG = "NetInterfaceManager";

    private NetInterfaceManager() {
        // Built from the application instance, so the queue is not tied to any activity's
        // lifetime.
        mQueue = Volley.newRequestQueue(NewsSdkApplication.getInstance());
    }

    public static NetInterfaceManager getInstance() {
        return sManager;
    }

    public void requestRecommend(long nid, long ctime, Response.Listener<List<NewsItem>> newsCallback,
                                 Response.ErrorListener errCallback) {
        // Uses the older RequestParams type with the standard device fields, then adds the nid and
        // ctime.
        RequestParams params = createRequestParams(ServerApi.RECOMMEND);
        params.addNid(nid);
        params.putValue("ctime", String.valueOf(ctime));
        RecommendRequest request = new RecommendRequest(params, newsCallback, errCallback);
        mQueue.add(request);
    }

    public void requestChannelList(Response.Listener<List<ChannelItem>> channelCallback,
                                   ChannelListRequest.UpdataCallback updataCallback) {
        RequestParams2016 params = createRequestParams2016(ServerApi.CHANNELLIST);
        // Sends the timestamp saved under this preference key as the ver value.
        long timeStamp = PreferanceUtil.getNoRecoveryLong("timestamp_channel_list");
        params.putValue("ver", String.valueOf(timeStamp));
        ChannelListRequest request = new ChannelListRequest(params, channelCallback, updataCallback);
        mQueue.add(request);
    }

    public void requestNewData(long ctime, int cid,
                               Response.Listener<List<NewsItem>> newsCallback,
                               Response.ErrorListener errCallback) {
        // Any exception while building, including a JSONException, is only printed. In that case
        // nothing is queued and neither callback runs, so the caller never hears back.
        try {
            Map<String, String> data = getNewsRequestParams(ctime, cid);
            // These parameters skip addParams, because the device and app fields travel inside the
            // encrypted params value instead. The cast holds because createPostRequestParams
            // returns the same object it receives.
            RequestParams2016 params = (RequestParams2016) createPostRequestParams(new RequestParams2016(ServerApi.NEWDATA),
                    data);


            NewsListRequest request;
            // Channel id 1 uses the recommend-channel subclass and every other cid uses the plain
            // list request. For example, cid 1 gives a RecommendChannelNewsListRequest and cid 3
            // gives a NewsListRequest.
            if (cid == 1) {
                request = new RecommendChannelNewsListRequest(Request.Method.POST, params,
                        newsCallback, errCallback);
            } else {
                request = new NewsListRequest(Request.Method.POST, params,
                        newsCallback, errCallback);
            }
            mQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same flow and failure handling as requestNewData; only the endpoint differs.
     */
    public void requestPreviousdata(long ctime, int cid,
                                    Response.Listener<List<NewsItem>> newsCallback,
                                    Response.ErrorListener errCallback) {
        try {
            Map<String, String> data = getNewsRequestParams(ctime, cid);
            RequestParams2016 params = (RequestParams2016) createPostRequestParams(new RequestParams2016(ServerApi.PREVIOUSDATA),
                    data);
            NewsListRequest request;
            if (cid == 1) {
                request = new RecommendChannelNewsListRequest(Request.Method.POST, params,
                        newsCallback, errCallback);
            } else {
                request = new NewsListRequest(Request.Method.POST, params,
                        newsCallback, errCallback);
            }
            mQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns three POST fields. params is the news JSON encoded with encoderByDES2016. sig is the
     * same encoder applied to the text "params=" followed by that encoded value. ad is the Base64
     * of a separate ad-context JSON. Changing the prefix or the input of sig changes the signature
     * sent.
     */
    @NonNull
    private Map<String, String> getNewsRequestParams(long ctime, int cid) throws JSONException {
        Context context = NewsSdkApplication.getInstance();
        Map<String, String> data = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        newsParams.put("cid", cid);
        newsParams.put("ctime", ctime);
        newsParams.put("clienttype", ANDROID_TYPE);
        newsParams.put("ch", PlatformUtils.getChannel());
        newsParams.put("imei", PlatformUtils.getImei(context));
        newsParams.put("app_ver", PlatformUtils.getBrowserVersion());
        newsParams.put("pkname", context.getPackageName());
        // The version code goes in as a string, while cid and clienttype stay numeric in the JSON.
        newsParams.put("app_ver_code", Integer.toString(PlatformUtils.getBrowserVersionCode()));
        newsParams.put("model", PlatformUtils.getModel());

        JSONObject adParams = new JSONObject();
        // A new RequestUtil is created on each call to supply the ad fields.
        RequestUtil requestUtil = new RequestUtil();
        adParams.put("version", requestUtil.getVersion());
        adParams.put("ts", requestUtil.getTS());
        adParams.put("impression", requestUtil.getImpression());
        adParams.put("device", requestUtil.getDevice());
        String newsParamsEncode = AESEncryptUtil.encoderByDES2016(newsParams.toString());

        data.put("params", newsParamsEncode);
        data.put("sig", AESEncryptUtil.encoderByDES2016("params=" + newsParamsEncode));
        // Base64.DEFAULT inserts a newline every 76 output characters and at the end, so the ad
        // value carries line breaks. getBytes uses the platform default charset.
        data.put("ad", Base64.encodeToString(adParams.toString().getBytes(), android.util.Base64.DEFAULT));
        return data;
    }


    /**
     * Same three-field layout as getNewsRequestParams, but it is encoded with encoderByDES rather
     * than the 2016 variant. adtype and ctime (sent as ver) take the place of the news fields.
     */
    @NonNull
    private Map<String, String> getAdParams(long ctime, int adtype) throws JSONException {
        Map<String, String> data = new HashMap<>();
        RequestUtil requestUtil = new RequestUtil();
        JSONObject newsParams = new JSONObject();
        newsParams.put("adtype", adtype);
        newsParams.put("ver", ctime);
        newsParams.put("ch", requestUtil.getChannel());
        newsParams.put("clienttype", ANDROID_TYPE);
        newsParams.put("app_ver", requestUtil.getAppVersion());
        JSONObject adParams = new JSONObject();
        adParams.put("version", requestUtil.getVersion());
        adParams.put("ts", requestUtil.getTS());
        adParams.put("impression", requestUtil.getImpression());
        adParams.put("device", requestUtil.getDevice());
        String newsParamsEncode = AESEncryptUtil.encoderByDES(newsParams.toString());

        data.put("params", newsParamsEncode);
        data.put("sig", AESEncryptUtil.encoderByDES("params=" + newsParamsEncode));
        data.put("ad", Base64.encodeToString(adParams.toString().getBytes(), android.util.Base64.DEFAULT));
        return data;
    }


    public void requestSearch(long ctime, Response.Listener<List<NewsItem>> newsCallback,
                              Response.ErrorListener errCallback, String title) {
        // Search uses the standard addParams fields rather than an encrypted body; the title and
        // ctime are added afterwards.
        RequestParams2016 params = createRequestParams2016(ServerApi.SEARCH);
        params.putSearchTitle(title);
        params.putValue("ctime", String.valueOf(ctime));
        NewsSearchNewsRequest request = new NewsSearchNewsRequest(params, newsCallback, errCallback);
        mQueue.add(request);
    }


    /*******************************************Private方法*********************************************/
    private RequestParams createRequestParams(ServerApi api) {
        return addParams(new RequestParams(api), api);
    }

    private RequestParams2016 createRequestParams2016(ServerApi api) {
        return addParams(new RequestParams2016(api), api);
    }

    /**
     * Generic so that both parameter classes receive the same device and app fields, in this
     * order, and come back as their own type. addSpecialParams is the only step that depends on
     * the endpoint.
     */
    private <T extends Params> T addParams(T params, ServerApi api) {
        Context context = NewsSdkApplication.getInstance();
        params.addImei(context);
        params.addModel();
        params.addType();
        params.addPkName(context);
        params.addChannel(context);
        params.addSpecialParams(api);
        params.addAppVersion();
        params.addAppVersionCode();
        return params;
    }

    /**
     * Copies each map entry into the POST data of the given params object and returns that same
     * object. A null map leaves the object unchanged.
     */
    private Params createPostRequestParams(Params params, Map<String, String> data) {
        if (data != null) {
            Iterator<Map.Entry<String, String>> iterator = data.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String id = entry.getKey();
                String sig = entry.getValue();
                params.addPostData(id, sig);
            }
        }
        return params;
    }

    /*******************************************广告相关接口*********************************************/


    public void adNativeDownloadRequest(Context context, AdItem item, int type) {
        // The request class receives the context, the ad item and the type; this method only
        // enqueues it.
        AdNativeDownloadRequest request = new AdNativeDownloadRequest(context, item, type);
        mQueue.add(request);
    }


    /**
     * Sends a request to the given tracking url; no callback is exposed to the caller.
     */
    public void adNativeTrackingRequest(String url) {
        AdTrackingRequest request = new AdTrackingRequest(url);
        mQueue.add(request);
    }


    /**
     * Encodes device, network and app fields the same way as getAdParams, but without an ad field.
     * Any exception while filling the JSON is swallowed, so the fields put before it are still
     * encoded and returned.
     */
    @NonNull
    private Map<String, String> createTouristData() {
        Map<String, String> data = new HashMap<>();
        JSONObject newsParams = new JSONObject();
        try {
            newsParams.put("device_id", PlatformUtils.getUUID());
            newsParams.put("ip_address", PlatformUtils.getHostIP());
            newsParams.put("os_version", PlatformUtils.getSystemVersion());
            newsParams.put("ch", PlatformUtils.getChannel());
            newsParams.put("device_name", PlatformUtils.getModel());
            newsParams.put("clienttype", ANDROID_TYPE);
            newsParams.put("app_ver", PlatformUtils.getBrowserVersion());
        } catch (Exception e) {

        }
        String newsParamsEncode = AESEncryptUtil.encoderByDES(newsParams.toString());
        data.put("params", newsParamsEncode);
        data.put("sig", AESEncryptUtil.encoderByDES("params=" + newsParamsEncode));
        return data;
    }

}
