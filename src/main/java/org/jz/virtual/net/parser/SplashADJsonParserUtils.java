/*
 * Parses the splash ad response into ADBean entries through the base flow. getData unwraps data,
 * decrypting it when encrypt is 1, and keeps the timestamp and state in fields. parse reads that
 * state; for 0 it saves an empty list under ad_bean_list and deletes the splash ad image folder
 * before building beans. saveVersion persists the timestamp under timestamp_splash_ad.
 */
package org.jz.virtual.net.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.bean.ADBean;
import org.jz.virtual.utils.AESEncryptUtil;
import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.ImageCacheUtil;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.PreferanceUtil;

/**
 * 解析splash广告页是否广告
 */

public class SplashADJsonParserUtils extends LYBaseJsonParserUtils<ADBean> {
    private static final String TAG = "SplashADParser";
    private static SplashADJsonParserUtils sInstance = new SplashADJsonParserUtils();

    /**
     * Set by getData and read by parse, so the two must run on the same response in that order.
     */
    private int mState;

    public static SplashADJsonParserUtils getInstance() {
        return sInstance;
    }

    @Override
    public List<ADBean> parseJson(String content) throws JSONException {
        Log.d(TAG, "content:" + content);

        return super.parseJson(content);
    }

    @Override
    protected JSONArray getData(String content) throws JSONException {
        JSONArray jsonArray = null;

        if (TextUtils.isEmpty(content)) {
            return jsonArray;
        }

        JSONObject jsonObject = new JSONObject(content);
        // A missing success key throws JSONException; false yields null and so an empty result.
        boolean isSuccess = jsonObject.getBoolean("success");
        if (isSuccess) {
            String dataJsonString = jsonObject.optString("data"); // 获取数据部分的json字符串
            int encrypt = jsonObject.optInt("encrypt"); // 是否需要解密
            if (1 == encrypt) {
                dataJsonString = AESEncryptUtil.decoderByDES(dataJsonString);
            }
            Log.d(TAG, "splashad dataJsonString = " + dataJsonString);

            JSONObject dataJsonObject = new JSONObject(dataJsonString);

            // timestamp, state and list are required here, and a missing one throws before any
            // bean is built.
            mTimestamp = dataJsonObject.getLong("timestamp");
            mState = dataJsonObject.getInt("state");
            jsonArray = dataJsonObject.getJSONArray("list");
            if (null == jsonArray || jsonArray.length() <= 0) {
                jsonArray = null;
            }
        }

        return jsonArray;
    }

    @Override
    protected List<ADBean> parse(JSONArray jsonArray) throws JSONException {
        List<ADBean> adBeans = null;
        // 根据state处理实例缓存
        if (1 == mState) {
        } else if (0 == mState) {
            // 清空
            BeanUtil.getInstance().saveBean(new ArrayList<ADBean>(),
                    "ad_bean_list");
            // 清空广告图片文件夹
            ImageCacheUtil.deleteSplashADImageFolder();
        }

        // Runs for every state, so after a state 0 clear the returned beans still hold the entries
        // from this response.
        adBeans = super.parse(jsonArray);

        return adBeans;
    }

    @Override
    public ADBean creatBean(String jsonString) throws JSONException {

        // Missing fields become empty strings; only malformed entry JSON throws.
        JSONObject jsonObject = new JSONObject(jsonString);

        ADBean adBean = new ADBean();

        adBean.setName(jsonObject.optString("name"));
        adBean.setImage(jsonObject.optString("image"));
        adBean.setUrl(jsonObject.optString("url"));
        adBean.setStatisticsUrl(jsonObject.optString("statisticsUrl"));
        adBean.setMd5(jsonObject.optString("md5"));

        return adBean;
    }

    /**
     * 保存版本号
     */
    @Override
    public void saveVersion(long mTimeStamp) {
        PreferanceUtil.saveNoRecoveryLong("timestamp_splash_ad", mTimeStamp);
    }
}
