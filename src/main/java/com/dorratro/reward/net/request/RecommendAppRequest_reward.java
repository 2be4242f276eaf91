/*
 * Fetches recommended apps with a normal-priority GET and parses them with
 * HotAppJsonParserUtils_reward, passing along the checkWifi flag given at construction. The list
 * is not written to a database; saveTimeStamp has the parser obtained with the same flag save its
 * version.
 */
package com.dorratro.reward.net.request;

import com.android.volley.Response;
import com.dorratro.reward.net.parser.HotAppJsonParserUtils_reward;

import java.util.List;

import org.json.JSONException;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.net.request.LYBaseRequest;

public class RecommendAppRequest_reward extends LYBaseRequest<List<AppInfo>>{

	private Response.Listener<List<AppInfo>> mListener;
	
	/**
	 * Passed to every HotAppJsonParserUtils_reward.getInstance call, both for parsing and for
	 * saving the version.
	 */
	private boolean checkWifi=false;

	public RecommendAppRequest_reward(RequestParams_reward params, Response.Listener<List<AppInfo>> listener,
			Response.ErrorListener errorListener, boolean checkWifi) {
		super(Method.GET, params.getUrl(), errorListener);
		mListener = listener;
		this.checkWifi = checkWifi;
	}

	@Override
	public Priority getPriority() {
		return Priority.NORMAL;
	}

	@Override
	protected List<AppInfo> parse(String json) {
		List<AppInfo> list = null;
		try {
			 // A JSONException is only logged, and null is returned.
			 list = HotAppJsonParserUtils_reward.getInstance(checkWifi).parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected void updateDB(List<AppInfo> list) {
	}

	@Override
	protected void saveTimeStamp() {
		HotAppJsonParserUtils_reward.getInstance(checkWifi).saveVersion();
	}

	@Override
	protected Response.Listener<List<AppInfo>> getListener() {
		return mListener;
	}

}
