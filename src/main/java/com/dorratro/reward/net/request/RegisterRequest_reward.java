/*
 * Posts registration params and builds a full UcenterBean from the reply. Score and gold come from
 * data, token fields from tokenInfo, profile fields from userInfo, and WeChat and phone bindings
 * from the bindInfo array. The data value is decoded first when encrypt is 1. updateDB and
 * saveTimeStamp are empty, so the bean reaches the caller only through the listener.
 */
package com.dorratro.reward.net.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.utils.AESEncryptUtil_reward;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.request.LYBaseRequest;

public class RegisterRequest_reward extends LYBaseRequest<UcenterBean>{
	
	private RequestParams_reward mParams;
	
	private Response.Listener<UcenterBean> mListener;

	public RegisterRequest_reward(RequestParams_reward params, Response.Listener<UcenterBean> listener,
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
	protected UcenterBean parse(String json) {
		UcenterBean item = null;
		if (TextUtils.isEmpty(json)) {
			item = null;
		} else {
			item = new UcenterBean();
			try {
				JSONObject jsonObject = new JSONObject(json);
				// A false flag gives null. A missing "success" key throws before msg is set, so
				// the catch keeps the empty bean.
				if (!jsonObject.getBoolean("success")) {
					item=null;
				} else {
					item.setMsg(jsonObject.optString("msg"));
					// Only msg is read from the envelope here; code is not.
					String dataJsonString = jsonObject.optString("data");
					if (dataJsonString != null) {
						int encrypt = jsonObject.optInt("encrypt");
						if(1 == encrypt){
							dataJsonString = AESEncryptUtil_reward.decoderByDES(dataJsonString);
						}
						JSONObject dataObject = new JSONObject(dataJsonString);
						item
								.setUserScore(dataObject.optDouble("userScore"));
						item.setUserGold(dataObject.optDouble("userGold"));
						// getJSONObject throws when tokenInfo is missing or not an object, which
						// sends control to the catch below. The same holds for userInfo.
						JSONObject tokenInfo = dataObject
								.getJSONObject("tokenInfo");
						if (tokenInfo != null) {
							item.setCreateDate(tokenInfo
									.optString("createDate"));
							item.setUpdateDate(tokenInfo
									.optString("updateDate"));
							// optInt reads a missing registType as 0.
							item.setRegistType(tokenInfo.optInt("registType"));
							item.setOpenId(tokenInfo.optString("open_id"));
							item.setAccessToken(tokenInfo
									.optString("access_token"));
							item.setExpiresIn(tokenInfo
									.optString("expires_in"));
							item.setRefreshToken(tokenInfo
									.optString("refresh_token"));
						}
						JSONObject userInfo = dataObject
								.getJSONObject("userInfo");
						if (userInfo != null) {
							item.setSex(userInfo.optString("sex"));
							item.setHeadImage(userInfo.optString("head_image"));
							item.setNickName(userInfo.optString("nick_name"));
							item.setUserId(userInfo.optString("user_id"));
							item.setRealName(userInfo.optString("real_name"));
							item.setIdcard(userInfo.optString("idcard"));
							item.setAge(userInfo.optString("age"));
							item.setInvitecode(userInfo.optString("invitecode"));
						}
						// bindInfo is optional; optJSONArray gives null when it is absent, and the
						// loop is skipped.
						JSONArray bindinfo = dataObject
								.optJSONArray("bindInfo");
						if (bindinfo != null) {
							int length = bindinfo.length();
							for (int i = 0; i < length; i++) {
								// getString turns each element into text, which is then parsed
								// again as an object.
								String obj = bindinfo.getString(i);
								JSONObject bindInfo = new JSONObject(obj);
								int origin = bindInfo.optInt("origin");
								// Origin 1 fills the WeChat id and name, and origin 4 fills the
								// phone. Other origins are ignored, and a later element with the
								// same origin overwrites an earlier one.
								if(1 == origin){
									item.setWechatUserId(bindInfo.optString("userId"));
									item.setWechatName(bindInfo.optString("wxnickName"));
								}else if(4 == origin){
									item.setPhone(bindInfo.optString("userId"));
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A "success" answer whose data can't be read is no login; a failure's message stays.
				if ("success".equals(item.getMsg())) {
					item = null;
				}
			}
		}
		return item;
		
	}

	@Override
	protected void updateDB(UcenterBean list) {
		
	}

	@Override
	protected void saveTimeStamp() {

	}

	@Override
	protected Response.Listener<UcenterBean> getListener() {
		return mListener;
	}
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return (mParams == null) ? super.getParams() : mParams.getPostParams();
	}
}
