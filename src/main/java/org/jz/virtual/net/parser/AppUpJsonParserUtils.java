/*
 * Parses the upgrade check response into AppUpItem entries and reports the result to an optional
 * UpgradeCallBack. parseJson runs getData and then parse directly. getData stores timestamp and
 * state in fields, and parse reads that state. For state 1 it notifies HAS_NEW_VERSION and builds
 * items; for state 0 it notifies HAS_NOT_NEW_VERSION and returns null. setUpgradeCallback must be
 * called before parseJson for the callback to receive the state.
 */
package org.jz.virtual.net.parser;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.bean.AppUpItem;
import org.jz.virtual.upgrade.UpgradeCallBack;
import org.jz.virtual.utils.AESEncryptUtil;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.PreferanceUtil;

public class AppUpJsonParserUtils extends LYBaseJsonParserUtils<AppUpItem> {
	private static final String TAG = "AppUpJsonParser";
	private static AppUpJsonParserUtils sInstance = new AppUpJsonParserUtils();

	private int mState;
	private UpgradeCallBack mUpgradeCallBack;

	public static AppUpJsonParserUtils getInstance() {
		return sInstance;
	}

	@Override
	public List<AppUpItem> parseJson(String content) throws JSONException {
		Log.i(TAG, "content:" + content);
		JSONArray jsonArray = null;

		jsonArray = getData(content);

		List<AppUpItem> upItems = parse(jsonArray);

		return upItems;
	}

	@Override
	protected JSONArray getData(String content) throws JSONException {
		JSONArray jsonArray = null;

		if (TextUtils.isEmpty(content)) {
			return jsonArray;
		}

		JSONObject jsonObject = new JSONObject(content);
		// Unlike the other parsers, success, timestamp and state use opt getters and default to
		// false or 0; only a missing list throws.
		boolean isSuccess = jsonObject.optBoolean("success");
		if (isSuccess) {
			String dataJsonString = jsonObject.optString("data"); // 获取数据部分的json字符串
			int encrypt = jsonObject.optInt("encrypt"); // 是否需要解密
			if (1 == encrypt) {
				dataJsonString = AESEncryptUtil.decoderByDES(dataJsonString);
			}
			Log.d(TAG, "appupgrade dataJsonString = " + dataJsonString);

			JSONObject dataJsonObject = new JSONObject(dataJsonString);

			mTimestamp = dataJsonObject.optLong("timestamp");
			mState = dataJsonObject.optInt("state");
			jsonArray = dataJsonObject.getJSONArray("list");
			if (null == jsonArray || jsonArray.length() <= 0) {
				jsonArray = null;
			}
		}

		return jsonArray;
	}

	@Override
	protected List<AppUpItem> parse(JSONArray jsonArray) throws JSONException {
		// Stays null for state 0 or any other state, so callers get null rather than an empty list
		// when there is no upgrade.
		List<AppUpItem> AppUpItems = null;

		// 根据state通知升级状态
		if (1 == mState) {
			if (null != mUpgradeCallBack) {
				mUpgradeCallBack
						.stateChanged(UpgradeCallBack.UpgradeState.HAS_NEW_VERSION);
			}

			// For state 1 with an empty list, the base parse returns an empty list.
			AppUpItems = super.parse(jsonArray);
		} else if (0 == mState) {
			if (null != mUpgradeCallBack) {
				mUpgradeCallBack
						.stateChanged(UpgradeCallBack.UpgradeState.HAS_NOT_NEW_VERSION);
			}
			Log.d(TAG, "Request the AppUpdate has no new version");
		}

		return AppUpItems;
	}

	@Override
	public AppUpItem creatBean(String jsonString) throws JSONException {
		AppUpItem appUpItem = new AppUpItem();
		// Any failure is caught and printed, so a bad entry yields a partly filled item rather
		// than an exception.
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			appUpItem.setAPkSize(jsonObject.optString("apk_size"));
			appUpItem.setVersionName(jsonObject.optString("versionname"));
			// parseInt throws on an empty or non-numeric versioncode. The catch then skips the
			// update log, apk url and md5 setters, leaving only size and version name set.
			appUpItem.setVersionCode(Integer.parseInt(jsonObject
					.optString("versioncode")));
			appUpItem.setUpdateInfo(jsonObject.optString("update_log"));
			appUpItem.setApkUrl(jsonObject.optString("apk_url"));
			appUpItem.setMd5(jsonObject.optString("md5"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appUpItem;
	}

	@Override
	public void saveVersion(long mTimeStamp) {
		PreferanceUtil.saveNoRecoveryLong("timestamp_appup",
				mTimeStamp);
	}

	public void setUpgradeCallback(UpgradeCallBack mUpgradeCallBack) {
		this.mUpgradeCallBack = mUpgradeCallBack;
	}
}
