/*
 * Reports app start-ups and per-package events to the two statistics endpoints as encoded POST
 * requests on its own Volley queue. Online methods fill a StatisticsBean with device and app
 * details and send it as a one-element JSON array. If that send fails, they append the bean to a
 * list stored under a per-endpoint key. Offline methods read that list back, mark each entry with
 * cur_flag "n" and send all entries in one array. In both paths the JSON is encoded and signed by
 * getStatisticsParams before createPostRequestParams turns it into POST data, and the work runs on
 * ThreadPoolUtil workers.
 */
package org.jz.virtual.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.StatisticsBean;
import org.jz.virtual.net.request.RequestParams;
import org.jz.virtual.net.request.StatisticsEventOffline;
import org.jz.virtual.net.request.StatisticsEventOnline;
import org.jz.virtual.net.request.StatisticsStartAppOffline;
import org.jz.virtual.net.request.StatisticsStartAppOnline;
import org.jz.virtual.utils.AESEncryptUtil;
import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.ChannelUtil;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.PreferanceUtil;
import org.jz.virtual.utils.RequestUtil;
import org.jz.virtual.utils.ThreadPoolUtil;
import org.jz.virtual.utils.TimeHelper;
import org.jz.virtual.utils.support.PlatformUtils;

public class StatisticsRequestManager {

    private RequestQueue mQueue;
    /**
     * Created eagerly, so SpaceApp.getInstance() must be available when this class is first used.
     */
    private static StatisticsRequestManager sManager = new StatisticsRequestManager();

    public static StatisticsRequestManager getInstance() {
        return sManager;
    }

    private StatisticsRequestManager() {
        mQueue = Volley.newRequestQueue(SpaceApp.getInstance());
    }

