/*
 * Parses the server's active-app response into ActiveApp beans. getData checks the envelope,
 * decrypts data when encrypt is 1, stores timestamp and state in fields, and returns the list.
 * parse then uses that state: when it is 0 it clears the local active-app table before the base
 * class builds the beans. The single instance from getInstance holds this state between the two
 * calls.
 */
package com.dorratro.reward.net.parser;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorratro.reward.bean.ActiveApp;
import com.dorratro.reward.db.ActiveAppDBManager;
import com.dorratro.reward.utils.AESEncryptUtil_reward;
import com.dorratro.reward.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.parser.LYBaseJsonParserUtils;
import org.jz.virtual.utils.Log;

/**
 * 描述: <p> 高活跃应用解析工具类. </p>
 */

public class ActiveAppJsonParserUtils extends LYBaseJsonParserUtils<ActiveApp> {

    private static final String TAG = "ActiveAppJsonParserUtils";

    private static ActiveAppJsonParserUtils sInstance = new ActiveAppJsonParserUtils();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by getData and read by parse, so getData must run first for the same response.
     */
    private int mState;

    public static ActiveAppJsonParserUtils getInstance() {
        return sInstance;
    }

    ActiveAppJsonParserUtils() {
    }

    @Override
    public List<ActiveApp> parseJson(String json) throws JSONException {
         return super.parseJson(json);
    }

    @Override
    protected JSONArray getData(String json) throws JSONException {
        /**
         * 解析数据规则：
         * 1. 查看json返回数据 content 是否为空，如果是空，json解析出错
         * 2. 检查返回的json对象 success是否为 false，如果是表示返回结果有误，json解析出错
         */
        if (TextUtils.isEmpty(json)) {
            // 数据为空
            return null;
        }

        JSONObject jsonObject = new JSONObject(json);
        // getBoolean throws a JSONException when success is missing, instead of treating it as
        // false.
        boolean success = jsonObject.getBoolean("success");
        if (!success) {
            // 返回结果不正确
            return null;
        }

        String data = jsonObject.optString("data");
        // A missing encrypt gives 0 from optInt, so data is used as plain JSON.
        int encrypt = jsonObject.optInt("encrypt");
        if (1 == encrypt) {
            data = AESEncryptUtil_reward.decoderByDES(data);
        }
        JSONObject jsonData = new JSONObject(data);
        // 刷新时间戳，从返回的结果中获取，因此在这里修改并刷新时间戳
        mTimestamp = jsonData.getLong("timestamp");
        mState = jsonData.getInt("state");
        JSONArray array = jsonData.getJSONArray("list");
        if (array == null || array.length() <= 0) {
            // 没有数据
            return null;
        }
        return array;
    }

    @Override
    protected List<ActiveApp> parse(JSONArray array) throws JSONException {
        // With state 0 the stored active apps are cleared before this list's beans are built.
        if (mState == 0) {
            ActiveAppDBManager.getInstance().clean();
        }
        return super.parse(array);
    }

    @Override
    public ActiveApp creatBean(String json) throws JSONException {
        Log.v(TAG, "creatBean = "+json);
        JSONObject jsonObject = new JSONObject(json);

        ActiveApp bean = new ActiveApp();
        bean.setId(jsonObject.optString("id"));
        bean.setName(jsonObject.optString("name"));
        bean.setPackageName(jsonObject.optString("packageName"));
        bean.setIntentUrl(jsonObject.optString("link"));

        return bean;
    }

    @Override
    public void saveVersion(long timestamp) {
        // Stores the timestamp under this parser's own preference key.
        PreferanceUtil.saveNoRecoveryLong("timestamp_active_app_reward", timestamp);
    }

}
