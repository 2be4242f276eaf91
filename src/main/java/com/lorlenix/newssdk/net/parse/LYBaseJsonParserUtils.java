/*
 * Base parser for list responses wrapped in a JSON envelope. It checks "success", optionally
 * decodes the "data" string, records its "timestamp" and returns the "list" array. Subclasses turn
 * each list element into a bean. The object is stateful: saveVersion() persists the timestamp left
 * by the most recent getData call, so it must run after parseJson on the same instance.
 */
package com.lorlenix.newssdk.net.parse;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LYBaseJsonParserUtils<T> {
	private static final String TAG = "LYBaseParser";

	public static final int COUNT_EMPTY = 0;
	/**
	 * Overwritten on every getData call that reaches the payload; stays at its previous value when
	 * the envelope is empty or unsuccessful.
	 */
	protected long mTimestamp;

	/** 获取数据. **/
	public List<T> parseJson(String json) throws JSONException {
		JSONArray dataArray = getData(json);
		return parse(dataArray);
	}

	protected List<T> parse(JSONArray dataArray) throws JSONException {
		List<T> items = new ArrayList<T>();
		// A null array, which getData returns for every rejected or empty response, produces an
		// empty list rather than null.
		if (dataArray != null) {
			int length = dataArray.length();
			for (int i = 0; i < length; i++) {
				// For an object element this yields the object's JSON text, which creatBean parses
				// again.
				String jsonString = dataArray.getString(i);
				T item = creatBean(jsonString);
				items.add(item);
			}
		}
		return items;
	}

	protected JSONArray getData(String json) throws JSONException {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		JSONObject jsonObject = new JSONObject(json);
		boolean isSuccess = jsonObject.optBoolean("success");
		if (!isSuccess) {
			return null;
		}

		String dataJsonString = jsonObject.optString("data");
		int encrypt = jsonObject.optInt("encrypt");
		// Only the exact value 1 triggers decoding; a missing field reads as 0 and the data is
		// parsed as plain JSON.
		if (1 == encrypt) {
			dataJsonString = decoder(dataJsonString);
		}
		Log.d(TAG, "base dataJsonString:" + dataJsonString);
		JSONObject dataObject = new JSONObject(dataJsonString);
		mTimestamp = dataObject.optLong("timestamp");
		JSONArray dataArray = dataObject.optJSONArray("list");
		// An empty "list" is treated like a missing one, so callers receive an empty result.
		if (dataArray == null || dataArray.length() <= 0) {
			return null;
		}
		return dataArray;
	}

	protected abstract String decoder(String dataJsonString);

	public abstract T creatBean(String jsonString) throws JSONException;

	public void saveVersion() {
		saveVersion(mTimestamp);
	}

	public abstract void saveVersion(long version);
}
