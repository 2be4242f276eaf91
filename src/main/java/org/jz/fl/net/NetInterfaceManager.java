/*
 * Builds request parameters for each server endpoint and adds the matching Volley request to one
 * shared queue, so callers supply only listeners and query values. Every public request method
 * starts from createBaseParams, which adds the device, app and channel fields, and then adds its
 * own fields such as page number, category or a "ver" value. That "ver" is either a long read from
 * a preference key (general category, home category, coupon list) or the fixed text "0".
 * CouponCategoryParser and HomeCouponCategoryParser write the two category keys through
 * saveVersion, so the version sent next can depend on an earlier parse.
 */
package org.jz.fl.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.util.List;

import org.jz.fl.activity.BaseApplication;
import org.jz.fl.bean.ActiveBean;
import org.jz.fl.bean.BannerAdBean;
import org.jz.fl.bean.Coupon;
import org.jz.fl.bean.CouponCategory;
import org.jz.fl.bean.CouponDetail;
import org.jz.fl.bean.HotBean;
import org.jz.fl.bean.TopicBean;
import org.jz.fl.net.request.BannerADRequest;
import org.jz.fl.net.request.CouponCategoryRequest;
import org.jz.fl.net.request.CouponDetailRequest;
import org.jz.fl.net.request.GenWoMaiRequest;
import org.jz.fl.net.request.GetActiveRequest;
import org.jz.fl.net.request.GetCouponRequest;
import org.jz.fl.net.request.GetTaobaoKeyRequest;
import org.jz.fl.net.request.HomeCouponCategoryRequest;
import org.jz.fl.net.request.HotSecondRequest;
import org.jz.fl.net.request.HotTopRequest;
import org.jz.fl.net.request.RequestConstants;
import org.jz.fl.net.request.RequestParams;
import org.jz.fl.net.request.TopicRequest;
import org.jz.fl.utils.PreferanceUtil;

public class NetInterfaceManager {

    /**
     * Created eagerly when the class loads, so BaseApplication.getInstance() must already return
     * the application context at that moment, because the constructor builds the queue from it.
     */
    private static NetInterfaceManager sManager = new NetInterfaceManager();
    /**
     * One Volley queue shared by every request method; Volley runs the requests on its own worker
     * threads and by default delivers the listener callbacks on the main thread.
     */
    private RequestQueue mQueue;

    private NetInterfaceManager() {
        mQueue = Volley.newRequestQueue(BaseApplication.getInstance());
    }

    public static NetInterfaceManager getInstance() {
        return sManager;
    }

    /**
     * 请求淘宝key
     *
     * @param listener
     */
    public void requestTaobaoKey(Response.Listener<String> listener) {
        // Sends the general "timestamp_category" version, the same key the category and goods
        // requests read; only a success listener is handed to the request.
        RequestParams params = createCategoryParams(ServerApi.TAOBAO_KEY);
        GetTaobaoKeyRequest getTaobaoKeyRequest = new GetTaobaoKeyRequest(params, listener);
        mQueue.add(getTaobaoKeyRequest);
    }

    public void requestHomeCouponCategory(Response.Listener<List<CouponCategory>> listener,
                                          Response.ErrorListener errorListener, HomeCouponCategoryRequest.UpdataCallback callback) {
        // Sends "ver" from "timestamp_category_home", where HomeCouponCategoryParser saves it.
        RequestParams params = createCategoryParams(ServerApi.HOME_CATEGORY, "timestamp_category_home");
        HomeCouponCategoryRequest request = new HomeCouponCategoryRequest(params, listener,
                errorListener, callback);
        mQueue.add(request);
    }

    public void requestCouponCategory(Response.Listener<List<CouponCategory>> listener,
                                      Response.ErrorListener errorListener, CouponCategoryRequest.UpdataCallback callback) {
        // Shares the "timestamp_category" version with requestGoodCategory and requestTaobaoKey;
        // CouponCategoryParser.saveVersion is what writes that key.
        RequestParams params = createCategoryParams(ServerApi.CATEGORY);
        mQueue.add(new CouponCategoryRequest(params, listener, errorListener, callback));
    }

