/*
 * Parses splash screen ads into SplashAdBean objects, which carry both app download fields and ad
 * display fields such as image, weight, density and display time. getData unwraps the response and
 * keeps the timestamp and sync state. For a full refresh (state 0), parse empties the stored
 * ad_bean_list and deletes the splash image folder before the base class builds items through
 * creatBean. Two different PreferanceUtil classes are used: the imported one for display priority,
 * and the fully qualified reward one for the saved timestamp.
 */
package com.dorratro.reward.net.parser;

import android.text.TextUtils;

import com.dorratro.reward.bean.SplashAdBean;
import com.dorratro.reward.utils.AESEncryptUtil_reward;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.parser.LYBaseJsonParserUtils;
import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.ImageCacheUtil;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.PreferanceUtil;

public class SplashADJsonParserUtils_reward extends LYBaseJsonParserUtils<SplashAdBean>
{
	private static final String TAG = "SplashADParser";
	/**
	 * A single shared instance serves every caller, so mState always reflects the latest response.
	 */
	private static SplashADJsonParserUtils_reward sInstance = new SplashADJsonParserUtils_reward();

	public static SplashADJsonParserUtils_reward getInstance()
	{
		return sInstance;
	}

	private int mState;

	@Override
	public List<SplashAdBean> parseJson(String jsonResult) throws JSONException
	{
		Log.d(TAG, "content:" + jsonResult);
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
		Log.d(TAG, "splashad dataJsonString = " + data);
		jsobject = new JSONObject(data);
		mTimestamp = jsobject.getLong("timestamp");
		mState = jsobject.getInt("state");
		obj = jsobject.getJSONArray("list");
		if (null == obj || obj.length() <= 0)
			return null;
		return obj;
	}

	@Override
	protected List<SplashAdBean> parse(JSONArray jsonArray) throws JSONException
	{
		if (mState == 1)// 增量
		{

		}
		else if (mState == 0)// 全量
		{
			// The stored list is emptied and the image folder is deleted before any new item is
			// built; state 1 keeps both.
			BeanUtil.getInstance().saveBean(new ArrayList<SplashAdBean>(), "ad_bean_list");
			ImageCacheUtil.deleteSplashADImageFolder();
		}
		return super.parse(jsonArray);
	}

	@Override
	public SplashAdBean creatBean(String jsonResult) throws JSONException
	{
		JSONObject jsobject = new JSONObject(jsonResult);
		SplashAdBean ad = new SplashAdBean();
		ad.netId = jsobject.optInt("id");
		ad.isOnline = 0;
		ad.name = jsobject.optString("name");
		// The app icon comes from apkImage, while the ad picture itself comes from image.
		ad.mIconUrl = jsobject.optString("apkImage");
		ad.url = jsobject.optString("url");
		ad.setImage(jsobject.optString("image"));
		ad.openType = jsobject.optInt("opentype");
		ad.downloadUrl = jsobject.optString("apk");
		ad.packageName = jsobject.optString("packagename");
		ad.wifiable = jsobject.optInt("wifiable");
		ad.fastOpen = false;
		ad.cloneCount = 1;
		ad.mDeleteble = 1;
		ad.shortcut = jsobject.optInt("shortcut");
		ad.wakeUp = jsobject.optInt("wake_up");
		ad.intervalKey = jsobject.optInt("interval_key");
		ad.keyUpdateCycle += ad.id;
		// The priority is read from preferences and saved back each time an item is built.
		ad.mDisplayPriority = PreferanceUtil.getAutoDisplayPriority();
		PreferanceUtil.saveAutoDisplayPriority(ad.mDisplayPriority);
		ad.app_ver_code = jsobject.optString("app_ver_code");
		ad.app_ver_name = jsobject.optString("app_ver_name");
		ad.intro = jsobject.optString("intro");
		ad.description = jsobject.optString("description");
		ad.fileSize = jsobject.optString("fileSize");
		ad.fileSizeM = jsobject.optString("fileSizeM");
		ad.grade = jsobject.optInt("grade");
		ad.loadType = jsobject.optInt("loadType");
		ad.sort = jsobject.optInt("sort");
		ad.setStatisticsUrl(jsobject.optString("statisticsUrl"));
		ad.setMd5(jsobject.optString("md5"));
		// app_ver_code is read a second time, so the public field and setAppVersionCode hold the
		// same string.
		ad.setAppVersionCode(jsobject.optString("app_ver_code"));
		ad.setDensity(jsobject.optString("density"));
		ad.setTime(jsobject.optInt("time"));
		// A missing weight gives NaN, since optDouble defaults to NaN.
		ad.setWeight(jsobject.optDouble("weight"));
		return ad;
	}

	@Override
	public void saveVersion(long version)
	{
		// This call is fully qualified because the imported PreferanceUtil is a different class.
		com.dorratro.reward.utils.PreferanceUtil.saveNoRecoveryLong("timestamp_splash_ad_reward", version);
	}

}
