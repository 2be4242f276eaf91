/*
 * Parses full-screen ad entries into ScreenAdBean items that carry an image, a target url, a show
 * count and a condition type. getData unwraps the response and records the sync state. On state 0,
 * parse first saves an empty list under the screen_ad_bean_list key through BeanUtil, which drops
 * the previously stored ads. It then lets the base class build the items through creatBean.
 */
package com.dorratro.reward.net.parser;

import android.text.TextUtils;

import com.dorratro.reward.bean.ScreenAdBean;
import com.dorratro.reward.utils.AESEncryptUtil_reward;
import com.dorratro.reward.utils.PreferanceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.parser.LYBaseJsonParserUtils;
import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.Log;

public class ScreenADJsonParserUtils_reward extends LYBaseJsonParserUtils<ScreenAdBean>{

	private static final String TAG = "ScreenADParser";
	/**
	 * A single shared instance serves every caller, so mState is overwritten by each response
	 * parsed.
	 */
	private static ScreenADJsonParserUtils_reward sInstance = new ScreenADJsonParserUtils_reward();
	public static ScreenADJsonParserUtils_reward getInstance(){  
        return sInstance;  
    }  
	private int mState;
	
	@Override
	public List<ScreenAdBean> parseJson(String jsonResult) throws JSONException {
		Log.d(TAG, "content:" + jsonResult);
		return super.parseJson(jsonResult);
	}

	@Override
	protected JSONArray getData(String content) throws JSONException {
		JSONArray obj = null;
		if (TextUtils.isEmpty(content)) {
			return obj;
		}
		JSONObject jsobject = new JSONObject(content);
		boolean success = jsobject.getBoolean("success");
		if(!success)
			return obj;
		String  data = jsobject.optString("data");
		int encrypt = jsobject.optInt("encrypt");
		if(1 == encrypt)
			data = AESEncryptUtil_reward.decoderByDES(data);
		jsobject = new JSONObject(data);
		mTimestamp = jsobject.getLong("timestamp");
		mState = jsobject.getInt("state");
		obj = jsobject.getJSONArray("list");
		// A zero-length list is reported as null, the same result as a failed response.
		if (null == obj || obj.length() <= 0)
			return null;
		return obj;
	}

	@Override
	protected List<ScreenAdBean> parse(JSONArray jsonArray) throws JSONException {
		if(mState==1)//增量
		{
			
		}else if(mState == 0)//全量
		{
			BeanUtil.getInstance().saveBean(new ArrayList<ScreenAdBean>(), "screen_ad_bean_list");
		}
		return super.parse(jsonArray);
	}

	@Override
	public ScreenAdBean creatBean(String jsonResult) throws JSONException {
		JSONObject jsobject = new JSONObject(jsonResult);
		ScreenAdBean bean = new ScreenAdBean();
		bean.setImage(jsobject.optString("image"));
		bean.setUrl(jsobject.optString("url"));
		// Missing showtimes or conditiontype become 0 through optInt.
		bean.setShowTimes(jsobject.optInt("showtimes"));
		bean.setConditionType(jsobject.optInt("conditiontype"));
		return bean;
	}

	@Override
	public void saveVersion(long version) {
		// This key does not follow the timestamp_..._reward pattern that the sibling parsers use.
		PreferanceUtil.saveNoRecoveryLong("key_timestamp_screen_ad", version);
	}

}