    public void requestGoodCategory(Response.Listener<List<CouponCategory>> listener,
                                    Response.ErrorListener errorListener, CouponCategoryRequest.UpdataCallback callback) {
        // Same request class, callbacks and version key as requestCouponCategory; only the
        // endpoint differs (GOODS).
        RequestParams params = createCategoryParams(ServerApi.GOODS);
        CouponCategoryRequest request = new CouponCategoryRequest(params, listener,
                errorListener, callback);
        mQueue.add(request);
    }


    /**
     * Default overload that reads the version from the "timestamp_category" preference.
     */
    private RequestParams createCategoryParams(ServerApi serverApi) {
        return createCategoryParams(serverApi, "timestamp_category");
    }

    private RequestParams createCategoryParams(ServerApi serverApi, String timestampKey) {
        // Base fields come first, then the stored long is sent as decimal text; for example, a
        // saved 1500 is sent as ver=1500.
        RequestParams params = createBaseParams(serverApi);
        long timestamp = PreferanceUtil.getNoRecoveryLong(timestampKey);
        params.putValue("ver", String.valueOf(timestamp));
        return params;
    }

    /**
     * Builds the field set that every endpoint shares, and each caller adds its own fields
     * afterwards; the application context is needed for the channel, IMEI and package-name
     * lookups.
     */
    private RequestParams createBaseParams(ServerApi serverApi) {
        Context context = BaseApplication.getInstance();
        RequestParams params = new RequestParams(serverApi);
        params.addDeviceName();
        params.addOsVersion();
        params.addAppKEY();
        params.addAdzoneid();
        params.addAppVersion();
        params.addChannel(context);
        params.addClentType();
        params.addImei(context);
        params.addPkGName(context);
        params.addEncrypt();
        return params;
    }


    public void requestCoupons(Response.Listener<List<Coupon>> listener,
                               Response.ErrorListener errorListener, String cat, String parentCat,
                               String keyWord, int pageNum, String suffix) {
        // Empty or null cat, parentCat and keyWord are left out of the parameters instead of being
        // sent blank (see createGetCouponParams).
        RequestParams params = createGetCouponParams(cat, parentCat, keyWord, pageNum);
        // suffix goes to the request object itself and is not sent as a parameter.
        GetCouponRequest request = new GetCouponRequest(params, listener,
                errorListener, suffix);
        mQueue.add(request);
    }

    private RequestParams createGetCouponParams(String cat, String parentCate, String keyWord,
                                                int pageNum) {
        RequestParams params = createBaseParams(ServerApi.COUPON);
        // TextUtils.isEmpty treats null and "" alike, so either one skips the field, while pageNum
        // is added in every case, even when it is 0.
        if (!TextUtils.isEmpty(cat)) {
            params.addCat(cat);
        }
        if (!TextUtils.isEmpty(parentCate)) {
            params.addParentCat(parentCate);
        }
        if (!TextUtils.isEmpty(keyWord)) {
            params.addQueryKeyword(keyWord);
        }
        params.addPageNum(pageNum);
        // Reads "timestamp_get_coupon"; GetCouponParser.saveVersion does not write this key.
        long timestamp = PreferanceUtil.getNoRecoveryLong("timestamp_get_coupon");
        params.putValue("ver", String.valueOf(timestamp));
        return params;
    }

    /**
     * 请求商品详情
     *
     * @param listener
     * @param errorListener
     * @param itemId        商品ID
     * @param couponUrl     优惠券地址
     */
    public void requestCouponDetail(Response.Listener<CouponDetail> listener,
                                    Response.ErrorListener errorListener, String itemId, String couponUrl) {
        RequestParams params = createCouponDetailParams(itemId, couponUrl);
        CouponDetailRequest request = new CouponDetailRequest(params,
                listener, errorListener);
        mQueue.add(request);
    }

    /**
     * itemId and couponUrl are added as given, with no empty check, and no "ver" field is sent for
     * detail requests.
     */
    private RequestParams createCouponDetailParams(String itemId, String couponUrl) {
        RequestParams params = createBaseParams(ServerApi.COUPON_DETAIL);
        params.addItemId(itemId);
        params.addCouponUrl(couponUrl);
        return params;
    }

    public void requestActive(Response.Listener<List<ActiveBean>> listener,
                              Response.ErrorListener errorListener) {
        // The activity request never sends a stored version to the server (see
        // createActivityParams).
        RequestParams params = createActivityParams(ServerApi.GET_ACTIVE);
        GetActiveRequest request = new GetActiveRequest(params, listener,
                errorListener);
        mQueue.add(request);
    }

