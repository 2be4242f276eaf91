/*
 * Fetches a coupon list with a normal-priority GET and unwraps the success/data/encrypt envelope,
 * passing the payload through AESEncryptUtil.decoderByDES when "encrypt" is 1. Each entry of the
 * payload's "items" array becomes a Coupon with a 160x160 picture suffix, a recommend reason and a
 * show date. No database, cache or timestamp work is done, and the list is handed over through
 * getListener.
 */
package org.jz.fl.net.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jz.fl.bean.Coupon;
import org.jz.fl.utils.AESEncryptUtil;

public class GenWoMaiRequest extends LYBaseRequest<List<Coupon>>{
    
    private Response.Listener<List<Coupon>> mListener;
    
    public GenWoMaiRequest(RequestParams params, Response.Listener<List<Coupon>> listener, 
            Response.ErrorListener errorListener) {
        super(Method.GET, params.getUrl(), errorListener);
        this.mListener = listener;
    }

    @Override
	public Request.Priority getPriority() {
        return Request.Priority.NORMAL;
    }

    @Override
	protected List<Coupon> parse(String json) {
        // Created up front so that a successful response without items yields an empty list, while
        // a failure yields null.
        List<Coupon> couponList = new ArrayList<Coupon>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.optBoolean("success");

            // A false or missing "success" returns null rather than the empty list.
            if (!success) {
                return null;
            } else {
                String data = jsonObject.optString("data");

                int encrypt = jsonObject.optInt("encrypt");

                if (1 == encrypt) {
                    data = AESEncryptUtil.decoderByDES(data);
                }
                
                JSONObject obj1 = new JSONObject(data);
                // optJSONArray returns null for an absent "items", and the check below turns that
                // into an empty result.
                JSONArray array1 = obj1.optJSONArray("items");
                if (array1 != null && array1.length() > 0) {
                    for (int i = 0; i < array1.length(); i++) {
                        // getJSONObject throws if an element is not an object, and the catch then
                        // discards any coupons already collected.
                        JSONObject obj = array1.getJSONObject(i);
                        Coupon bean = new Coupon();
                        bean.setSmallImages(obj.optString("smallImages"));
                        bean.setShopTitle(obj.optString("shopTitle"));
                        bean.setUserType(obj.optInt("userType"));
                        bean.setTitle(obj.optString("title"));
                        bean.setZkFinalPrice(obj.optString("zkFinalPrice"));
                        bean.setNick(obj.optString("nick"));
                        bean.setSellerId(obj.optString("sellerId"));
                        bean.setVolume(obj.optString("volume"));
                        // For example, "p.jpg" becomes "p.jpg_160x160.jpg".
                        bean.setPictUrl(obj.optString("pictUrl") + "_160x160.jpg");
                        bean.setItemUrl(obj.optString("itemUrl"));
                        bean.setCouponTotalCount(obj.optString("couponTotalCount"));
                        bean.setCommissionRate(obj.optString("commissionRate"));
                        bean.setCouponInfo(obj.optString("couponInfo"));
                        bean.setCategory(obj.optString("category"));
                        bean.setNumIid(obj.optString("numIid"));
                        bean.setCouponRemainCount(obj.optString("couponRemainCount"));
                        bean.setCouponStartTime(obj.optString("couponStartTime"));
                        bean.setCouponEndTime(obj.optString("couponEndTime"));
                        bean.setCouponClickUrl(obj.optString("couponClickUrl"));
                        bean.setItemDescription(obj.optString("itemDescription"));
                        bean.setRecommendReason(obj.optString("recommendReason"));
                        bean.setShowDate(obj.optString("showDate"));
                        
                        couponList.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return couponList;
    }

    @Override
	protected void updateDB(List<Coupon> response) {
        
    }

    @Override
	protected void updateCache(List<Coupon> response) {
    }

    @Override
    protected void saveTimeStamp() {
        
    }

    @Override
    protected Response.Listener<List<Coupon>> getListener() {
        return mListener;
    }
}
