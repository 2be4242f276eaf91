/*
 * Turns one ad-space JSON object into an AdItem. It copies aid and adformat into the item's ad
 * space, then builds one Creative per element of the "creative" array. Each creative gets its
 * impression and click URL lists, event key/value pairs, tracking entries (a key plus a list of
 * URLs), ad mark and native field descriptors. Missing scalar fields take the opt defaults ("" or
 * 0), and missing arrays leave the matching list as it was. Callers reach the parser through one
 * instance created on first use.
 */
package com.lorlenix.newssdk.net.parse;

import com.lorlenix.newssdk.bean.AdItem;
import com.lorlenix.newssdk.bean.Ad_native;
import com.lorlenix.newssdk.bean.Creative;
import com.lorlenix.newssdk.bean.Event;
import com.lorlenix.newssdk.bean.Tracking;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdNativeParserUtils {
	/**
	 * Set on the first getInstance call and reused afterwards.
	 */
	public static AdNativeParserUtils mInstance;

	/**
	 * 获得AdNativeParserUtils单例
	 */
	public static AdNativeParserUtils getInstance() {
		if (mInstance == null) {
			mInstance = new AdNativeParserUtils();
		}
		return mInstance;
	}

	private AdNativeParserUtils() {

	}

	/**
	 * 解析广告数据为AdItem对象
	 */
	public AdItem parseAdItem(String jsonString) throws JSONException {
		// Throws JSONException when the text is not a JSON object; every later read uses opt
		// methods and does not throw for absent keys.
		JSONObject jsonObject = new JSONObject(jsonString);
		AdItem item = new AdItem();
		item.mAdspace.aid = jsonObject.optString("aid");
		item.mAdspace.adformat = jsonObject.optInt("adformat");
		JSONArray creativeArray = jsonObject.optJSONArray("creative");
		// The null test sits in the loop condition, so a missing or non-array "creative" yields an
		// ad space with no creatives.
		for(int i=0; creativeArray != null && i<creativeArray.length(); i++) {
			Creative creative = new Creative();
			JSONObject object = creativeArray.optJSONObject(i);
			creative.cid = object.optString("cid");
			 creative.index = object.optInt("index");
			//曝光监控
			JSONArray impression = object.optJSONArray("impression");
			if(impression != null){
				for(int j=0;j<impression.length();j++){
					creative.mImpression.add(impression.optString(j));
				}
			}
			//点击监控
			JSONArray click = object.optJSONArray("click");
			if(click != null){
				for(int k=0;k<click.length();k++){
					creative.mClick.add(click.optString(k));
				}
			}
			//事件监控
			JSONArray event = object.optJSONArray("event");
				if (event != null) {
					for (int m = 0; m < event.length(); m++) {
						Event et = new Event();
						JSONObject eventObjct = event.optJSONObject(m);
						et.event_key = eventObjct.optInt("event_key");
						et.event_value = eventObjct.optString("event_value");
						creative.mEvent.add(et);
					}
				}
				//有关三方的监测地址
				JSONArray tracking = object.optJSONArray("tracking");
				// Each tracking entry keeps its key with all of its URLs, e.g.
				// {"tracking_key":2,"tracking_value":["a","b"]} becomes one Tracking holding two
				// strings.
				if(tracking != null){
					for(int m=0;m<tracking.length();m++){
						Tracking trackingItem = new Tracking();
						JSONObject trackingObjct = tracking.optJSONObject(m);
						trackingItem.tracking_key = trackingObjct.optInt("tracking_key");
						JSONArray tracking_value = trackingObjct.optJSONArray("tracking_value");
						if(tracking_value != null){
							for(int h=0;h<tracking_value.length();h++){
								trackingItem.tracking_value.add(tracking_value.optString(h));
							}
						}
						creative.mTracking.add(trackingItem);
					}
				}
				 creative.admark = object.optString("admark");

				// Native descriptors are copied field by field in array order; index and
				// index_value are stored as read, without sorting.
				JSONArray ad_native = object.optJSONArray("ad_native");
				if(ad_native != null){
					for(int n=0; n<ad_native.length(); n++){
						JSONObject adNativeObj = ad_native.optJSONObject(n);
						Ad_native adnative = new Ad_native();
						adnative.index = adNativeObj.optInt("index");
						adnative.action_type = adNativeObj.optInt("action_type");
						adnative.type = adNativeObj.optString("type");
						adnative.template_id = adNativeObj.optString("template_id");
						adnative.index_value = adNativeObj.optString("index_value");
						adnative.required_field = adNativeObj.optInt("required_field");
						adnative.required_value = adNativeObj.optString("required_value");
						creative.mAd_native.add(adnative);
					}
				}
			// Creatives are appended in the order they appear in the array.
			item.mAdspace.mCreative.add(creative);
		}
		
		return item;
	}
}
