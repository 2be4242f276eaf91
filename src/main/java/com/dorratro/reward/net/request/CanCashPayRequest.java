/*
 * Sends a high-priority POST whose URL and form fields both come from one RequestParams_reward,
 * and turns the JSON reply into a WithdrawCashBean holding a message, a cancash string and a
 * leftDays count. The parsed bean goes to the listener that getListener hands back to
 * LYBaseRequest.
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

public class CanCashPayRequest extends LYBaseRequest<WithdrawCashBean> {
    private Response.Listener<WithdrawCashBean> mListener;
    private RequestParams_reward mParams;

    /**
     * reqParam must be non-null, since its URL is read before it is stored; its post params later
     * become the request body.
     */
    public CanCashPayRequest(RequestParams_reward reqParam, Response.Listener<WithdrawCashBean> listener, Response.ErrorListener errorListener) {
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
        // A null or empty body yields null before any JSON work.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        WithdrawCashBean withdrawCashBean = new WithdrawCashBean();
        try {
            JSONObject rootObject = new JSONObject(jsonString);
            // A false success returns null, but a missing or non-boolean success makes getBoolean
            // throw, and the catch then returns the empty bean.
            boolean success = rootObject.getBoolean("success");
            if (!success) {
                return null;
            }
            JSONObject data = rootObject.optJSONObject("data");
            withdrawCashBean.setMsg(rootObject.optString("msg"));
            // Without a data object only msg is set; a missing leftDays reads as 0 and a missing
            // cancash as an empty string.
            if (data != null) {
                withdrawCashBean.setCanCash(data.optString("cancash"));
                withdrawCashBean.setLeftDays(data.optInt("leftDays"));
            }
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
