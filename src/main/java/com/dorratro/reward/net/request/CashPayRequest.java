/*
 * Performs a high-priority POST with the fields of a RequestParams_reward and reduces the JSON
 * reply to a WithdrawCashBean carrying the msg and data values as text. The data value is kept as
 * a single string rather than being read into separate fields.
 */
package com.dorratro.reward.net.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.dorratro.reward.bean.WithdrawCashBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.request.LYBaseRequest;

public class CashPayRequest extends LYBaseRequest<WithdrawCashBean> {
    private Response.Listener<WithdrawCashBean> mListener;
    private RequestParams_reward mParams;

    public CashPayRequest(RequestParams_reward reqParam, Response.Listener<WithdrawCashBean> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, reqParam.getUrl(), errorListener);
        mParams = reqParam;
        this.mListener = listener;
    }


    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected WithdrawCashBean parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        WithdrawCashBean withdrawCashBean = new WithdrawCashBean();
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            // getBoolean throws when success is absent or not a boolean; the catch below then
            // returns the bean with no fields set, while an explicit false returns null.
            boolean success = rootObject.getBoolean("success");
            if (!success) {
                return null;
            }
            withdrawCashBean.setMsg(rootObject.optString("msg"));
            // optString returns the string form of whatever sits under data, so an object arrives
            // as its JSON text and a missing key gives an empty string.
            withdrawCashBean.setData(rootObject.optString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return withdrawCashBean;
    }

    @Override
    protected void updateDB(WithdrawCashBean data) {

    }

    @Override
    protected void saveTimeStamp() {

    }

    @Override
    protected Response.Listener<WithdrawCashBean> getListener() {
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
