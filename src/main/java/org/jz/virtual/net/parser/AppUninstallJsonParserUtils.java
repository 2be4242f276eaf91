/*
 * Turns the uninstall list response into AppUninstallInfo beans. getData unwraps the success
 * envelope, decrypts data when encrypt is 1 and records the timestamp in mTimestamp. It then hands
 * the list to the base parse, which calls creatBean once per entry. Unlike the app list parser it
 * reads no state and clears nothing, and saveVersion stores the timestamp under its own preference
 * key.
 */
package org.jz.virtual.net.parser;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.bean.AppUninstallInfo;
import org.jz.virtual.utils.AESEncryptUtil;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.PreferanceUtil;

public class AppUninstallJsonParserUtils extends LYBaseJsonParserUtils<AppUninstallInfo> {
    private static AppUninstallJsonParserUtils sInstance = new AppUninstallJsonParserUtils();



    public static AppUninstallJsonParserUtils getInstance() {
        return sInstance;
    }

    @Override
    public List<AppUninstallInfo> parseJson(String content) throws JSONException {
        Log.d("Zhangku_Lib_virtualFS__UpdateService", "uninstall: " + content);
        return super.parseJson(content);
    }

    @Override
    protected JSONArray getData(String content) throws JSONException {
        JSONArray jsonArray = null;

        if (TextUtils.isEmpty(content)) {
            return jsonArray;
        }

        JSONObject jsonObject = new JSONObject(content);
        // A missing success key throws JSONException here; false returns null, which yields an
        // empty list.
        boolean isSuccess = jsonObject.getBoolean("success");
        if (isSuccess) {
            String dataJsonString = jsonObject.optString("data"); // 获取数据部分的json字符串

            int encrypt = jsonObject.optInt("encrypt"); // 是否需要解密
            if (1 == encrypt) {
                dataJsonString = AESEncryptUtil.decoderByDES(dataJsonString);
            }

            JSONObject dataJsonObject = new JSONObject(dataJsonString);

            // timestamp and list are required; a missing key throws before any bean is built.
            mTimestamp = dataJsonObject.getLong("timestamp");
            jsonArray = dataJsonObject.getJSONArray("list");
            // An empty list is turned into null so the base parse returns an empty list.
            if (null == jsonArray || jsonArray.length() <= 0) {
                jsonArray = null;
            }
        }

        return jsonArray;
    }

    @Override
    protected List<AppUninstallInfo> parse(JSONArray jsonArray) throws JSONException {
        // Only delegates to the base loop, so a null or empty array gives an empty list, never
        // null.
        List<AppUninstallInfo> items = super.parse(jsonArray);

        return items;
    }

    @Override
    public AppUninstallInfo creatBean(String jsonString) throws JSONException {

        // Fields use opt getters, so a missing key leaves an empty string or 0 instead of
        // throwing; only malformed entry JSON throws here.
        JSONObject jsonObject = new JSONObject(jsonString);
        AppUninstallInfo appUninstallInfo = new AppUninstallInfo();
        appUninstallInfo.id = jsonObject.optInt("id");
        // isOnline, fastOpen, cloneCount and mDeleteble are fixed values, not read from the entry.
        appUninstallInfo.isOnline=0;
        appUninstallInfo.name = jsonObject.optString("name");
        appUninstallInfo.mIconUrl = jsonObject.optString("image");
        appUninstallInfo.url = jsonObject.optString("url");
        appUninstallInfo.openType = jsonObject.optInt("opentype");
        appUninstallInfo.downloadUrl = jsonObject.optString("apk");
        appUninstallInfo.packageName = jsonObject.optString("packagename");
        appUninstallInfo.wifiable = jsonObject.optInt("wifiable");
        appUninstallInfo.fastOpen = false; // 不是快开的
        appUninstallInfo.cloneCount = 1;  // 默认一个
        appUninstallInfo.mDeleteble = 1;  // 默认可以删除
        appUninstallInfo.shortcut = jsonObject.optInt("shortcut");
        appUninstallInfo.wakeUp = jsonObject.optInt("wake_up");
        appUninstallInfo.intervalKey = jsonObject.optInt("interval_key");
        // Adds the id onto the field's initial value on the fresh bean.
        appUninstallInfo.keyUpdateCycle += appUninstallInfo.id;
        // Each bean takes the priority currently stored in preferences, and that same value is
        // written back.
        int priority = PreferanceUtil.getAutoDisplayPriority();
        appUninstallInfo.mDisplayPriority = priority;
        PreferanceUtil.saveAutoDisplayPriority(priority);

        appUninstallInfo.app_ver_code = jsonObject.optString("app_ver_code");

        return appUninstallInfo;
    }

    /**
     * 保存版本号
     */
    @Override
    public void saveVersion(long mTimeStamp) {
        // Uses timestamp_app_uninstall, a key separate from the other parsers' keys.
        PreferanceUtil.saveNoRecoveryLong("timestamp_app_uninstall", mTimeStamp);
    }
}
