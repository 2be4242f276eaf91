/*
 * Parses the banner-ad response into BannerADBean objects, the beans BannerViewManager later
 * splits by type. success is required; data is decrypted when encrypt is 1; timestamp and state
 * are stored in fields. When state is 0, parse empties the stored banner list before the base
 * class builds the beans. creatBean copies the server fields and sets several local fields to
 * fixed values.
 */
package com.dorratro.reward.net.parser;

import android.text.TextUtils;

import com.dorratro.reward.bean.BannerADBean;
import com.dorratro.reward.utils.AESEncryptUtil_reward;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.parser.LYBaseJsonParserUtils;
import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.PreferanceUtil;

public class BannerADJsonParserUtils_reward extends
        LYBaseJsonParserUtils<BannerADBean> {
    private static final String TAG = "BannerADJsonParserUtils";
    private static BannerADJsonParserUtils_reward sInstance = new BannerADJsonParserUtils_reward();

    /**
     * Set by getData and read by parse for the same response.
     */
    private int mState;

    public static BannerADJsonParserUtils_reward getInstance() {
        return sInstance;
    }

    @Override
    public List<BannerADBean> parseJson(String json) throws JSONException {
        Log.d(TAG, "content:" + json);
        return super.parseJson(json);
    }

    @Override
    protected JSONArray getData(String content) throws JSONException {
        // 解析数据规则：
        // 1. 查看json返回数据 content 是否为空，如果是空，json解析出错
        // 2. 检查返回的json对象 success是否为 false，如果是表示返回结果有误，json解析出错

        if (TextUtils.isEmpty(content)) { // 返回结果为空
            return null;
        }
        JSONObject jsObj = new JSONObject(content);
        // getBoolean throws a JSONException when success is missing.
        boolean success = jsObj.getBoolean("success");
        if (!success) { // 返回失败
            return null;
        }
        String data = jsObj.optString("data");
        int encrypt = jsObj.optInt("encrypt");
        if (1 == encrypt) {
            data = AESEncryptUtil_reward.decoderByDES(data);
        }
        Log.d(TAG, "splashad dataJsonString = " + data);
        JSONObject jsonData = new JSONObject(data);
        // 刷新时间戳，从返回的结果中获取，因此在这里修改并刷新时间戳
        mTimestamp = jsonData.getLong("timestamp");
        mState = jsonData.getInt("state");
        JSONArray array = jsonData.getJSONArray("list");
        if (array == null || array.length() <= 0) { // 没有数据
            return null;
        }
        return array;

    }

    @Override
    protected List<BannerADBean> parse(JSONArray array) throws JSONException {
        // State 0 overwrites the list saved under this key with an empty one before parsing.
        if (mState == 0) {
            // 清空本地
            BeanUtil.getInstance().saveBean(new ArrayList<BannerADBean>(), "quwanzhuan_ad_banner_bean_list");
        }
        return super.parse(array);
    }

    @Override
    public BannerADBean creatBean(String json) throws JSONException {
        JSONObject jsObj = new JSONObject(json);
        BannerADBean appUp = new BannerADBean();
        // The server id goes into netId; isOnline, fastOpen, cloneCount and mDeleteble get fixed
        // values, not values from the JSON.
        appUp.netId = jsObj.optInt("id");
        appUp.isOnline = 0;
        appUp.name = jsObj.optString("name");
        appUp.mIconUrl = jsObj.optString("apkImage");
        appUp.url =jsObj.optString("url");
        appUp.setImage(jsObj.optString("image"));
        // Type 0 selects the top carousel and 1 the bottom one, as BannerViewManager reads it.
        appUp.setType(jsObj.optInt("type"));
        appUp.openType = jsObj.optInt("opentype");
        appUp.downloadUrl = jsObj.optString("apk");
        appUp.packageName = jsObj.optString("packagename");
        appUp.wifiable = jsObj.optInt("wifiable");
        appUp.fastOpen = false;
        appUp.cloneCount = 1;
        appUp.mDeleteble = 1;
        appUp.shortcut = jsObj.optInt("shortcut");
        appUp.wakeUp = jsObj.optInt("wake_up");
        appUp.intervalKey = jsObj.optInt("interval_key");
        appUp.keyUpdateCycle += appUp.id;
        // The bean takes the current auto display priority, and that value is then saved back
        // through the same helper.
        int priority = PreferanceUtil.getAutoDisplayPriority();
        appUp.mDisplayPriority = priority;
        PreferanceUtil.saveAutoDisplayPriority(priority);
        appUp.app_ver_code = jsObj.optString("app_ver_code");
        appUp.app_ver_name = jsObj.optString("app_ver_name");
        appUp.intro = jsObj.optString("intro");
        appUp.description = jsObj.optString("description");
        appUp.fileSize = jsObj.optString("fileSize");
        appUp.fileSizeM = jsObj.optString("fileSizeM");
        appUp.grade = jsObj.optInt("grade");
        appUp.loadType = jsObj.optInt("loadType");
        appUp.sort = jsObj.optInt("sort");
        // app_ver_code is read twice: into the plain field and through setAppVersionCode.
        appUp.setAppVersionCode(jsObj.optString("app_ver_code"));
        return appUp;
    }

    @Override
    public void saveVersion(long timestamp) {
        // Fully qualified because the imported PreferanceUtil is the org.jz.virtual one; the
        // timestamp goes through the app's own helper.
        com.dorratro.reward.utils.PreferanceUtil.saveNoRecoveryLong(
                "timestamp_banner_reward_reward", timestamp);
    }

}
