/*
 * Parses special app items into ListBean objects holding an id, a name and a package name. It
 * overrides neither getData nor parse, so unwrapping the response is left to the base class. Its
 * version timestamp goes to a private SharedPreferences file named special rather than to the
 * reward preference helper.
 */
package com.dorratro.reward.net.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.dorratro.reward.bean.SpecialAppBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.SpaceApp;
import org.jz.virtual.net.parser.LYBaseJsonParserUtils;

public class SpecialAppJsonParserUtils extends LYBaseJsonParserUtils<SpecialAppBean.DataBean.ListBean>{

	private static SpecialAppJsonParserUtils sInstance = new SpecialAppJsonParserUtils();
	public static SpecialAppJsonParserUtils getInstance(){  
        return sInstance;  
    }
	
	@Override
	public List<SpecialAppBean.DataBean.ListBean> parseJson(String jsonResult) throws JSONException {
		return super.parseJson(jsonResult);
	}

	@Override
	public SpecialAppBean.DataBean.ListBean creatBean(String jsonResult) throws JSONException {
		Log.v("ActionReceiver", "creatBean jsonString:" + jsonResult);
		SpecialAppBean.DataBean.ListBean bean = null;
		// Empty input yields null instead of a bean.
		if (TextUtils.isEmpty(jsonResult)) {
			return bean;
		} else {
			JSONObject jsobject = new JSONObject(jsonResult);
			bean = new SpecialAppBean.DataBean.ListBean();
			bean.setId(jsobject.optInt("id"));
			bean.setName(jsobject.optString("name"));
			bean.setPackagename(jsobject.optString("packagename"));
		}
		return bean;
	}
	
	@Override
	public void saveVersion(long version) {
		// commit writes synchronously, blocking the calling thread until the value is stored, and
		// returns whether that succeeded.
		SharedPreferences.Editor edit = SpaceApp.getInstance().getSharedPreferences("special", Context.MODE_PRIVATE).edit();
		edit.putLong("timestamp", version);
		edit.commit();
	}

}
