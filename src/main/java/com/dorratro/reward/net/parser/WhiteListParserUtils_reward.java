/*
 * Parses the white-list response into WhiteListBean entries. getData unwraps the envelope: it
 * returns null for empty content or a false success, and passes data through decoderByDES when
 * encrypt is 1. It then reads timestamp into the inherited mTimestamp, state into mState, and the
 * list array. parse reads the mState left by the last getData call, so getData must run first for
 * the same response. creatBean maps one list item to a bean, and saveVersion keeps the timestamp
 * under the white-list key.
 */
package com.dorratro.reward.net.parser;

import android.text.TextUtils;

import com.dorratro.reward.bean.WhiteListBean;
import com.dorratro.reward.utils.AESEncryptUtil_reward;
import com.dorratro.reward.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.parser.LYBaseJsonParserUtils;

public class WhiteListParserUtils_reward extends LYBaseJsonParserUtils<WhiteListBean> {


    private static WhiteListParserUtils_reward sInstance = new WhiteListParserUtils_reward();

    public static WhiteListParserUtils_reward getInstance() {
        return sInstance;
    }


    /**
     * State value of the most recent response, shared between getData and parse on the single
     * instance.
     */
    private int mState;

    @Override
    public List<WhiteListBean> parseJson(String content) throws JSONException {

        return super.parseJson(content);
    }


    @Override
    protected JSONArray getData(String content) throws JSONException {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        JSONObject reader = new JSONObject(content);
        // getBoolean throws JSONException when success is missing, unlike the opt reads below.
        boolean success = reader.getBoolean("success");
        if (success == false) {
            return null;
        }
        String item = reader.optString("data");
        int encrypt = reader.optInt("encrypt");
        if (1 == encrypt) {
            item = AESEncryptUtil_reward.decoderByDES(item);
        }
        JSONObject reader2 = new JSONObject(item);
        mTimestamp = reader2.getLong("timestamp");
        mState = reader2.getInt("state");
        // getJSONArray throws when list is absent, so the check below only catches an empty array,
        // which also yields null.
        JSONArray array = reader2.getJSONArray("list");
        if (array == null || array.length() <= 0) {
            return null;
        }
        return array;
    }



    protected List<WhiteListBean> parse(JSONArray array) throws JSONException {

        if (mState == 1) {
            return super.parse(array);
        }
        if (mState == 0) {

        }
        return super.parse(array);
    }

    @Override
    public WhiteListBean creatBean(String jsonString) throws JSONException {
        WhiteListBean bean = new WhiteListBean();
        JSONObject reader = new JSONObject(jsonString);

        bean.setId(reader.optInt("id"));
        bean.setItem(reader.optInt("item"));
        bean.setName(reader.optString("name"));
        bean.setPackagename(reader.optString("packagename"));
        bean.setGrade(reader.optInt("grade"));
        bean.setSort(reader.optInt("sort"));
        bean.setLoadType(reader.optInt("loadType"));

        return bean;
    }


    @Override
    public void saveVersion(long timestamp) {
        PreferanceUtil.saveNoRecoveryLong("timestamp_white_list_reward", timestamp);
    }
}
