/*
 * Posts the form built from a RequestParams_reward at normal priority and turns the reply into a
 * UcenterBean. The reply's data field may come encrypted, as flagged by encrypt, and is decoded
 * before being read as an object holding tokenInfo, userInfo and bindInfo. Token fields, profile
 * fields and bound accounts are all copied onto the one bean handed to the listener.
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
 * 忘记密码
 */
public class ForgetPwdRequest_reward extends LYBaseRequest<UcenterBean> {
    private Response.Listener<UcenterBean> mListener;
    private RequestParams_reward mParams;

    public ForgetPwdRequest_reward(RequestParams_reward reqParam, Response.Listener<UcenterBean> listener, Response.ErrorListener errorListener) {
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
        // The bean is created inside the try, so a JSONException after this point still returns
        // it, filled only with the fields read before the failure.
        UcenterBean ucenterBean = null;
        try {
            ucenterBean = new UcenterBean();
            JSONObject rootObject = new JSONObject(jsonString);
            // A false success returns null; a missing success throws and falls to the catch,
            // returning an empty bean.
            boolean success = rootObject.getBoolean("success");
            if (!success) {
                return null;
            }
            ucenterBean.setMsg(rootObject.optString("msg"));
            String dataString = rootObject.optString("data");
            if (dataString != null) {
                // Only encrypt equal to 1 triggers decoding; a missing flag reads as 0, so the
                // data string is parsed as it stands.
                int encrypt = rootObject.optInt("encrypt");
                if (1 == encrypt) {
                    dataString = AESEncryptUtil_reward.decoderByDES(dataString);
                }
                JSONObject dataObject = new JSONObject(dataString);
                // getJSONObject throws when tokenInfo is missing, which also skips userInfo and
                // bindInfo and leaves only msg on the returned bean.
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
                    // A missing userScore reads as NaN through optDouble.
                    ucenterBean.setUserScore(userObject.optDouble("userScore"));
                    ucenterBean.setUserId(userObject.optString("user_id"));
                    ucenterBean.setRealName(userObject.optString("real_name"));
                    ucenterBean.setIdcard(userObject.optString("idcard"));
                    ucenterBean.setAge(userObject.optString("age"));
                }
                // bindInfo is optional: optJSONArray gives null when it is absent, and the loop is
                // skipped.
                JSONArray bindObject = dataObject.optJSONArray("bindInfo");
                if (bindObject != null) {
                    int length = bindObject.length();
                    for (int i = 0; i < length; i++) {
                        // Each entry is taken as a string and parsed again as its own object;
                        // origin 1 sets the WeChat user id, origin 4 the phone, other values are
                        // ignored, and a later entry with the same origin overwrites an earlier
                        // one.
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
