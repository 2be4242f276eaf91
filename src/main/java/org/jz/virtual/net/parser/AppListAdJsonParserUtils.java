/*
 * Turns the app list response into AppInfo beans through the base class flow. getData unwraps the
 * data object, decrypting it when flagged, and stores its timestamp in mTimestamp and its state in
 * mState. parse then reads mState before building one bean per list entry with creatBean. A state
 * of 0 on a lib request empties the app list table first. The static wifi flag set by getInstance
 * is read for every bean, and a bean that needs wifi while none is available resets the saved
 * timestamp to 0.
 */
package org.jz.virtual.net.parser;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.db.manager.AppListDBManager;
import org.jz.virtual.ly.NetWorkUtils;
import org.jz.virtual.utils.AESEncryptUtil;
import org.jz.virtual.utils.ChannelUtil;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.PreferanceUtil;

public class AppListAdJsonParserUtils extends LYBaseJsonParserUtils<AppInfo> {
    private static AppListAdJsonParserUtils sInstance = new AppListAdJsonParserUtils();

    /**
     * Written by getData and read by parse, so parse has to follow getData on the same response.
     */
    private int mState;
    /**
     * Static and shared by every caller of the singleton; each getInstance call overwrites it, so
     * creatBean sees whichever flag the last getInstance call passed.
     */
    private static boolean mCheckWifi = false;

    public static AppListAdJsonParserUtils getInstance(boolean checkWifi) {
        mCheckWifi = checkWifi;
        return sInstance;
    }

    @Override
    public List<AppInfo> parseJson(String content) throws JSONException {
        Log.d("Zhangku_Lib_virtualFS__UpdateService", "applist content:" + content);
        return super.parseJson(content);
    }

    @Override
    protected JSONArray getData(String content) throws JSONException {
        JSONArray jsonArray = null;

        if (TextUtils.isEmpty(content)) {
            return jsonArray;
        }

        JSONObject jsonObject = new JSONObject(content);
        // getBoolean throws JSONException when success is missing, unlike the base getData, which
        // treats a missing flag as false.
        boolean isSuccess = jsonObject.getBoolean("success");
        if (isSuccess) {
            String dataJsonString = jsonObject.optString("data"); // 获取数据部分的json字符串

            int encrypt = jsonObject.optInt("encrypt"); // 是否需要解密
            if (1 == encrypt) {
                dataJsonString = AESEncryptUtil.decoderByDES(dataJsonString);
            }

            // When data is absent, optString yields no text and this constructor throws
            // JSONException.
            JSONObject dataJsonObject = new JSONObject(dataJsonString);

            // timestamp, state and list are all required here; a missing key throws JSONException
            // before any bean is built.
            mTimestamp = dataJsonObject.getLong("timestamp");
            mState = dataJsonObject.getInt("state");
            jsonArray = dataJsonObject.getJSONArray("list");
            // An empty list becomes null, which the base parse turns into an empty result list.
            if (null == jsonArray || jsonArray.length() <= 0) {
                jsonArray = null;
            }
        }

        return jsonArray;
    }

    @Override
    protected List<AppInfo> parse(JSONArray jsonArray) throws JSONException {
        // 根据state处理url数据库
        if (1 == mState) {
        } else if (0 == mState) {
            // State 1 leaves the table alone, state 0 cleans it only when ChannelUtil reports a
            // lib request, and any other state does nothing. The clean runs before super.parse, so
            // it happens even when the list is null.
            Log.d("Zhangku_Lib_virtualFS__UpdateService", "parse clean DB isLib:" + ChannelUtil.isLibRequest());
            if (ChannelUtil.isLibRequest()) {
                Log.d("Zhangku_Lib_virtualFS__UpdateService", "parse clean DB");
                // 清空整张表
                AppListDBManager.getInstance().clean();
            }
        }

        List<AppInfo> items = super.parse(jsonArray);

        return items;
    }

    @Override
    public AppInfo creatBean(String jsonString) throws JSONException {

        JSONObject jsonObject = new JSONObject(jsonString);
        AppInfo appInfo = new AppInfo();
        appInfo.id = jsonObject.optInt("id");
        appInfo.isOnline=0;
        appInfo.name = jsonObject.optString("name");
        appInfo.mIconUrl = jsonObject.optString("image");
        appInfo.url = jsonObject.optString("url");
        appInfo.openType = jsonObject.optInt("opentype");
        appInfo.downloadUrl = jsonObject.optString("apk");
        appInfo.packageName = jsonObject.optString("packagename");
        appInfo.wifiable = jsonObject.optInt("wifiable");
        appInfo.fastOpen = false; // 不是快开的
        appInfo.cloneCount = 1;  // 默认一个
        appInfo.mDeleteble = 1;  // 默认可以删除
        appInfo.shortcut = jsonObject.optInt("shortcut");
        appInfo.wakeUp = jsonObject.optInt("wake_up");
        appInfo.intervalKey = jsonObject.optInt("interval_key");
        // Adds the id onto the field's initial value on the fresh bean.
        appInfo.keyUpdateCycle += appInfo.id;

        // Each bean takes the priority currently stored in preferences, and that same value is
        // written back.
        int priority = PreferanceUtil.getAutoDisplayPriority();
        appInfo.mDisplayPriority = priority;
        PreferanceUtil.saveAutoDisplayPriority(priority);
        appInfo.app_ver_code = jsonObject.optString("app_ver_code");

        Log.v("Zhangku_Lib_virtualFS__UpdateService", "creatBean wifiable" + appInfo.wifiable +
                " mCheckWifi=" + mCheckWifi +
                " packageName=" + appInfo.packageName +
                " verCode=" + appInfo.app_ver_code);
        // Runs after the fields are filled because it needs wifiable.
        checkWifiSaveVersion(appInfo);

        return appInfo;
    }
    /**
     * 重置版本号，以便下次重新获取
     */
    private void checkWifiSaveVersion(AppInfo appInfo) {
        // Example: with checkWifi true, wifiable 0 and no wifi, timestamp_applistad becomes 0;
        // with wifiable 1 or wifi available nothing changes. The zero stays until saveVersion
        // writes under the same key.
        if(mCheckWifi&&(appInfo.wifiable==0&&
                !NetWorkUtils.getInstance().isWifiAvailable(SpaceApp.getInstance()))){ // 仅wifi请求 且此包只能在wifi的情况下下载
            PreferanceUtil.saveNoRecoveryLong("timestamp_applistad",0l);
        }
    }

    /**
     * 保存版本号
     */
    @Override
    public void saveVersion(long mTimeStamp) {
        // Reached through the base saveVersion(), which passes the timestamp from the last
        // getData.
        PreferanceUtil.saveNoRecoveryLong("timestamp_applistad", mTimeStamp);
    }
}
