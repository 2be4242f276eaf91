/*
 * Supplies the shared parse flow for list replies: getData unwraps the reply, decodes the data
 * string when it is flagged, records its timestamp and returns the item array, and parse then
 * turns each element into a bean through the subclass's creatBean. Subclasses may override getData
 * or parse to change the unwrapping, and they implement saveVersion to store the timestamp under
 * their own key. Because mTimestamp is set during parsing, saveVersion() only carries a reply's
 * version after parseJson has run on the same instance.
 */
package org.jz.fl.net.parser;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.fl.utils.AESEncryptUtil;

/**
 * 基础服务器Json解析器
 */
public abstract class LYBaseJsonParserUtils<T> {

	private static final String TAG = "LYBaseParser";
	
	/**
	 * 当列表为空的时候的列表长度
	 */
	public static final int COUNT_EMPTY = 0;
	
	/**
	 * Written by getData for each successful reply; optLong gives 0 when the key is absent.
	 */
	protected long mTimestamp;
	
	/**
	 * 解析Json数据
	 * 
	 * @param jsonString <p>Json字符串</p>
	 * @return 解析后的数据列表
	 * @throws JSONException 
	 */
	public List<T> parseJson(String jsonString) throws JSONException {
		JSONArray jsonArray = getData(jsonString);
		return parse(jsonArray);
	}
	
	/**
	 * 根据Json数据列表解析数据列表
	 * 
	 * @param jsonArray <p>Json数据列表</p>
	 * @return 解析后的数据列表
	 * @throws JSONException 
	 */
	protected List<T> parse(JSONArray jsonArray) throws JSONException {
		List<T> tList = new ArrayList<T>();
		// A null array, which getData returns for failed replies and for empty lists, yields an
		// empty list and never null.
		if (jsonArray != null) {
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				// Each element is passed in its string form, so creatBean parses it again into a
				// JSONObject.
				String jsonString = jsonArray.getString(i);
				T t = creatBean(jsonString);
				tList.add(t);
			}
		}
		return tList;
	}
	
	/**
	 * 提取数据部分数据列表
	 * 
	 * @param jsonString <p>原始Json字符串</p>
	 * @return <p>数据部分Json数据列表</p>
	 * @throws JSONException 
	 */
	protected JSONArray getData(String jsonString) throws JSONException {
		JSONArray jsonArray = null;
		if (!TextUtils.isEmpty(jsonString)) {
			JSONObject jsonObject = new JSONObject(jsonString);
			// optBoolean treats a missing success key as false, so the method returns null and
			// leaves mTimestamp unchanged.
			if (jsonObject.optBoolean(JsonConstants.SUCCESS)) {
				String dataJsonString = jsonObject.optString(JsonConstants.DATA);
				int object = jsonObject.optInt(JsonConstants.ENCRYPT);
				if(JsonConstants.ENCRYPT_TRUE == object){
					dataJsonString = AESEncryptUtil.decoderByDES(dataJsonString);
				}
				Log.d(TAG, "base dataJsonString:" + dataJsonString);
				jsonObject = new JSONObject(dataJsonString);
				mTimestamp = jsonObject.optLong(JsonConstants.TIMESTAMP);
				jsonArray = jsonObject.optJSONArray(JsonConstants.LIST);
				
				// An empty list becomes null, so parse gets the same input for an empty list as
				// for a failed reply.
				if (jsonArray == null || jsonArray.length() <= COUNT_EMPTY) {
					jsonArray = null;
				}
			}
		}
		return jsonArray;
	}

	/**
	 * 生成bean的方法
	 * 
	 * @param jsonString <p>原始Json字符串</p>
	 * @return 解析好的bean
	 * @throws JSONException 
	 */
	public abstract T creatBean(String jsonString) throws JSONException;

	/**
	 * 保存版本信息
	 */
	public void saveVersion() {
		// Passes the timestamp from the most recent getData, so calling this before any parse
		// saves 0.
		saveVersion(mTimestamp);
	}
	
	/**
	 * 保存版本信息
	 */
	public abstract void saveVersion(long timestamp);
}
