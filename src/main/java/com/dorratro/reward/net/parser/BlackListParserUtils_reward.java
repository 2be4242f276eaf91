/*
 * Turns a blacklist response into BlackListBean items. getData checks the success flag, decodes
 * the data payload when asked, records the timestamp and sync state, and returns the list array.
 * parse clears the local blacklist table on a full refresh, then hands the array to the base
 * parser, which builds each item through creatBean. One shared instance holds mState, so getData
 * must run before parse for the same response, as parseJson does here.
 */
package com.dorratro.reward.net.parser;

import android.text.TextUtils;

import com.dorratro.reward.bean.BlackListBean;
import com.dorratro.reward.db.BlackListDBManager;
import com.dorratro.reward.utils.AESEncryptUtil_reward;
import com.dorratro.reward.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.parser.LYBaseJsonParserUtils;

public class BlackListParserUtils_reward extends LYBaseJsonParserUtils<BlackListBean>{

	/**
	 * A single shared instance serves every caller, so mState and the inherited timestamp always
	 * reflect the latest response parsed.
	 */
	private static BlackListParserUtils_reward sInstance = new BlackListParserUtils_reward();
	public static BlackListParserUtils_reward getInstance(){  
        return sInstance;  
    }  

	private int mState;
	
	@Override
	public List<BlackListBean> parseJson(String jsonResult) throws JSONException {
		JSONArray jsonArray = getData(jsonResult);
		List<BlackListBean> applist = parse(jsonArray);
		return applist;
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
		// An encrypt value of 1 sends the data string through the decoder first; a value of 0 or a
		// missing flag (optInt gives 0) leaves it as received.
		if(1 == encrypt)
			data = AESEncryptUtil_reward.decoderByDES(data);
		jsobject = new JSONObject(data);
		mTimestamp = jsobject.getLong("timestamp");
		mState = jsobject.getInt("state");
		obj = jsobject.getJSONArray("list");
		if (null == obj || obj.length() <= 0)
			return null;
		return obj;
	}

	@Override
	protected List<BlackListBean> parse(JSONArray jsonArray)
			throws JSONException {
		if(mState==1)//增量
		{
			
		}else if(mState == 0)//全量
		{
			// State 0 wipes stored entries so the incoming list replaces them entirely; state 1
			// leaves them in place and adds nothing extra.
			BlackListDBManager.getInstance().clean();
		}
		return super.parse(jsonArray);
	}
	
	@Override
	public BlackListBean creatBean(String jsonResult) throws JSONException {
		BlackListBean listBean = new BlackListBean();
		try {
			JSONObject jsobject = new JSONObject(jsonResult);
			listBean.setId(jsobject.optInt("id"));
			listBean.setName(jsobject.optString("name"));
			listBean.setHideType(jsobject.optInt("hideType"));
			listBean.setPackagename(jsobject.optString("packagename"));
        } catch (Exception e) {e.printStackTrace();}
		return listBean;
	}


	@Override
	public void saveVersion(long version) {
		PreferanceUtil.saveNoRecoveryLong("timestamp_black_list_reward", version);
	}
}
