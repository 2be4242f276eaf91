/*
 * Posts the caller's params and turns a successful reply into a RefreshTokenBean holding the open
 * id, access token, expiry and refresh token, decoding data first when encrypt is 1. updateDB,
 * updateCache and saveTimeStamp all have empty bodies, so the token is handed to the caller only
 * through the listener.
 */
package com.dorratro.reward.net.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.dorratro.reward.bean.RefreshTokenBean;
import com.dorratro.reward.utils.AESEncryptUtil_reward;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.request.LYBaseRequest;

public class RefreshTokenRequest_reward extends LYBaseRequest<RefreshTokenBean> {
	
	private RequestParams_reward mParams;
	
	private Response.Listener<RefreshTokenBean> mListener;
	
	public RefreshTokenRequest_reward(RequestParams_reward params, Response.Listener<RefreshTokenBean> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, params.getUrl(), errorListener);
		mParams = params;
		mListener = listener;
	}

	@Override
	public Priority getPriority() {
		return Priority.HIGH;
	}

	@Override
	protected RefreshTokenBean parse(String json) {
		RefreshTokenBean refreshTokenBean = null;
		if (TextUtils.isEmpty(json)) {
			refreshTokenBean = null;
		} else {
			refreshTokenBean = new RefreshTokenBean();
			try {
				JSONObject jsonObject = new JSONObject(json);
				// A false flag gives null. A missing "success" key throws, and because the catch
				// leaves the bean as it is, an empty RefreshTokenBean is returned in that case.
				if (!jsonObject.getBoolean("success")) {
					refreshTokenBean = null;
				} else {

					refreshTokenBean.setMsg(jsonObject.optString("msg"));
					refreshTokenBean.setCode(jsonObject.optInt("code"));
					String dataJsonString = jsonObject.optString("data");
					if (dataJsonString == null) {
						refreshTokenBean = null;
					} else {
						// Only encrypt == 1 decodes; otherwise data is parsed as plain JSON.
						int encrypt = jsonObject.optInt("encrypt");
						if (1 == encrypt) {
							dataJsonString = AESEncryptUtil_reward.decoderByDES(dataJsonString);
						}
						// If data is not a JSON object, the returned bean has msg and code set but
						// no token fields.
						JSONObject dataObject = new JSONObject(dataJsonString);

						refreshTokenBean.setOpenId(dataObject.optString("open_id"));
						refreshTokenBean.setAccessToken(dataObject.optString("access_token"));
						// The expiry is kept as text: optString turns a numeric 7200 into "7200".
						refreshTokenBean.setExpiressIn(dataObject.optString("expires_in"));
						refreshTokenBean.setRefreshToken(dataObject.optString("refresh_token"));

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return refreshTokenBean;
	}

	@Override
	protected void updateDB(RefreshTokenBean item) {

	}

	/**
	 * No cache update is done for token replies.
	 */
	@Override
	protected void updateCache(RefreshTokenBean reponse) {

	}

	@Override
	protected void saveTimeStamp() {

	}

	@Override
	protected Response.Listener<RefreshTokenBean> getListener() {
		return mListener;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return (mParams == null) ? super.getParams() : mParams.getPostParams();
	}
}
