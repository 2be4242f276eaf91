/*
 * Parses the banner ad reply into BannerAdBean items, following the base parser's flow but with
 * strict reads and an extra state field. getData stores the reply's timestamp and state on the
 * shared singleton, and parse reads that state afterwards, so the two must run in that order for
 * one reply at a time. A state of 0 also replaces the ad list saved under "banner_ad_bean_list_fl"
 * with an empty list before the new items are built.
 */
package org.jz.fl.net.parser;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.fl.bean.BannerAdBean;
import org.jz.fl.utils.AESEncryptUtil;
import org.jz.fl.utils.BeanUtil;
import org.jz.fl.utils.PreferanceUtil;

/**
 * 用于解析广告的解析器
 */
public class BannerADJsonParserUtils extends LYBaseJsonParserUtils<BannerAdBean> {

	private static final String TAG = "BannerADJsonParserUtils";
	
	private static BannerADJsonParserUtils sInstance = new BannerADJsonParserUtils();
	
	public static BannerADJsonParserUtils getInstance() {
		return sInstance;
	}
	
	/**
	 * Set by getData and read by parse; because it lives on the singleton, it keeps the last
	 * reply's state between calls.
	 */
	private int mState;
	
	@Override
	public List<BannerAdBean> parseJson(String jsonString) throws JSONException {
		Log.d(TAG, "content:" + jsonString);
		return super.parseJson(jsonString);
	}
	
	@Override
	protected JSONArray getData(String jsonString) throws JSONException {
		JSONArray jsonArray = null;
		if (!TextUtils.isEmpty(jsonString)) {
			JSONObject jsonObject = new JSONObject(jsonString);
			// getBoolean, getLong, getInt and getJSONArray throw JSONException when a key is
			// missing or has the wrong type, where the base class's opt calls fall back to
			// defaults, so a reply without these keys fails instead of yielding an empty list.
			if (jsonObject.getBoolean(JsonConstants.SUCCESS)) {
				String dataJsonString = jsonObject.optString(JsonConstants.DATA);
				int object = jsonObject.optInt(JsonConstants.ENCRYPT);
				if(JsonConstants.ENCRYPT_TRUE == object){
					dataJsonString = AESEncryptUtil.decoderByDES(dataJsonString);
				}
				Log.d(TAG, "BannerAdBean dataJsonString = " + dataJsonString);
				jsonObject = new JSONObject(dataJsonString);
				mTimestamp = jsonObject.getLong(JsonConstants.TIMESTAMP);
				mState = jsonObject.getInt(JsonConstants.STATE);
				jsonArray = jsonObject.getJSONArray(JsonConstants.LIST);
				
				if (jsonArray == null || jsonArray.length() <= 0) {
					jsonArray = null;
				}
			}
		}
		return jsonArray;
	}
	
	@Override
	protected List<BannerAdBean> parse(JSONArray jsonArray) throws JSONException {
		List<BannerAdBean> bannerADBeans = null;
		// State 1 and every other value build the items the same way; only state 0 adds the
		// clearing step first.
		if(mState == 1) {
			bannerADBeans = super.parse(jsonArray);
		}else {
			if(mState == 0) {
				// 状态为0时清空已保存的广告列表
				BeanUtil.getInstance().saveBean(new ArrayList<BannerAdBean>(), "banner_ad_bean_list_fl");
			}
			bannerADBeans = super.parse(jsonArray);
		}
		return bannerADBeans;
	}
	
	/**
	 * 生成bean的方法
	 * 
	 * @param jsonString <p>bean的Json字符串</p>
	 * @return 生成好的bean
	 * @throws JSONException 
	 */
	@Override
	public BannerAdBean creatBean(String jsonString) throws JSONException {
		JSONObject jsonObject = new JSONObject(jsonString);
		BannerAdBean bean = new BannerAdBean();
		// optInt gives 0 for a missing or non-numeric id, and the string fields become "" when
		// absent.
		bean.setId(jsonObject.optInt(JsonConstants.ITEMID));
		bean.setUrl(jsonObject.optString(JsonConstants.URL));
		bean.setImage(jsonObject.optString(JsonConstants.IMAGE));
		bean.setCategoryId(jsonObject.optString(JsonConstants.CATE_ID));
		bean.setCategoryName(jsonObject.optString(JsonConstants.CATE));
		bean.setType(jsonObject.optInt(JsonConstants.TYPE));
		bean.setKeyword(jsonObject.optString(JsonConstants.KEYWORD));
		return bean;
	}

	@Override
	public void saveVersion(long version) {
		// Stores the version under "timestamp_banner"; the base saveVersion() passes the timestamp
		// read by the last getData.
		PreferanceUtil.setNoRecoveryLong("timestamp_banner",
                version);
	}
}