    /**
     * Sends one live start-up record for this device; the "y" cur_flag set in
     * getParamsDecodeOnline marks it as live.
     */
    public void startAppOnline() {
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {

                try {
                    // The bean is final so that the error listener can store this same object in
                    // the cache if the send fails.
                    final StatisticsBean bean = getParamsDecodeOnline();
                    // Even one record is wrapped in an array, so live and cached payloads have the
                    // same shape.
                    final String paramsDecode = statisticsBean2JSONArray(bean);
                    Map<String, String> data = getStatisticsParams(paramsDecode);
                    RequestParams paramsEncode = createPostRequestParams(ServerApi
                            .STATISTICS_START_UP, data);

                    StatisticsStartAppOnline startUpRequest = new StatisticsStartAppOnline(bean,
                            paramsEncode,
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Log.d("Vendor_Lib_virtualFS__UpdateService",
                                            "FS_U onErrorResponse startUp OnLine error: " + volleyError + " params: "
                                            + paramsDecode);
                                    // A failed live start-up is appended to the start-app cache,
                                    // where startAppOffLine will pick it up.
                                    saveCache(bean, "key_statistics_cache_start_app");
                                }
                            });

                    mQueue.add(startUpRequest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void startAppOffLine() {
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The value is null when nothing is cached; TextUtils.isEmpty treats null as
                    // empty, so no request is made then.
                    final String paramsDecode = getParamsDecodeOffline("key_statistics_cache_start_app");
                    Log.d("Vendor_Lib_virtualFS__UpdateService", "startUp offline params: " + paramsDecode);
                    if (!TextUtils.isEmpty(paramsDecode)) {
                        Map<String, String> data = getStatisticsParams(paramsDecode);
                        RequestParams paramsEncode = createPostRequestParams(ServerApi
                                .STATISTICS_START_UP, data);

                        // There is no single bean to pass for a batch. The error listener only
                        // logs, so this method leaves the cache as it is on failure.
                        StatisticsStartAppOffline startUpRequest = new StatisticsStartAppOffline(null,
                                paramsEncode,
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        Log.d("Vendor_Lib_virtualFS__UpdateService",
                                                "onErrorResponse startUp OffLine error: " + volleyError + " " +
                                                "params: " + paramsDecode);
                                    }
                                });
                        mQueue.add(startUpRequest);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends one event for a package. For type "open", a code of "2" uses the prefix "start" and
     * any other code uses "successOrFail", so each package has two separate once-per-day slots.
     * For example, "open" with code "2" for package p checks the key "start"+p and returns early
     * if its stored time is today. Events of any other type are always sent.
     */
    public void onEventOnLine(final String packageName, final String type, final String code) {
        // "open" events are reported at most once per day per package and prefix
        if ("open".equals(type)) {
            String preFix = "";
            if ("2".equals(code)) {
                preFix = "start";
            } else {
                preFix = "successOrFail";
            }
            long tempTime = PreferanceUtil.getEventTime(preFix + packageName);
            boolean isSameTime = TimeHelper.IsToday(tempTime);
            if (isSameTime) {
                Log.d("Vendor_Lib_virtualFS__UpdateService", "onEventOnLine return tyle:" + type);
                return;
            }
            // The time is saved on the calling thread before the send is posted. A second call on
            // the same day therefore returns early, even if the first request is still pending or
            // later fails.
            PreferanceUtil.setEventTime(preFix + packageName, System.currentTimeMillis());
        }

        Log.d("Vendor_Lib_virtualFS__UpdateService", "lib statistics event type: " + type + " packageName:" +
                packageName + " status:" + code);
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Builds the common device fields, then adds the package, type and code as
                    // pkname, audit_type and audit_status.
                    final StatisticsBean bean = getParamsDecodeOnline(packageName, type, code);
                    final String paramsDecode = statisticsBean2JSONArray(bean);

                    Map<String, String> data = getStatisticsParams(paramsDecode);
                    RequestParams paramsEncode = createPostRequestParams(ServerApi
                            .STATISTICS_EVENT, data);
                    StatisticsEventOnline openAppRequest = new StatisticsEventOnline(bean, paramsEncode,
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    Log.d("Vendor_Lib_virtualFS__UpdateService",
                                            "onErrorResponse openApk OnLine error " + volleyError + " params: " +
                                            paramsDecode);
                                    // A failed event is appended to the event cache, which
                                    // onEventOffLine resends.
                                    saveCache(bean, "key_statistics_cache_event");
                                }
                            });
                    mQueue.add(openAppRequest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the stored list, if any, into a new list, appends the bean and writes the whole list
     * back under the key. A missing or empty list gives a single-entry list. For example, 2 stored
     * entries become 3. The cast assumes the stored object is an ArrayList of StatisticsBean.
     */
    private void saveCache(StatisticsBean bean, String key) {
        ArrayList<StatisticsBean> saveList = new ArrayList<>();
        ArrayList<StatisticsBean> list = (ArrayList<StatisticsBean>)
                BeanUtil.getInstance().getBean(key);

        if (list != null && list.size() > 0) {
            saveList.addAll(list);
            saveList.add(bean);
            Log.d("Vendor_Lib_virtualFS__UpdateService", "savecache 1");
        } else {
            saveList.add(bean);
            Log.d("Vendor_Lib_virtualFS__UpdateService", "savecache 2");
        }
        Log.d("Vendor_Lib_virtualFS__UpdateService", "savecache key: "+key+" size: "+saveList.size());
        BeanUtil.getInstance().saveBean(saveList, key);
    }

    public void onEventOffLine() {
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same check as the start-up path: a null or empty batch from an empty cache
                    // skips sending.
                    final String paramsDecode = getParamsDecodeOffline("key_statistics_cache_event");
                    Log.d("Vendor_Lib_virtualFS__UpdateService", "openApk offline params: " + paramsDecode);
                    if (!TextUtils.isEmpty(paramsDecode)) {
                        Map<String, String> data = getStatisticsParams(paramsDecode);
                        RequestParams paramsEncode = createPostRequestParams(ServerApi
                                .STATISTICS_EVENT, data);
                        StatisticsEventOffline openAppRequest = new StatisticsEventOffline(null, paramsEncode,
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {
                                        Log.d("Vendor_Lib_virtualFS__UpdateService",
                                                "onErrorResponse openApk error offline error " + volleyError + "" +
                                                " params: " + paramsDecode);
                                    }
                                });
                        mQueue.add(openAppRequest);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills only the device and app fields shared by both endpoints. launchtime is the current
     * time in milliseconds, and curFlag "y" marks a live report, unlike the "n" used for cached
     * ones.
     */
    private StatisticsBean getParamsDecodeOnline() {
        RequestUtil tRequestUtil = new RequestUtil();
        StatisticsBean bean = new StatisticsBean();
        bean.setIp(PlatformUtils.getHostIP());
        bean.setImei(PlatformUtils.getIMEI());
        bean.setMac(tRequestUtil.getMacAdress());
        bean.setLaunchtime(System.currentTimeMillis());
        bean.setCh(PlatformUtils.getChannel());
        bean.setApp_ver(PlatformUtils.getBrowserVersion());
        bean.setClienttype("0");
        bean.setLibVersion(ChannelUtil.getLibVersion());
        bean.setDeviceName(PlatformUtils.getModel());
        bean.setOsVersion(PlatformUtils.getSystemVersion());
        bean.setCurFlag("y");
        return bean;
    }

    private StatisticsBean getParamsDecodeOnline(String pkgName, String auditType, String
            auditStatus) {
        StatisticsBean bean = getParamsDecodeOnline();
        bean.setPkname(pkgName);
        bean.setAuditType(auditType);
        bean.setAuditStatus(auditStatus);
        return bean;
    }

    /**
     * A JSONException is caught here, in which case the method returns an empty array "[]" instead
     * of throwing.
     */
    private String statisticsBean2JSONArray(StatisticsBean bean) {
        JSONArray jsonArray = new JSONArray();
            try {
                JSONObject newsParams = statisticsBean2JSONObject(bean);
                jsonArray.put(newsParams);
                Log.d("Vendor_Lib_virtualFS__UpdateService", "statistics params: " + newsParams.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return jsonArray.toString();
    }

    /**
     * The ten common fields are always put; on the Android JSONObject, putting a null value
     * removes that key. pkname, audit_type, audit_status and cur_flag are added only when
     * non-empty, so start-up records have no audit fields.
     */
    private JSONObject statisticsBean2JSONObject(StatisticsBean bean) throws JSONException {
        JSONObject newsParams = new JSONObject();
        newsParams.put("ip", bean.getIp());
        newsParams.put("imei", bean.getImei());
        newsParams.put("mac", bean.getMac());
        newsParams.put("launchtime", bean.getLaunchtime());
        newsParams.put("ch", bean.getCh());
        newsParams.put("app_ver", bean.getApp_ver());
        newsParams.put("clienttype", bean.getClienttype());
        newsParams.put("lib_ver", bean.getLibVersion());
        newsParams.put("device_name", bean.getDeviceName());
        newsParams.put("os_version", bean.getOsVersion());
        if (!TextUtils.isEmpty(bean.getPkname())) {
            newsParams.put("pkname", bean.getPkname());
        }
        if (!TextUtils.isEmpty(bean.getAuditType())) {
            newsParams.put("audit_type", bean.getAuditType());
        }

        if (!TextUtils.isEmpty(bean.getAuditStatus())) {
            newsParams.put("audit_status", bean.getAuditStatus());
        }

        if (!TextUtils.isEmpty(bean.getCurFlag())) {
            newsParams.put("cur_flag", bean.getCurFlag());
        }

        return newsParams;
    }

    /**
     * Returns null when the cache under key is missing or empty. Otherwise it returns one JSON
     * array with every cached entry. The flag change is made only on the loaded beans and is not
     * written back here.
     */
    private String getParamsDecodeOffline(String key) throws JSONException {
        String paramsDecode = null;
        ArrayList<StatisticsBean> list = (ArrayList<StatisticsBean>)
                BeanUtil.getInstance().getBean(key);

        if (list != null && list.size() > 0) {
            Log.d("Vendor_Lib_virtualFS__UpdateService", "getParamsDecodeOffline list size: " + list.size());
            JSONArray jsonArray = new JSONArray();
            for (StatisticsBean bean : list) {
                // Set before conversion so that every resent entry carries cur_flag "n".
                bean.setCurFlag("n");
                JSONObject jsonObject = statisticsBean2JSONObject(bean);
                jsonArray.put(jsonObject);
            }
            paramsDecode = jsonArray.toString();

        } else {
            Log.d("Vendor_Lib_virtualFS__UpdateService", "getParamsDecodeOffline list size: 0 " + key );
        }
        return paramsDecode;
    }

    /**
     * The JSON text goes through AESEncryptUtil.encoderByDES into "params". "sig" is the same
     * encoder applied to "params=" followed by that encoded value. For example, an encoded value E
     * gives sig = encode("params=" + E).
     */
    private Map<String, String> getStatisticsParams(String params) throws JSONException {
        Map<String, String> data = new HashMap<>();
        String newsParamsEncode = AESEncryptUtil.encoderByDES(params);
        data.put("params", newsParamsEncode);
        StringBuilder tSBSig = new StringBuilder("params=");
        tSBSig.append(newsParamsEncode);
        data.put("sig", AESEncryptUtil.encoderByDES(tSBSig.toString()));
        return data;
    }

    /**
     * Builds URL-style fields without the version or request-type fields that NetInterfaceManager
     * adds.
     */
    private RequestParams createRequestParams(ServerApi serverApi) {
        Context context = SpaceApp.getInstance();
        RequestParams params = new RequestParams(serverApi);
        params.addImei(context);
        params.addModel();
        params.addType();
        params.addPkName(context);
        params.addChannel(context);
        params.addSpecialParams(serverApi);
        return params;
    }

    /**
     * Copies each map entry into the POST body. A null map gives parameters that only carry the
     * API, and HashMap iteration means the order of the fields is not fixed.
     */
    private RequestParams createPostRequestParams(ServerApi serverApi,
                                                  Map<String, String> data) {
        RequestParams params = new RequestParams(serverApi);
        if (data != null) {
            Iterator<Map.Entry<String, String>> iter =
                    data.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> tempEntery = iter.next();
                String key = tempEntery.getKey();
                String val = tempEntery.getValue();
                params.addPostData(key, val);
            }
        }
        return params;
    }
}
