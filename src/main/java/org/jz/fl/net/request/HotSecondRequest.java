/*
 * Turns one server reply into a single HotBean: a group's id, name, url, images and description,
 * plus its list of Coupon items. The constructor takes the full GET URL from
 * RequestParams.getUrl(), and LYBaseRequest does the rest. It checks the reply's success flag and
 * calls parse. On a non-null result it calls the empty updateDB, updateCache and saveTimeStamp
 * hooks, then hands the bean to the listener that getListener returns.
 */
package org.jz.fl.net.request;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jz.fl.bean.Coupon;
import org.jz.fl.bean.HotBean;
import org.jz.fl.utils.AESEncryptUtil;

/**
 * 二级类目热推接口
 */
public class HotSecondRequest extends LYBaseRequest<HotBean> {

	private Response.Listener<HotBean> mListener;

	public HotSecondRequest(RequestParams params,
			Response.Listener<HotBean> listener, Response.ErrorListener errorListener) {
		// The URL, query string and signature are fixed here at construction, so values added to
		// params afterwards do not reach this request.
		super(Method.GET, params.getUrl(), errorListener);
		mListener = listener;
	}

	@Override
	public Priority getPriority() {
		return Priority.NORMAL;
	}

	/**
	 * Returning null makes LYBaseRequest report a ParseError instead of a response, and both
	 * failure paths below end in null.
	 */
	@Override
	protected HotBean parse(String json) {
		HotBean topBean = new HotBean();
		try {
			JSONObject jsonObject = new JSONObject(json);
			boolean success = jsonObject.optBoolean("success");
			// The base class also accepts a reply whose message is "Success" while success is
			// false; such a reply is rejected here.
			if (!success) {
				return null;
			}
			String jsonString = jsonObject.optString("data");
			int encrypt = jsonObject.optInt("encrypt");
			// Only an encrypt value of exactly 1 sends data through the decoder; a missing or
			// different value means data is parsed as plain JSON text.
			if (1 == encrypt) {
				jsonString = AESEncryptUtil.decoderByDES(jsonString);
			}
			JSONObject dataObject = new JSONObject(jsonString);
			// A missing "hot" or "group" object gives a null that throws on the next call, which
			// lands in the catch block and yields a null result.
			JSONObject hotJson = dataObject.optJSONObject("hot");
			JSONObject groupObject = hotJson.optJSONObject("group");
			topBean.setId(groupObject.optString("id"));
			topBean.setName(groupObject.optString("name"));
			topBean.setUrl(groupObject.optString("url"));
			topBean.setImage(groupObject.optString("image"));
			topBean.setBigImage(groupObject.optString("bigImage"));
			topBean.setDescription(groupObject.optString("description"));
			JSONArray couponsJson = hotJson.optJSONArray("items");
			// With no items, coupons are never set on the bean.
			if (null != couponsJson && couponsJson.length() > 0) {
				List<Coupon> coupons = new ArrayList<>();
				for (int j = 0; j < couponsJson.length(); j++) {
					JSONObject couponObject = couponsJson.getJSONObject(j);
					Coupon coupon = new Coupon();
					coupon.setSmallImages(couponObject
							.optString("smallImages"));
					coupon.setShopTitle(couponObject.optString("shopTitle"));
					coupon.setUserType(couponObject.optInt("userType"));
					coupon.setTitle(couponObject.optString("title"));
					coupon.setZkFinalPrice(couponObject
							.optString("zkFinalPrice"));
					coupon.setNick(couponObject.optString("nick"));
					coupon.setSellerId(couponObject.optString("sellerId"));
					coupon.setVolume(couponObject.optString("volume"));
					// The size suffix is appended to the raw picture URL, so "p.jpg" becomes
					// "p.jpg_250x250.jpg"; an absent pictUrl still yields the suffix alone.
					coupon.setPictUrl(couponObject.optString("pictUrl")
							+ RequestConstants.SUFFIX_250);
					coupon.setItemUrl(couponObject.optString("itemUrl"));
					coupon.setCouponTotalCount(couponObject
							.optString("couponTotalCount"));
					coupon.setCommissionRate(couponObject
							.optString("commissionRate"));
					coupon.setCouponInfo(couponObject.optString("couponInfo"));
					coupon.setCategory(couponObject.optString("category"));
					coupon.setNumIid(couponObject.optString("numIid"));
					coupon.setCouponRemainCount(couponObject
							.optString("couponRemainCount"));
					coupon.setCouponStartTime(couponObject
							.optString("couponStartTime"));
					coupon.setCouponEndTime(couponObject
							.optString("couponEndTime"));
					coupon.setCouponClickUrl(couponObject
							.optString("couponClickUrl"));
					coupon.setItemDescription(couponObject
							.optString("itemDescription"));
					coupons.add(coupon);
				}	
				topBean.setCoupons(coupons);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return topBean;
	}

	/**
	 * These hooks run after every non-null parse and do nothing here.
	 */
	@Override
	protected void updateDB(HotBean list) {
	}

	@Override
	protected void updateCache(HotBean response) {
	}

	@Override
	protected Response.Listener<HotBean> getListener() {
		return mListener;
	}

	@Override
	protected void saveTimeStamp() {

	}
}
