/*
 * Builds AppInfo entries for the hot app list. getData validates success, decodes the payload when
 * encrypt is 1, keeps the timestamp and state, and hands back the list array. creatBean then maps
 * each item onto an AppInfo, adding fixed defaults (offline, one clone, deletable, source type 2)
 * next to the server fields. Each item also reads and writes back the auto display priority in
 * preferences, and the single shared instance means its state follows the latest response.
 */
package com.dorratro.reward.net.parser;

import android.text.TextUtils;

import com.dorratro.reward.utils.AESEncryptUtil_reward;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.net.parser.LYBaseJsonParserUtils;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.PreferanceUtil;

public class HotAppJsonParserUtils_reward extends LYBaseJsonParserUtils<AppInfo>
{
	private static HotAppJsonParserUtils_reward sInstance = new HotAppJsonParserUtils_reward();

	/**
	 * Each call overwrites the static mCheckWifi with updateMode, so the value from the most
	 * recent caller applies to every user of the shared instance.
	 */
	public static HotAppJsonParserUtils_reward getInstance(boolean updateMode)
	{
		mCheckWifi = updateMode;
		return sInstance;
	}

	private int mState;
	private static boolean mCheckWifi = false;

	@Override
	public List<AppInfo> parseJson(String jsonResult) throws JSONException
	{
		Log.d("Zhangku_Lib_virtualFS__UpdateService", "applist content:" + jsonResult);
		return super.parseJson(jsonResult);
	}

	@Override
	protected JSONArray getData(String content) throws JSONException
	{
		JSONArray obj = null;
		if (TextUtils.isEmpty(content))
		{
			return obj;
		}
		JSONObject jsobject = new JSONObject(content);
		boolean success = jsobject.getBoolean("success");
		if (!success)
			return obj;
		String data = jsobject.optString("data");
		int encrypt = jsobject.optInt("encrypt");
		if (1 == encrypt)
			data = AESEncryptUtil_reward.decoderByDES(data);
		jsobject = new JSONObject(data);
		// getLong and getInt throw JSONException when timestamp or state is absent, so the whole
		// parse stops instead of yielding an empty list.
		mTimestamp = jsobject.getLong("timestamp");
		mState = jsobject.getInt("state");
		obj = jsobject.getJSONArray("list");
		if (null == obj || obj.length() <= 0)
			return null;
		return obj;
	}

	@Override
	protected List<AppInfo> parse(JSONArray jsonArray) throws JSONException
	{
		if (mState == 1)// 增量
		{

		}
		else if (mState == 0)// 全量
		{
			
		}
		return super.parse(jsonArray);
	}

	@Override
	public AppInfo creatBean(String jsonResult) throws JSONException
	{
		JSONObject jsobject = new JSONObject(jsonResult);
		AppInfo app = new AppInfo();
		app.netId = jsobject.optInt("id");
		app.isOnline = 0;
		app.name = jsobject.optString("name");
		app.mIconUrl = jsobject.optString("image");
		app.url = jsobject.optString("url");
		app.openType = jsobject.optInt("opentype");
		app.downloadUrl = jsobject.optString("apk");
		app.packageName = jsobject.optString("packagename");
		app.wifiable = jsobject.optInt("wifiable");
		app.fastOpen = false;
		app.cloneCount = 1;
		app.mDeleteble = 1;
		app.shortcut = jsobject.optInt("shortcut");
		app.wakeUp = jsobject.optInt("wake_up");
		app.intervalKey = jsobject.optInt("interval_key");
		app.keyUpdateCycle += app.id;
		// The priority is read from preferences and saved back through saveAutoDisplayPriority
		// each time an item is built, so parsing n items makes n such round trips.
		app.mDisplayPriority = PreferanceUtil.getAutoDisplayPriority();
		PreferanceUtil.saveAutoDisplayPriority(app.mDisplayPriority);
		app.app_ver_code = jsobject.optString("app_ver_code");
		app.app_ver_name = jsobject.optString("app_ver_name");
		app.intro = jsobject.optString("intro");
		app.description = jsobject.optString("description");
		app.fileSize = jsobject.optString("fileSize");
		app.fileSizeM = jsobject.optString("fileSizeM");
		app.grade = jsobject.optInt("grade");
		app.loadType = jsobject.optInt("loadType");
		app.sort = jsobject.optInt("sort");		
		// adImages is optional: a missing array leaves an empty list, and each present entry adds
		// its imageUrl, or an empty string when that key is absent.
		JSONArray jsonArray = jsobject.optJSONArray("adImages");
		List<String> adImages = new ArrayList<>();
		if (jsonArray != null) {
			for(int i=0;i<jsonArray.length();i++){
				JSONObject object = jsonArray.getJSONObject(i);
				String imageUrl = object.optString("imageUrl");
				adImages.add(imageUrl);
			}
		}
		app.adImages = adImages;
		app.sourceType = 2;
		return app;
	}

	@Override
	public void saveVersion(long version)
	{
		// This timestamp is saved through the org.jz.virtual PreferanceUtil, while most sibling
		// parsers use the reward package's class of the same name.
		PreferanceUtil.saveNoRecoveryLong("timestamp_hot_app_reward", version);
	}

}
