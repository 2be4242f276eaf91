/*
 * Posts a share-task report with the form values of a RequestParams_reward at HIGH priority and
 * hands the server's message to the caller's listener.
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

public class ShareTaskRequest_reward extends LYBaseRequest<String> {

    public static final String NULL = "null";

    private RequestParams_reward mParams;
    private Response.Listener<String> mListener;

    public ShareTaskRequest_reward(RequestParams_reward inviteRuestParams,
                                   Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, inviteRuestParams.getUrl(), errorListener);
        this.mParams = inviteRuestParams;
        this.mListener = listener;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

    /**
     * Yields msg only when the reply's success field is true, e.g. {"success":true,"msg":"done"}
     * gives 'done', and a true flag with no msg gives an empty string. A false flag gives null. A
     * missing or non-boolean success field makes getBoolean throw, and that exception is logged
     * and also gives null. An empty body gives null too, so listeners must handle a null message.
     */
    @Override
    protected String parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        String msg = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            boolean success = jsonObj.getBoolean("success");
            if (success) {
                msg = jsonObj.optString("msg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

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
     * Without params this falls back to Volley's default form values; otherwise the unencrypted
     * POST map becomes the body.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams == null ? super.getParams() : mParams.getPostParams();
    }
}
