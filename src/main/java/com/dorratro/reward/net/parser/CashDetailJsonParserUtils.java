/*
 * Parses a cash detail response into CashBean records, one per entry of the list array, after
 * getData checks success and decodes the payload when flagged. Unlike the sibling parsers, it
 * reads timestamp and state with optLong and optInt, so absent values become 0 instead of
 * throwing. Neither state triggers any local cleanup, and saveVersion stores nothing.
 */
package com.dorratro.reward.net.parser;

import android.text.TextUtils;

import com.dorratro.reward.bean.CashBean;
import com.dorratro.reward.utils.AESEncryptUtil_reward;
import com.dorratro.reward.utils.TimeUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.parser.LYBaseJsonParserUtils;
import org.jz.virtual.utils.Log;

public class CashDetailJsonParserUtils extends LYBaseJsonParserUtils<CashBean> {

	private static final String TAG = "CashDetailJsonParserUtils";
	/**
	 * The shared instance keeps mState from the most recent getData call.
	 */
	private static CashDetailJsonParserUtils sInstance = new CashDetailJsonParserUtils();
	public static CashDetailJsonParserUtils getInstance(){  
        return sInstance;  
    }  
	private int mState;

	@Override
	public List<CashBean> parseJson(String jsonResult) throws JSONException {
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
		mTimestamp = jsobject.optLong("timestamp");
		mState = jsobject.optInt("state");
		obj = jsobject.getJSONArray("list");
		// A zero-length list is reported as null, the same result as a failed response.
		if (null == obj || obj.length() <= 0)
			return null;
		return obj;
	}

	@Override
	protected List<CashBean> parse(JSONArray jsonArray) throws JSONException {
		if(mState==1)//增量
		{
			
		}else if(mState == 0)//全量
		{
			
		}
		return super.parse(jsonArray);
	}

	@Override
	public CashBean creatBean(String jsonResult) throws JSONException {
		JSONObject jsobject = new JSONObject(jsonResult);
		CashBean bean = new CashBean();
		bean.setDescription(jsobject.optString("description"));
		bean.setGold(jsobject.optDouble("gold"));
		// createDate is a millisecond value handed to TimeUtils.millis2String; a missing value
		// passes 0.
		long createDate = jsobject.optLong("createDate");
		bean.setTime(TimeUtils.millis2String(createDate));
		bean.setAction(jsobject.optString("action"));
		return bean;
	}

	@Override
	public void saveVersion(long version) {

	}
	
}
