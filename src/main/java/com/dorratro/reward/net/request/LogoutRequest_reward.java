/*
 * Sends a normal-priority POST with the fields of a RequestParams_reward and rebuilds the user
 * record from the reply as a UcenterBean. The data field is decoded first when encrypt is 1, then
 * read as an object whose tokenInfo, userInfo and bindInfo sections fill token, profile and
 * bound-account fields on a single bean. That bean goes to the listener returned by getListener.
 */
package com.dorratro.reward.net.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.utils.AESEncryptUtil_reward;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.request.LYBaseRequest;

/**
 * 退出
 */
public class LogoutRequest_reward extends LYBaseRequest<UcenterBean> {
    private Response.Listener<UcenterBean> mListener;
    private RequestParams_reward mParams;

    public LogoutRequest_reward(RequestParams_reward reqParam, Response.Listener<UcenterBean> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, reqParam.getUrl(), errorListener);
        mParams = reqParam;
        this.mListener = listener;
    }


    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected UcenterBean parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        // Because the bean is built inside the try, any JSON failure further down still returns
        // it, holding whatever fields were set before the exception.
        UcenterBean ucenterBean = null;
        try {
            ucenterBean = new UcenterBean();
            JSONObject rootObject = new JSONObject(jsonString);
            // An explicit false returns null; an absent or non-boolean success throws, and the
            // catch returns the still-empty bean.
            boolean success = rootObject.getBoolean("success");
            if (!success) {
                return null;
            }
            ucenterBean.setMsg(rootObject.optString("msg"));
            String dataString = rootObject.optString("data");
            if (dataString != null) {
                // The flag is read with optInt, so an absent encrypt becomes 0 and the text is
                // parsed without decoding.
                int encrypt = rootObject.optInt("encrypt");
                if (1 == encrypt) {
                    dataString = AESEncryptUtil_reward.decoderByDES(dataString);
                }
                JSONObject dataObject = new JSONObject(dataString);
                // A missing tokenInfo makes getJSONObject throw, so userInfo and bindInfo are
                // never read and the bean keeps only msg.
                JSONObject tokenObject = dataObject.getJSONObject("tokenInfo");
                if (tokenObject != null) {
                    ucenterBean.setCreateDate(tokenObject.optString("createDate"));
                    ucenterBean.setUpdateDate(tokenObject.optString("updateDate"));
                    ucenterBean.setRegistType(tokenObject.optInt("registType"));
                    ucenterBean.setOpenId(tokenObject.optString("open_id"));
                    ucenterBean.setAccessToken(tokenObject.optString("access_token"));
                    ucenterBean.setExpiresIn(tokenObject.optString("expires_in"));
                    ucenterBean.setRefreshToken(tokenObject.optString("refresh_token"));
                }
                JSONObject userObject = dataObject.getJSONObject("userInfo");
                if (userObject != null) {
                    ucenterBean.setSex(userObject.optString("sex"));
                    ucenterBean.setHeadImage(userObject.optString("head_image"));
                    ucenterBean.setNickName(userObject.optString("nick_name"));
                    // optDouble yields NaN when userScore is absent.
                    ucenterBean.setUserScore(userObject.optDouble("userScore"));
                    ucenterBean.setUserId(userObject.optString("user_id"));
                    ucenterBean.setRealName(userObject.optString("real_name"));
                    ucenterBean.setIdcard(userObject.optString("idcard"));
                    ucenterBean.setAge(userObject.optString("age"));
                }
                // optJSONArray returns null for an absent bindInfo, so no bound accounts are read.
                JSONArray bindObject = dataObject.optJSONArray("bindInfo");
                if (bindObject != null) {
                    int length = bindObject.length();
                    for (int i = 0; i < length; i++) {
                        // Every entry is turned into a string and reparsed; origin 1 fills the
                        // WeChat user id, origin 4 the phone, any other origin is skipped, and
                        // duplicates of an origin leave the last entry's value.
                        String bindString = bindObject.getString(i);
                        JSONObject jsonObject = new JSONObject(bindString);
                        int origin = jsonObject.optInt("origin");
                        if (origin == 1) {
                            ucenterBean.setWechatUserId(jsonObject.optString("userId"));
                        } else if (origin == 4) {
                            ucenterBean.setPhone(jsonObject.optString("userId"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ucenterBean;
    }

    @Override
    protected void updateDB(UcenterBean data) {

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
        if (mParams == null) {
            return super.getParams();
        }
        return mParams.getPostParams();
    }
}
