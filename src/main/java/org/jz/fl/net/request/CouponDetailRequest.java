/*
 * Fetches one coupon's detail with a high-priority GET and builds a CouponDetail from the response
 * envelope. The "success" flag gates parsing and "data" holds the payload. When "encrypt" is 1,
 * the payload first passes through AESEncryptUtil.decoderByDES. The decoded object supplies the
 * item fields, image URLs with a size suffix, and a "recommendItems" array that is mapped to
 * Coupon objects. The database, cache and timestamp hooks are empty, so this request stores
 * nothing.
 */
package org.jz.fl.net.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.fl.bean.Coupon;
import org.jz.fl.bean.CouponDetail;
import org.jz.fl.utils.AESEncryptUtil;

public class CouponDetailRequest extends LYBaseRequest<CouponDetail>{
    
    private RequestParams mParams;
    private Response.Listener<CouponDetail> mListener;
    
    public CouponDetailRequest(RequestParams params, 
            Response.Listener<CouponDetail> listener, Response.ErrorListener errorListener) {
        super(Method.GET, params.getUrl(), errorListener);
        this.mListener = listener;
        this.mParams = params;
    }

    @Override
	public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

    @Override
	protected CouponDetail parse(String json) {

        // Remains null when success is false, or when a JSONException is thrown before the
        // CouponDetail is created.
        CouponDetail item = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.optBoolean("success");

            // optBoolean returns false when "success" is absent or not a boolean, so such
            // responses also give null.
            if (!success) {
                return null;
            } else {
                String data = jsonObject.optString("data");

                // optInt gives 0 when "encrypt" is missing, and then the payload is parsed as
                // plain JSON.
                int encrypt = jsonObject.optInt("encrypt");

                if (1 == encrypt) {
                    data = AESEncryptUtil.decoderByDES(data);
                }
                JSONObject obj = new JSONObject(data);
                
                item = new CouponDetail();
                item.setNick(obj.optString("nick"));
                item.setPictUrl(obj.optString("pictUrl") + "_480x480.jpg");
                item.setProvcity(obj.optString("provcity"));
                JSONArray array1 = obj.optJSONArray("smallImages");
                List<String> imageUrlList = new ArrayList<String>();
                // A missing "smallImages" array leaves an empty list rather than null, so callers
                // can iterate it directly.
                if (array1 != null) {
                    for (int i = 0; i < array1.length(); i++) {
                        imageUrlList.add(array1.getString(i) + "_480x480.jpg");
                    }
                }
                item.setSmallImages(imageUrlList);
                item.setSellerId(obj.optString("sellerId"));
                item.setTitle(obj.optString("title"));
                item.setUserType(obj.optInt("userType"));
                item.setZkFinalPrice(obj.optString("zkFinalPrice"));
                item.setVolume(obj.optString("volume"));
                item.setTbPwd(obj.optString("tbPwd"));
                item.setCouponTotalCount(obj.optString("couponTotalCount"));
                item.setCouponAmount(obj.optInt("couponAmount"));
                item.setCouponEndTime(obj.optString("couponEndTime"));
                item.setCouponStartTime(obj.optString("couponStartTime"));
                item.setCouponRemainCount(obj.optString("couponRemainCount"));
                item.setCouponTotalCount(obj.optString("couponTotalCount"));
                
                // Unlike the lookups above, this uses getJSONArray. A missing "recommendItems"
                // therefore throws after item is already built, and the caller receives an item
                // whose recommends were never set.
                JSONArray array2 = obj.getJSONArray("recommendItems");
                int size2 = array2.length();
                List<Coupon> couponList = new ArrayList<Coupon>();
                for (int i = 0; i < size2; i++) {
                    // Each element is read as a string and parsed again. This works both when the
                    // element is a nested object and when it is a JSON-encoded string.
                    JSONObject object = new JSONObject(array2.getString(i));
                    
                    Coupon bean = new Coupon();
                    bean.setSmallImages(object.optString("smallImages"));
                    bean.setShopTitle(object.optString("shopTitle"));
                    bean.setUserType(object.optInt("userType"));
                    bean.setTitle(object.optString("title"));
                    bean.setZkFinalPrice(object.optString("zkFinalPrice"));
                    bean.setNick(object.optString("nick"));
                    bean.setSellerId(object.optString("sellerId"));
                    bean.setVolume(object.optString("volume"));
                    // Recommendations get a smaller suffix than the main images, e.g. "x.jpg"
                    // becomes "x.jpg_250x250.jpg".
                    bean.setPictUrl(object.optString("pictUrl") + "_250x250.jpg");
                    bean.setItemUrl(object.optString("itemUrl"));
                    bean.setCouponTotalCount(object.optString("couponTotalCount"));
                    bean.setCommissionRate(object.optString("commissionRate"));
                    bean.setCouponInfo(object.optString("couponInfo"));
                    bean.setCategory(object.optString("category"));
                    bean.setNumIid(object.optString("numIid"));
                    bean.setCouponRemainCount(object.optString("couponRemainCount"));
                    bean.setCouponStartTime(object.optString("couponStartTime"));
                    bean.setCouponEndTime(object.optString("couponEndTime"));
                    bean.setCouponClickUrl(object.optString("couponClickUrl"));
                    bean.setItemDescription(object.optString("itemDescription"));
                    
                    couponList.add(bean);
                }
                item.setRecommends(couponList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * This and the next two hooks are empty, so a parsed detail adds no storage or timestamp of
     * its own.
     */
    @Override
	protected void updateDB(CouponDetail response) {
        
    }

    @Override
    protected void updateCache(CouponDetail response) {
    }

    @Override
    protected void saveTimeStamp() {
        
    }

    @Override
    protected Response.Listener<CouponDetail> getListener() {
        return mListener;
    }
}
