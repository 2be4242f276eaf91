/*
 * Base for the parsers. parseJson calls getData to pull the list array out of a success envelope,
 * decrypting it when flagged. parse then turns each element into a bean through the subclass's
 * creatBean. getData leaves the response timestamp in mTimestamp, which saveVersion() passes to
 * the subclass's saveVersion, so saveVersion() must run after parseJson to store the latest value.
 */
package org.jz.virtual.net.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.utils.AESEncryptUtil;
import org.jz.virtual.utils.Log;

public abstract class LYBaseJsonParserUtils<T> {
    private static final String TAG = "LYBaseParser";
    public static final int COUNT_EMPTY = 0;       // 服务器返回的列表为空
    /**
     * Overwritten only when a response reports success; otherwise the previous value remains.
     */
    protected long mTimestamp;

    public List<T> parseJson(String jsonString) throws JSONException {
        JSONArray jsonArray = getData(jsonString); // 获取服务器返回的 列表(JSONArray)
        return parse(jsonArray);
    }

    protected List<T> parse(JSONArray jsonArray) throws JSONException {
        List<T> items = new ArrayList<T>();
        // A null array, which getData returns for empty content, failure or an empty list, gives
        // an empty list.
        if (jsonArray != null) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                // Each element is passed on in its string form, and creatBean parses it again.
                String jsonString = jsonArray.getString(i);
                T item = creatBean(jsonString);
                items.add(item);
            }
        }
        return items;
    }

    protected JSONArray getData(String content) throws JSONException {
        JSONArray jsonArray = null;

        if (TextUtils.isEmpty(content)) {
            return jsonArray;
        }

        JSONObject jsonObject = new JSONObject(content);
        // Every key here is read with an opt getter, so missing keys give false, 0 or null instead
        // of throwing.
        boolean isSuccess = jsonObject.optBoolean("success");
        if (isSuccess) {
            String dataJsonString = jsonObject.optString("data"); // 获取数据部分的json字符串
            int encrypt = jsonObject.optInt("encrypt"); // 是否需要解密
            if (1 == encrypt) {
                dataJsonString = AESEncryptUtil.decoderByDES(dataJsonString);
            }

            Log.d(TAG, "base dataJsonString:" + dataJsonString);

            JSONObject dataJsonObject = new JSONObject(dataJsonString);

            mTimestamp = dataJsonObject.optLong("timestamp");
            jsonArray = dataJsonObject.optJSONArray("list");

            if (null == jsonArray || jsonArray.length() <= 0) {
                jsonArray = null;
            }
        }

        return jsonArray;
    }

    public void saveVersion() {
        saveVersion(mTimestamp);
    }

    public abstract T creatBean(String jsonString) throws JSONException;

    public abstract void saveVersion(long timeStamp);
}
