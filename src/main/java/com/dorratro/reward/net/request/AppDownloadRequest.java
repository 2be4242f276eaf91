/*
 * Sends a POST built from RequestParams_reward and reports the reply's msg field to the listener.
 * parse returns null for empty content or a false success, and the msg text otherwise; a JSON
 * error also leaves msg null. No database or timestamp work follows a response.
 */
package com.dorratro.reward.net.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.request.LYBaseRequest;

public class AppDownloadRequest extends LYBaseRequest<String> {

    private RequestParams_reward mParams;
    private Response.Listener<String> mListener;

    public static final String NULL = "null";

    public AppDownloadRequest(RequestParams_reward p, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, p.getUrl(), errorListener);
        mParams = p;
        mListener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected String parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        String msg = null;

        try {
            JSONObject reader = new JSONObject(content);
            // getBoolean throws when success is missing, and the catch below then returns null.
            boolean success = reader.getBoolean("success");
            if (success == false) {
                return null;
            }

            // optString gives an empty string when msg is absent, so a successful reply without
            // msg yields "" rather than null.
            msg = reader.optString("msg");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    protected void updateDB(String response) {

    }

    @Override
    protected void saveTimeStamp() {

    }

    @Override
    protected Response.Listener<String> getListener() {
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
