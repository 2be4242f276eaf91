/*
 * Sends a high-priority POST with the fields of a RequestParams_reward and turns the reply into a
 * UcenterBean holding scores, profile fields and bound accounts. The data field is decoded when
 * encrypt is 1 and then read as an object with userScore and userGold at its top level, a userInfo
 * section and an optional bindInfo array. The filled bean goes to the listener returned by
 * getListener.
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
 * 维持服务器端的接口
 */
public class MaintainUploadRequest_reward extends LYBaseRequest<UcenterBean> {
    private Response.Listener<UcenterBean> mListener;
    private RequestParams_reward mParams;

    public MaintainUploadRequest_reward(RequestParams_reward reqParam, Response.Listener<UcenterBean> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, reqParam.getUrl(), errorListener);
        mParams = reqParam;
        this.mListener = listener;
    }


    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected UcenterBean parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        // Creating the bean inside the try means a later JSONException still returns it, partly
        // filled up to the failing read.
        UcenterBean ucenterBean = null;
        try {
            ucenterBean = new UcenterBean();
            JSONObject rootObject = new JSONObject(jsonString);
            // A false success returns null, while a missing success throws and the catch returns
            // an empty bean.
            boolean success = rootObject.getBoolean("success");
            if (!success) {
                return null;
            }
            ucenterBean.setMsg(rootObject.optString("msg"));
            String dataString = rootObject.optString("data");
            if (dataString != null) {
                // Decoding runs only for encrypt equal to 1; an absent flag reads as 0.
                int encrypt = rootObject.optInt("encrypt");
                if (1 == encrypt) {
                    dataString = AESEncryptUtil_reward.decoderByDES(dataString);
                }
                JSONObject dataObject = new JSONObject(dataString);
                // Both scores are read directly from data rather than from userInfo, and either
                // one reads as NaN when absent.
                ucenterBean.setUserScore(dataObject.optDouble("userScore"));
                ucenterBean.setUserGold(dataObject.optDouble("userGold"));
                // getJSONObject throws when userInfo is absent, skipping bindInfo and leaving msg,
                // userScore and userGold on the returned bean.
                JSONObject userObject = dataObject.getJSONObject("userInfo");
                if (userObject != null) {
                    ucenterBean.setSex(userObject.optString("sex"));
                    ucenterBean.setHeadImage(userObject.optString("head_image"));
                    ucenterBean.setNickName(userObject.optString("nick_name"));
                    ucenterBean.setUserId(userObject.optString("user_id"));
                    ucenterBean.setRealName(userObject.optString("real_name"));
                    ucenterBean.setIdcard(userObject.optString("idcard"));
                    ucenterBean.setAge(userObject.optString("age"));
                    ucenterBean.setInvitecode(userObject.optString("invitecode"));
                }
                JSONArray bindObject = dataObject.optJSONArray("bindInfo");
                if (bindObject != null) {
                    int length = bindObject.length();
                    for (int i = 0; i < length; i++) {
                        // Each entry is reparsed from its string form; origin 1 sets both the
                        // WeChat user id and wxnickName, origin 4 the phone, and a repeated origin
                        // keeps the last entry's values.
                        String bindString = bindObject.getString(i);
                        JSONObject jsonObject = new JSONObject(bindString);
                        int origin = jsonObject.optInt("origin");
                        if (origin == 1) {
                            ucenterBean.setWechatUserId(jsonObject.optString("userId"));
                            ucenterBean.setWechatName(jsonObject.optString("wxnickName"));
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
