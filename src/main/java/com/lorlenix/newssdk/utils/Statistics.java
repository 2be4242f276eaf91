/*
 * Static wrapper around the MobclickAgent analytics library. init configures it with the
 * application context and a channel from ChannelUtil and enables debug mode. onResume and onPause
 * forward activity timing, and each onEvent overload writes a debug log line before reporting.
 * Overloads without a Context use the application singleton and do nothing when it is null.
 */
package com.lorlenix.newssdk.utils;

import android.content.Context;
import android.util.Log;

import com.lorlenix.newssdk.NewsSdkApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class Statistics {
	private static final String TAG = "QDNewsStatistics";
	/**
	 * Passed to setDebugMode in init.
	 */
	private final static boolean DEBUG_UMENG = true;

	public static void init() {
		MobclickAgent.startWithConfigure(
				new MobclickAgent.UMAnalyticsConfig(NewsSdkApplication.getInstance(),
						"YOUR_UMENG_APP_KEY",
						ChannelUtil.getWalleChannel(NewsSdkApplication.getInstance())));
		MobclickAgent.setDebugMode(DEBUG_UMENG);
	}

//	统计时长，在每个Activity的OnResume中调用

	public static void onResume() {
		Context ctx = NewsSdkApplication.getInstance();
		if(ctx!= null) {
			MobclickAgent.onResume(ctx);
		}
	}

//	友盟事件统计触发，触发自定义事件。
//	eventId: 自定义事件id,在事件后台注册并生成。

	public static void onEvent(String eventId) {
		Context ctx = NewsSdkApplication.getInstance();
		if(ctx!= null) {
			onEvent(ctx, eventId);
		}
	}

	/**
	 * Logs before reporting, so every event also shows in the debug log under tag
	 * "QDNewsStatistics".
	 */
	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "eventId = " + eventId);
		MobclickAgent.onEvent(context, eventId);
	}

//	每个Activity在OnPause调用

	public static void onPause() {
		Context ctx = NewsSdkApplication.getInstance();
		if(ctx!= null) {
			MobclickAgent.onPause(ctx);
		}
	}
//	自定义事件，记录事件发生的次数
//	eventId: 自定义事件ID
//	eventLabel: 自定义事件的分组标签

	public static void onEvent(String eventId, String eventLabel) {
		Context ctx = NewsSdkApplication.getInstance();
		if(ctx!= null) {
			onEvent(ctx, eventId, eventLabel);
		}
	}

	public static void onEvent(Context context, String eventId, String eventLabel) {
		Log.d(TAG, "eventId = " + eventId + " , eventLabel = " + eventLabel);
		MobclickAgent.onEvent(context, eventId, eventLabel);
	}

//	自定义事件，按事件 id分别统计次数
//	eventLabel 只写入日志，不上报
//	map: 给事件添加属性名和值
	public static void onEvent(String eventId, String eventLabel, Map<String, String> map) {
		Context ctx = NewsSdkApplication.getInstance();
		if(ctx!= null) {
			onEvent(ctx, eventId, eventLabel, map);
		}
	}

	public static void onEvent(Context context, String eventId, String eventLabel, Map<String, String> map) {
		Log.d(TAG, "eventId = " + eventId + " , eventLabel = " + eventLabel);
		MobclickAgent.onEvent(context, eventId, map );
	}

}
