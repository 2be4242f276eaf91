/*
 * Posts the unencrypted form values of a RequestParams_reward to the SMS endpoint of its API. The
 * reply is turned into a message text for the caller's listener.
 */
package com.dorratro.reward.net.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.request.LYBaseRequest;

public class SendSMSRequest_reward extends LYBaseRequest<String> {

    private RequestParams_reward mParams;
    private Response.Listener<String> mListener;

    public SendSMSRequest_reward(RequestParams_reward smsRequestParams, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        super(Method.POST, smsRequestParams.getUrl(), errorListener);
        this.mParams = smsRequestParams;
        this.mListener = listener;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

    /**
     * Returns the server's msg whenever it is not 'success', e.g. {"msg":"too often"} gives 'too
     * often', and a reply without msg gives an empty string. A 'success' reply, or one that is not
     * valid JSON, falls through to the fixed text saying the code is being sent and stays valid
     * for 30 minutes. An empty body gives null.
     */
    @Override
    protected String parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        String msg;
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (!"success".equals(jsonObj.optString("msg"))) {
                return jsonObj.optString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msg = "正在发送短信验证码，30分钟内有效！";

        return msg;
    }

    @Override
    protected void updateDB(String bean) {
    }


    @Override
    protected void saveTimeStamp() {
    }

    @Override
    protected Response.Listener<String> getListener() {
        return mListener;
    }

    /**
     * Without params this falls back to Volley's default form values; otherwise the POST map
     * becomes the body.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams == null ? super.getParams() : mParams.getPostParams();
    }
}
