/*
 * Sends the ad SDK's network requests through one Volley RequestQueue, built on the application
 * context when the class loads. requestAdConfig queues an AdConfigRequest carrying the device and
 * app parameters from createGetAdParams. requestCount takes a tracking URL, moves any place_id
 * value out of it, and appends encrypted device parameters plus a sig value built from them. It
 * then queues an AdCountRequest for the result.
 */
package com.lorlenix.newssdk.adsdk;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.lorlenix.newssdk.NewsSdkApplication;
import com.lorlenix.newssdk.adsdk.request.AdConfigRequest;
import com.lorlenix.newssdk.adsdk.request.AdCountRequest;
import com.lorlenix.newssdk.utils.AESEncryptUtil;
import com.lorlenix.newssdk.utils.ChannelUtil;
import com.lorlenix.newssdk.utils.PlatformUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class NetInterfaceManager {
    private final String TAG = "NetInterfaceManager";

    /**
     * 0 android
     */
    public static final int ANDROID_TYPE = 0;

    private RequestQueue mQueue;

    /**
     * Created eagerly at class load, so NewsSdkApplication.getInstance() must already return the
     * application by the first use of this class.
     */
    private static NetInterfaceManager sManager = new NetInterfaceManager();

    private NetInterfaceManager() {
        mQueue = Volley.newRequestQueue(NewsSdkApplication.getInstance());
    }

    public static NetInterfaceManager getInstance() {
        return sManager;
    }

    public void requestAdConfig(Response.Listener<AdSdkConfig> listener){
        RequestParams params = createGetAdParams();
        AdConfigRequest request = new AdConfigRequest(params, null, listener);
        mQueue.add(request);
    }

    public void requestCount(String url){
        String requestUrl = createClickRequestParams(url);
        AdCountRequest adCountRequest = new AdCountRequest(requestUrl);
        mQueue.add(adCountRequest);
    }


    private String createClickRequestParams(String url){
        String paceId = "";
        if(url.contains("place_id")){
            String tmpUrl[] = url.split("place_id=");
            url = tmpUrl[0];
            // Takes everything after the marker, so any parameters that followed place_id become
            // part of the id. A URL containing "place_id" but no "=" splits into one piece and
            // gives an empty id.
            paceId = tmpUrl.length > 1 ? tmpUrl[1] : "";
        }
        StringBuffer httpUrl = new StringBuffer();
        httpUrl.append(url);
        if (!url.endsWith("?") && !url.endsWith("&")) {
            httpUrl.append(url.contains("?") ? "&" : "?");
        }
        httpUrl.append(handleParams(paceId));
        String uri = httpUrl.toString().trim();
        return uri;
    }

    private String handleParams(String id){
        Context context = NewsSdkApplication.getInstance();
        HashMap<String, String> netParams = new HashMap<String, String>();

        // Only place_id is optional. Each value is passed through encoderByDES of the utils
        // AESEncryptUtil before being stored.
        if (!TextUtils.isEmpty(id)) {
            netParams.put("place_id", AESEncryptUtil.encoderByDES(id));
        }
        netParams.put("ch", AESEncryptUtil.encoderByDES(ChannelUtil.getChannelCode(context)));
        netParams.put("imei", AESEncryptUtil.encoderByDES(PlatformUtils.getImei(context)));

        netParams.put("app_ver", AESEncryptUtil.encoderByDES(PlatformUtils.getBrowserVersion()));
        netParams.put("pkname", AESEncryptUtil.encoderByDES(context.getPackageName()));
        netParams.put("app_ver_code", AESEncryptUtil.encoderByDES(Integer.toString(PlatformUtils.getBrowserVersionCode())));
        netParams.put("model", AESEncryptUtil.encoderByDES(PlatformUtils.getModel()));

        // ANDROID_TYPE is sent as clienttype here and as version in createGetAdParams.
        netParams.put("clienttype", AESEncryptUtil.encoderByDES(ANDROID_TYPE+""));

        String mGet = "";
        if (netParams.isEmpty()) {
            return "";
        } else {
            StringBuffer httpGetParams = new StringBuffer();
            Set<String> keys = netParams.keySet();
            Iterator<String> iterator = keys.iterator();

            // HashMap order is unspecified, so the order of the pairs, and with it the text the
            // sig is computed over, is not fixed. Pairs with an empty value are skipped.
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = netParams.get(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    httpGetParams.append(key)
                            .append("=")
                            .append(value)
                            .append("&");
                }
            }

            // Drops the trailing "&". At least one pair must have been appended, or
            // deleteCharAt(-1) throws.
            httpGetParams.deleteCharAt(httpGetParams.length() - 1);


            if (!TextUtils.isEmpty(httpGetParams)) {
                // sig is the encrypted form of the whole joined query, appended as the last
                // parameter.
                String requestParamStr = AESEncryptUtil.encoderByDES(httpGetParams.toString());
                httpGetParams.append("&")
                        .append("sig")
                        .append("=")
                        .append(requestParamStr);
            }

            mGet = httpGetParams.toString();
        }

        return mGet;
    }

    /**
     * Collects the common device and app fields on a RequestParams for
     * ServerApi.INTERFACE_ADCONFIG, then adds version set to ANDROID_TYPE, which is 0.
     */
    private RequestParams createGetAdParams(){
        Context context = NewsSdkApplication.getInstance();
        RequestParams params = new RequestParams(ServerApi.INTERFACE_ADCONFIG);
        params.addChannel(context);
        params.addImei(context);
        params.addAppVersion();
        params.addPkName(context);
        params.addAppVersionCode();
        params.addModel();
        params.addType();
        params.putValue("version", String.valueOf(ANDROID_TYPE));

        return params;
    }

    private RequestParams createGetRequestParams(ServerApi serverApi) {
        return createRequestParams(serverApi);
    }

    /**
     * Builds the same common field set for any ServerApi, without the version value that
     * createGetAdParams adds.
     */
    private RequestParams createRequestParams(ServerApi serverApi) {
        Context context = NewsSdkApplication.getInstance();

        RequestParams params = new RequestParams(serverApi);
        params.addChannel(context);
        params.addImei(context);
        params.addAppVersion();
        params.addPkName(context);
        params.addAppVersionCode();
        params.addModel();
        params.addType();
        params.addAppVersion();
        return params;
    }
}
