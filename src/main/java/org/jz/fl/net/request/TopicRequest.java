/*
 * Volley GET request that fetches one topic and turns the JSON reply into a TopicBean holding the
 * topic's id, name, picture URLs and a list of Coupon items. LYBaseRequest receives the URL and
 * the error listener. This class supplies parsing, the success listener and high priority, and
 * leaves the database, cache and timestamp hooks empty. parse returns null when the server reports
 * failure, the topic is empty or the JSON is malformed.
 */
package org.jz.fl.net.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.fl.bean.Coupon;
import org.jz.fl.bean.TopicBean;
import org.jz.fl.utils.AESEncryptUtil;

/**
 * 专题数据请求
 */
public class TopicRequest extends LYBaseRequest<TopicBean> {

    /**
     * Success callback, handed out through getListener.
     */
    private Response.Listener<TopicBean> mListener;

    public TopicRequest(RequestParams params, Response.Listener<TopicBean> listener,
                        Response.ErrorListener errorListener) {
        // Only the URL is taken from params; nothing else from RequestParams is read here.
        super(Request.Method.GET, params.getUrl(), errorListener);
        mListener = listener;
    }

    @Override
    public Request.Priority getPriority() {
        // Volley's queue dispatches higher-priority requests ahead of normal ones.
        return Request.Priority.HIGH;
    }

    @Override
    protected TopicBean parse(String response) {
        // Created up front and reset to null on each failure path below.
        TopicBean dto = new TopicBean();
        try {
            JSONObject json = new JSONObject(response);
            // optBoolean yields false when "success" is missing, so a missing flag counts as
            // failure.
            boolean success = json.optBoolean("success");
            if (!success) {
                dto = null;
            } else {
                String data = json.optString("data");
                // Only encrypt == 1 routes data through decoderByDES; a missing flag reads as 0
                // and the text is parsed as is.
                int encrypt = json.optInt("encrypt");
                if (1 == encrypt) {
                    //解密
                    data = AESEncryptUtil.decoderByDES(data);
                }
                // A missing "data" becomes "" from optString, and parsing "" throws JSONException,
                // which makes the result null.
                JSONObject dataJson = new JSONObject(data);
                // If "topic" is a nested object, optString returns its JSON text, which is parsed
                // again below.
                String topicStr = dataJson.optString("topic");
                if (TextUtils.isEmpty(topicStr)) {
                    dto = null;
                } else {
                    JSONObject topicJson = new JSONObject(topicStr);
                    dto.setId(topicJson.optString("id"));
                    dto.setName(topicJson.optString("name"));
                    dto.setPictureUrl(topicJson.optString("pictureUrl"));
                    dto.setBigPictureUrl(topicJson.optString("bigPictureUrl"));
                    // getJSONArray throws when "items" is absent; the catch then returns null, so
                    // the request fails.
                    JSONArray itemsJson = topicJson.getJSONArray("items");
                    // An empty items array leaves the coupon list unset rather than setting an
                    // empty list.
                    if (itemsJson != null && itemsJson.length() > 0) {
                        List<Coupon> items = new ArrayList<Coupon>();
                        for (int i = 0; i < itemsJson.length(); i++) {
                            // A non-object element makes getJSONObject throw, which fails the
                            // whole parse.
                            JSONObject itemJson = itemsJson.getJSONObject(i);
                            Coupon item = new Coupon();
                            item.setSmallImages(itemJson.optString("smallImages"));
                            item.setShopTitle(itemJson.optString("shopTitle"));
                            // Missing userType reads as 0.
                            item.setUserType(itemJson.optInt("userType"));
                            item.setTitle(itemJson.optString("title"));
                            item.setZkFinalPrice(itemJson.optString("zkFinalPrice"));
                            item.setNick(itemJson.optString("nick"));
                            item.setSellerId(itemJson.optString("sellerId"));
                            item.setVolume(itemJson.optString("volume"));
                            // The suffix is always appended, so "a.jpg" becomes
                            // "a.jpg_160x160.jpg", and a missing pictUrl becomes "_160x160.jpg".
                            item.setPictUrl(itemJson.optString("pictUrl") + "_160x160.jpg");
                            item.setItemUrl(itemJson.optString("itemUrl"));
                            item.setCouponTotalCount(itemJson.optString("couponTotalCount"));
                            item.setCommissionRate(itemJson.optString("commissionRate"));
                            item.setCouponInfo(itemJson.optString("couponInfo"));
                            item.setCategory(itemJson.optString("category"));
                            item.setNumIid(itemJson.optString("numIid"));
                            item.setCouponRemainCount(itemJson.optString("couponRemainCount"));
                            item.setCouponStartTime(itemJson.optString("couponStartTime"));
                            item.setCouponEndTime(itemJson.optString("couponEndTime"));
                            item.setCouponClickUrl(itemJson.optString("couponClickUrl"));
                            item.setItemDescription(itemJson.optString("itemDescription"));

                            items.add(item);
                        }
                        dto.setCouponList(items);
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; other runtime exceptions leave parse.
            e.printStackTrace();
            dto = null;
        }
        return dto;
    }


    @Override
    protected void updateDB(TopicBean list) {

    }

    @Override
    protected void updateCache(TopicBean response) {

    }


    @Override
    protected void saveTimeStamp() {

    }

    @Override
    protected Response.Listener<TopicBean> getListener() {
        return mListener;
    }

}
