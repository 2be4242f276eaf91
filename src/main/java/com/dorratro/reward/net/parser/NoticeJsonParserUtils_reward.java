/*
 * Parses notice announcements into NoticeBean items, using the same success check, optional
 * decoding and list extraction as the other reward parsers. A state of 0 marks a full set from the
 * server, so the local notice table is cleared before the base parser rebuilds items through
 * creatBean. The response timestamp is saved under its own preference key.
 */
package com.dorratro.reward.net.parser;

import android.text.TextUtils;

import com.dorratro.reward.bean.NoticeBean;
import com.dorratro.reward.db.NoticeBeanDBManager;
import com.dorratro.reward.utils.AESEncryptUtil_reward;
import com.dorratro.reward.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.parser.LYBaseJsonParserUtils;
import org.jz.virtual.utils.Log;

public class NoticeJsonParserUtils_reward extends LYBaseJsonParserUtils<NoticeBean>{

	private static final String TAG = "NoticeBeanJsonParser";
	private static NoticeJsonParserUtils_reward sInstance = new NoticeJsonParserUtils_reward();
	public static NoticeJsonParserUtils_reward getInstance(){
        return sInstance;
    }  
	private int mState;
	
	@Override
	public List<NoticeBean> parseJson(String jsonResult) throws JSONException {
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
		Log.d(TAG, "dataJsonString = " + data);
		jsobject = new JSONObject(data);
		// timestamp and state are required here; a response missing either throws rather than
		// producing items.
		mTimestamp = jsobject.getLong("timestamp");
		mState = jsobject.getInt("state");
		obj = jsobject.getJSONArray("list");
		if (null == obj || obj.length() <= 0)
			return null;
		return obj;
	}

	@Override
	protected List<NoticeBean> parse(JSONArray jsonArray) throws JSONException {
		if(mState==1)//增量
		{
			
		}else if(mState == 0)//全量
		{
			// Clearing runs before super.parse, so an exception while building items leaves the
			// table empty.
			NoticeBeanDBManager.getInstance().clean();
		}
		return super.parse(jsonArray);
	}

	@Override
	public NoticeBean creatBean(String jsonResult) throws JSONException {
		JSONObject jsobject = new JSONObject(jsonResult);
		NoticeBean bean = new NoticeBean();
		// id is read as a string here, unlike the integer ids used by the blacklist and special
		// app beans.
		bean.setId(jsobject.optString("id"));
		bean.setName(jsobject.optString("name"));
		bean.setDescription(jsobject.optString("description"));
		bean.setPubDate(jsobject.optString("pubDate"));
		bean.setDetailUrl(jsobject.optString("detailUrl"));
		bean.setSort(jsobject.optInt("sort"));
		return bean;
	}

	@Override
	public void saveVersion(long version) {
		PreferanceUtil.saveNoRecoveryLong("timestamp_notice_reward", version);
	}
	
}
