/*
 * Posts an action-log request and turns the reply into an ActionLogBean. getParams supplies the
 * POST body from RequestParams_reward, parse reads the envelope and the data payload, and the
 * listener from the constructor receives the result. No database update or timestamp save follows.
 * parse returns a non-null bean on every path, so empty content, a false success or malformed JSON
 * all give a bean without data.
 */
package com.dorratro.reward.net.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.dorratro.reward.bean.ActionLogBean;
import com.dorratro.reward.utils.AESEncryptUtil_reward;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.request.LYBaseRequest;

public class ActionLogRequest_reward extends LYBaseRequest<ActionLogBean> {

    private RequestParams_reward mParams;
    private Response.Listener<ActionLogBean> mListener;

    public ActionLogRequest_reward(RequestParams_reward p, Response.Listener<ActionLogBean> listener, Response.ErrorListener errorListener) {
        super(Method.POST, p.getUrl(), errorListener);
        mParams = p;
        mListener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected ActionLogBean parse(String content) {
        ActionLogBean actionLogBean = new ActionLogBean();
        Log.v("ActionReceiver", "ActionLogBean Json:" +  content);
        if (TextUtils.isEmpty(content)) {
            return actionLogBean;
        }

        try {
            JSONObject reader = new JSONObject(content);
            boolean success = reader.getBoolean("success");
            if (success == false) {
                return actionLogBean;
            }
            String code = reader.optString("code");
            // The code is read as a string first so that a missing or literal "null" code becomes
            // -1 rather than the 0 that optInt would give. For example, "code":null gives -1 and
            // "code":"3" gives 3.
            if (TextUtils.isEmpty(code) || "null".equals(code)) {
                actionLogBean.setCode(-1);
            } else {
                actionLogBean.setCode(reader.optInt("code"));
            }
            actionLogBean.setMsg(reader.optString("msg"));
            String data = reader.optString("data");
            if (data == null) {
                return actionLogBean;
            }

            int encrypt = reader.optInt("encrypt");
            if (1 == encrypt) {
                data = AESEncryptUtil_reward.decoderByDES(data);
            }
            JSONObject readerData = new JSONObject(data);

            ActionLogBean.DataBean dataBean = new ActionLogBean.DataBean();
            // The data bean is attached before its fields are read. If openId or score is missing,
            // the getString or getInt exception leaves a partly filled data bean on the result.
            actionLogBean.setData(dataBean);
            dataBean.setOpenId(readerData.getString("openId"));
            dataBean.setScore(readerData.getInt("score"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return actionLogBean;
    }

    @Override
    protected void updateDB(ActionLogBean response) {
    }

    @Override
    protected void saveTimeStamp() {

    }

    @Override
    protected Response.Listener<ActionLogBean> getListener() {
        return mListener;
    }

    /**
     * Volley takes the POST body from here; without params it falls back to the base
     * implementation.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (mParams == null) {
            return super.getParams();
        }
        return mParams.getPostParams();
    }
}
