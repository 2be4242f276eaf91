/*
 * Parses the app-upgrade response into AppUpItem beans and reports the upgrade status through an
 * optional UpgradeCallBack. parseJson calls getData, then parse. getData checks the envelope,
 * decrypts data when encrypt is 1, and stores timestamp and state. parse turns the state into a
 * callback event and builds items only for state 1. getData reads success, timestamp and state
 * with lenient opt getters, but the list must be present.
 */
package com.dorratro.reward.net.parser;

import android.text.TextUtils;

import com.dorratro.reward.utils.AESEncryptUtil_reward;
import com.dorratro.reward.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.bean.AppUpItem;
import org.jz.virtual.net.parser.AppUpJsonParserUtils;
import org.jz.virtual.net.parser.LYBaseJsonParserUtils;
import org.jz.virtual.upgrade.UpgradeCallBack;
import org.jz.virtual.utils.Log;

public class AppUpJsonParserUtils_reward extends
        LYBaseJsonParserUtils<AppUpItem> {

    private static final String TAG = "AppUpJsonParser";
    private static AppUpJsonParserUtils_reward sInstance = new AppUpJsonParserUtils_reward();

    private int mState;
    /**
     * Optional; while null, state changes are not reported. Set it with setUpgradeCallback before
     * parsing.
     */
    private UpgradeCallBack mUpgradeCallBack;

    public static AppUpJsonParserUtils_reward getInstance() {
        return sInstance;
    }

    @Override
    public List<AppUpItem> parseJson(String json) throws JSONException {
        Log.i(TAG, "content:" + json);

        // Order matters: parse reads the mState that getData just set.
        JSONArray datas = getData(json);
        return parse(datas);
    }

    @Override
    protected JSONArray getData(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            // 数据为空
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        // optBoolean treats a missing success as false, so the method returns null.
        boolean success = jsonObject.optBoolean("success");
        if (!success) {
            // 返回结果不正确
            return null;
        }

        String data = jsonObject.optString("data");
        int encrypt = jsonObject.optInt("encrypt");
        if (1 == encrypt) {
            data = AESEncryptUtil_reward.decoderByDES(data);
        }
        Log.d(TAG, "appupgrade dataJsonString = " + data);
        JSONObject jsonData = new JSONObject(data);
        // 刷新时间戳，从返回的结果中获取，因此在这里修改并刷新时间戳
        mTimestamp = jsonData.optLong("timestamp");
        mState = jsonData.optInt("state");
        // getJSONArray throws when list is missing.
        JSONArray array = jsonData.getJSONArray("list");
        if (array == null || array.length() <= 0) {
            // 没有数据
            return null;
        }
        return array;
    }

    @Override
    protected List<AppUpItem> parse(JSONArray array) throws JSONException {
        // State 1 reports HAS_NEW_VERSION and returns the items. State 0 reports
        // HAS_NOT_NEW_VERSION and returns null. Any other state returns null with no callback.
        if (mState == 1) {
            if (mUpgradeCallBack != null) {
                mUpgradeCallBack
                        .stateChanged(UpgradeCallBack.UpgradeState.HAS_NEW_VERSION);
            }
            return super.parse(array);
        } else if (mState == 0) {
            if (mUpgradeCallBack != null) {
                mUpgradeCallBack
                        .stateChanged(UpgradeCallBack.UpgradeState.HAS_NOT_NEW_VERSION);
            }
            Log.d(TAG, "Request the AppUpdate has no new version");
        }
        return null;
    }

    @Override
    public AppUpItem creatBean(String json) throws JSONException {
        AppUpItem appUpItem = new AppUpItem();
        // Any exception is caught and a partly filled bean is returned. For example, versioncode
        // "" or "1.2" makes parseInt throw after the size and version name are set, so the update
        // log, apk url and md5 stay unset.
        try {
            JSONObject jsonObject = new JSONObject(json);
            appUpItem.setAPkSize(jsonObject.optString("apk_size"));
            appUpItem.setVersionName(jsonObject.optString("versionname"));
            appUpItem.setVersionCode(Integer.parseInt(jsonObject.optString("versioncode")));
            appUpItem.setUpdateInfo(jsonObject.optString("update_log"));
            appUpItem.setApkUrl(jsonObject.optString("apk_url"));
            appUpItem.setMd5(jsonObject.optString("md5"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appUpItem;
    }

    @Override
    public void saveVersion(long timestamp) {
        // Stores the timestamp under the app-upgrade preference key.
        PreferanceUtil.saveNoRecoveryLong(
                "timestamp_appup_reward_reward", timestamp);
    }

    public void setUpgradeCallback(UpgradeCallBack upgradeCallBack) {
        mUpgradeCallBack = upgradeCallBack;
    }

}
