/*
 * Builds Coupon beans from the coupon list reply through the base parser and appends a
 * caller-supplied suffix to every picture URL. The instance is created lazily and shared, while
 * the suffix lives in a static field that each getInstance call replaces, so parsing uses the
 * suffix from the most recent getInstance call. saveVersion does nothing, so this parser never
 * stores the reply timestamp.
 */
package org.jz.fl.net.parser;

import android.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.fl.bean.Coupon;

/**
 * 获取优惠券接口的解析器
 * 
 * @see 解析器的基类 {@link LYBaseJsonParserUtils}
 */
public class GetCouponParser extends LYBaseJsonParserUtils<Coupon> {
    
    private static final String TAG = "GetCouponJsonParser";
    
    private static GetCouponParser sInstance;
    
    /**
     * Static, so every user of the single instance shares one value.
     */
    private static String mSuffix;
    
    public static GetCouponParser getInstance(String suffix) {
        if (sInstance == null) {
            sInstance = new GetCouponParser();
        }
        mSuffix = suffix;
        return sInstance;
    }
    
    @Override
    public List<Coupon> parseJson(String jsonString) throws JSONException {
        Log.d(TAG, "content:" + jsonString);
        return super.parseJson(jsonString);
    }
    
    @Override
    public Coupon creatBean(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        Coupon bean = new Coupon();
        // Prices, counts and times are all read as strings with optString; userType is the only
        // int field.
        bean.setSmallImages(jsonObject.optString(JsonConstants.SMALL_IMAGES));
        bean.setShopTitle(jsonObject.optString(JsonConstants.SHOP_TITLE));
        bean.setUserType(jsonObject.optInt(JsonConstants.USER_TYPE));
        bean.setTitle(jsonObject.optString(JsonConstants.TITLE));
        bean.setZkFinalPrice(jsonObject.optString(JsonConstants.ZK_FINAL_PRICE));
        bean.setNick(jsonObject.optString(JsonConstants.NICK));
        bean.setSellerId(jsonObject.optString(JsonConstants.SELLER_ID));
        bean.setVolume(jsonObject.optString(JsonConstants.VOLUME));
        // The suffix is appended even when pictUrl is absent, so a missing URL becomes the suffix
        // alone ("" + "_s.jpg" gives "_s.jpg"), and a null suffix appends the text "null".
        bean.setPictUrl(jsonObject.optString(JsonConstants.PICT_URL) + mSuffix);
        bean.setItemUrl(jsonObject.optString(JsonConstants.ITEM_URL));
        bean.setCouponTotalCount(jsonObject.optString(JsonConstants.COUPON_TOTAL_COUNT));
        bean.setCommissionRate(jsonObject.optString(JsonConstants.COMMISSION_RATE));
        bean.setCouponInfo(jsonObject.optString(JsonConstants.COUPON_INFO));
        bean.setCategory(jsonObject.optString(JsonConstants.CATEGORY));
        bean.setNumIid(jsonObject.optString(JsonConstants.NUM_IID));
        bean.setCouponRemainCount(jsonObject.optString(JsonConstants.COUPON_REMAIN_COUNT));
        bean.setCouponStartTime(jsonObject.optString(JsonConstants.COUPON_START_TIME));
        bean.setCouponEndTime(jsonObject.optString(JsonConstants.COUPON_END_TIME));
        bean.setCouponClickUrl(jsonObject.optString(JsonConstants.COUPON_CLICK_URL));
        bean.setItemDescription(jsonObject.optString(JsonConstants.ITEM_DESCRIPTION));
        return bean;
    }
    
    /**
     * 保存版本信息，优惠券不保存版本信息
     * 
     * @see {@link LYBaseJsonParserUtils#saveVersion(long timestamp)}
     */
    @Override
    public void saveVersion(long timestamp) {
    }
}
