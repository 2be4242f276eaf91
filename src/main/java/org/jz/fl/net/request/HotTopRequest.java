/*
 * Turns one server reply into a list of HotBean groups for the listener given at construction, and
 * each group carries its own Coupon list. Parsing uses the same field layout as the single-group
 * hot request, but it reads an array under "list" and appends the 160-pixel image suffix.
 * LYBaseRequest calls parse and treats only a null return as a ParseError. After a non-null parse
 * it runs the empty storage hooks and delivers the list through getListener.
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
 * 热推接口
 */
public class HotTopRequest extends LYBaseRequest<List<HotBean>> {

	private Response.Listener<List<HotBean>> mListener;

	public HotTopRequest(RequestParams params,
			Response.Listener<List<HotBean>> listener, Response.ErrorListener errorListener) {
		super(Method.GET, params.getUrl(), errorListener);
		mListener = listener;
	}

	@Override
	public Priority getPriority() {
		return Priority.NORMAL;
	}

	@Override
	protected List<HotBean> parse(String json) {
		// The list is created before the try, so a failure part-way through keeps the groups
		// already added.
		List<HotBean> list = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			boolean success = jsonObject.optBoolean("success");
			// Unlike later failures, a false success flag returns null, which the base class turns
			// into a ParseError.
			if (!success) {
				return null;
			}
			String jsonString = jsonObject.optString("data");
			int encrypt = jsonObject.optInt("encrypt");
			if (1 == encrypt) {
				jsonString = AESEncryptUtil.decoderByDES(jsonString);
			}
			JSONObject dataObject = new JSONObject(jsonString);
			JSONArray hotJsonArray = dataObject.optJSONArray("list");
			// A missing or empty "list" array yields an empty list, and the base class still
			// treats that as a successful response.
			if (null != hotJsonArray && hotJsonArray.length() > 0) {
				for (int i = 0; i < hotJsonArray.length(); i++) {
					HotBean topBean = new HotBean();
					JSONObject hotJson = hotJsonArray.getJSONObject(i);
					JSONObject groupObject = hotJson.optJSONObject("group");
					// Entries without a group object are skipped, so the result can be shorter
					// than the array: three entries, one lacking "group", give two beans.
					if (null == groupObject) {
						continue;
					}
					topBean.setId(groupObject.optString("id"));
					topBean.setName(groupObject.optString("name"));
					topBean.setUrl(groupObject.optString("url"));
					topBean.setImage(groupObject.optString("image"));
					topBean.setBigImage(groupObject.optString("bigImage"));
					topBean.setDescription(groupObject.optString("description"));
					JSONArray couponsJson = hotJson.optJSONArray("items");
					if (null != couponsJson && couponsJson.length() > 0) {
						List<Coupon> coupons = new ArrayList<>();
						for (int j = 0; j < couponsJson.length(); j++) {
							JSONObject couponObject = couponsJson
									.getJSONObject(j);
							Coupon coupon = new Coupon();
							coupon.setSmallImages(couponObject
									.optString("smallImages"));
							coupon.setShopTitle(couponObject
									.optString("shopTitle"));
							coupon.setUserType(couponObject.optInt("userType"));
							coupon.setTitle(couponObject.optString("title"));
							coupon.setZkFinalPrice(couponObject
									.optString("zkFinalPrice"));
							coupon.setNick(couponObject.optString("nick"));
							coupon.setSellerId(couponObject
									.optString("sellerId"));
							coupon.setVolume(couponObject.optString("volume"));
							// Thumbnails here get the 160x160 suffix, so "p.jpg" becomes
							// "p.jpg_160x160.jpg".
							coupon.setPictUrl(couponObject.optString("pictUrl")
									+ RequestConstants.SUFFIX_160);
							coupon.setItemUrl(couponObject.optString("itemUrl"));
							coupon.setCouponTotalCount(couponObject
									.optString("couponTotalCount"));
							coupon.setCommissionRate(couponObject
									.optString("commissionRate"));
							coupon.setCouponInfo(couponObject
									.optString("couponInfo"));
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
					list.add(topBean);
				}
			}
		} catch (Exception e) {
			// Exceptions, such as getJSONObject meeting an array entry that is not an object, are
			// only logged. The partial list is still returned and delivered as a success.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * These hooks run after every non-null parse and do nothing here.
	 */
	@Override
	protected void updateDB(List<HotBean> list) {
	}

	@Override
	protected void updateCache(List<HotBean> response) {
	}

	@Override
	protected Response.Listener<List<HotBean>> getListener() {
		return mListener;
	}

	@Override
	protected void saveTimeStamp() {

	}
}