    private RequestParams createActivityParams(ServerApi serverApi) {
        RequestParams params = createBaseParams(serverApi);
        long timestamp = PreferanceUtil.getNoRecoveryLong("timestamp_get_activity");
        // 活动接口始终使用版本0
        timestamp = 0;
        params.putValue("ver", String.valueOf(timestamp));
        params.addEncrypt();
        return params;
    }

    public void requestTopic(Response.Listener<TopicBean> listener,
                             Response.ErrorListener errorListener, String category, String summary,
                             int pageNum) {
        RequestParams params = createTopicParams(ServerApi.TOPIC, category, summary, pageNum);
        mQueue.add(new TopicRequest(params, listener, errorListener));
    }

    private RequestParams createTopicParams(ServerApi serverApi, String category, String summary,
                                            int pageNum) {
        // Topic requests always send ver=0 and read no stored version; category and summary are
        // put exactly as passed.
        RequestParams params = createBaseParams(serverApi);
        params.addPageNum(pageNum);
        params.putValue("ver", "0");
        params.putValue("category_id", category);
        params.putValue("summary", summary);
        params.addEncrypt();
        return params;
    }

    public void requestHotGroup(Response.Listener<List<HotBean>> listener,
                                Response.ErrorListener errorListener) {
        // requestHotGroup and requestHot call the same HOT endpoint: this one sends no page or
        // groupId and HotTopRequest yields a list, while requestHot adds pageNum and groupId and
        // HotSecondRequest yields a single HotBean.
        RequestParams params = createBaseParams(ServerApi.HOT);
        params.putValue("ver", "0");
        HotTopRequest request = new HotTopRequest(params, listener, errorListener);
        mQueue.add(request);
    }

    public void requestHot(Response.Listener<HotBean> listener,
                           Response.ErrorListener errorListener, int pageNum, String groupId) {
        RequestParams params = createBaseParams(ServerApi.HOT);
        params.addPageNum(pageNum);
        params.putValue("ver", "0");
        params.putValue("groupId", groupId);
        HotSecondRequest request = new HotSecondRequest(params, listener, errorListener);
        mQueue.add(request);
    }

    public void requestGenWoMai(Response.Listener<List<Coupon>> listener,
                                Response.ErrorListener errorListener, int pageNum) {
        RequestParams params = createBaseParams(ServerApi.GEN_WO_MAI);
        params.putValue("ver", "0");
        params.addPageNum(pageNum);
        GenWoMaiRequest request = new GenWoMaiRequest(params, listener,
                errorListener);
        mQueue.add(request);
    }

    public void requestNewUser(Response.Listener<List<Coupon>> listener,
                               Response.ErrorListener errorListener, int pageNum) {

        // Differs from requestGenWoMai only in the endpoint; both parse the reply through
        // GenWoMaiRequest into a coupon list.
        RequestParams params = createBaseParams(ServerApi.NEW_USER);
        params.putValue("ver", "0");
        params.addPageNum(pageNum);
        GenWoMaiRequest request = new GenWoMaiRequest(params, listener,
                errorListener);
        mQueue.add(request);
    }

    public void requestSecondRecommend(Response.Listener<List<Coupon>> listener,
                                       Response.ErrorListener errorListener, String secondCategoryId) {
        // The reply is a coupon list with recommend reasons, the shape GenWoMaiRequest parses.
        RequestParams params = createBaseParams(ServerApi.SECOND_RECOMMEND);
        params.putValue("ver", "0");
        params.putValue(RequestConstants.CATEGORY_ID, secondCategoryId);
        mQueue.add(new GenWoMaiRequest(params, listener, errorListener));
    }

    public void requestBanner(Response.Listener<List<BannerAdBean>> listener) {
        // ver is fixed at 0 here, and the "timestamp_banner" value that BannerADJsonParserUtils
        // stores is not read; only a success listener is given to the request.
        RequestParams params = createBaseParams(ServerApi.BANNER);
        params.putValue("ver", "0");
        BannerADRequest request = new BannerADRequest(params, listener);
        mQueue.add(request);
    }
}
