/*
 * Posts a request for the accounts bound to the user and records a bound id in the saved
 * UcenterBean. parse unwraps the envelope, decodes data when encrypt is 1, and builds one
 * BindUserInfoBean per bindInfo entry. updateDB then copies the id of each origin-1 entry into the
 * UcenterBean kept by BeanUtil under UcenterBean_Data and saves it back. The listener from the
 * constructor receives the parsed list, and getParams supplies the POST body.
 */
package com.dorratro.reward.net.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.dorratro.reward.bean.BindUserInfoBean;
import com.dorratro.reward.bean.BindUserInfoList;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.utils.AESEncryptUtil_reward;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.request.LYBaseRequest;
import org.jz.virtual.utils.BeanUtil;

public  class BindUserInfoRequest_reward extends LYBaseRequest<BindUserInfoList> {
    private RequestParams_reward mParams;
    private Response.Listener<BindUserInfoList> mListener;

    public BindUserInfoRequest_reward(RequestParams_reward p, Response.Listener<BindUserInfoList> listener, Response.ErrorListener errorListener) {
        super(Method.POST, p.getUrl(), errorListener);
        mParams = p;
        mListener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected BindUserInfoList parse(String s) {
        // parse has three outcomes. It returns null for empty content, a false success, or a
        // missing or empty bindInfo. Otherwise it returns a list with msg, code and beans. After a
        // JSON error, it returns whatever was filled before the error, unless msg is "success".
        BindUserInfoList bindUserInfoList = null;
        if (TextUtils.isEmpty(s)) {
            return bindUserInfoList;
        }
        bindUserInfoList = new BindUserInfoList();

        try {
            JSONObject reader = new JSONObject(s);

            boolean success = reader.getBoolean("success");
            if (!success) {
                return null;
            }
            bindUserInfoList.setMsg(reader.optString("msg"));
            bindUserInfoList.setCode(reader.optInt("code"));
            String data = reader.optString("data");

            if (data == null) {
                return null;
            }

            int encrypt = reader.optInt("encrypt");
            if (1 == encrypt) {
                data = AESEncryptUtil_reward.decoderByDES(data);
            }
            // For example, {"success":true,"msg":"fail","code":5,"data":"x"} fails here and
            // returns the list with msg fail, code 5 and no beans.
            JSONObject dataReader = new JSONObject(data);

            JSONArray array = dataReader.optJSONArray("bindInfo");
            if (array != null && array.length() > 0) {
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    // Each entry is read as a string and parsed again. getString on an object
                    // gives its JSON text, so entries may be nested objects or JSON strings.
                    String item = array.getString(i);

                    JSONObject reader2 = new JSONObject(item);

                    BindUserInfoBean info = new BindUserInfoBean();
                    info.setUserId(reader2.optString("userid"));
                    info.setUserIcon(reader2.optString("head_image"));
                    info.setUserName(reader2.optString("nick_name"));
                    info.setOrigin(reader2.optInt("origin"));

                    bindUserInfoList.getBindUserInfoBeanList().add(info);
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A "success" answer whose data can't be read is no binding; a failure's message stays.
            if ("success".equals(bindUserInfoList.getMsg())) {
                return null;
            }
        }
        return bindUserInfoList;
    }

    @Override
    protected void updateDB(BindUserInfoList bindUserInfoList) {

        // The UcenterBean changes only for a non-empty list with code 0. When several origin-1
        // entries exist, the last one's id is kept.
        if (bindUserInfoList != null && bindUserInfoList.getBindUserInfoBeanList().size() > 0 && bindUserInfoList.getCode() == 0) {
            List<BindUserInfoBean> bindUserInfoBeanList = bindUserInfoList.getBindUserInfoBeanList();
            UcenterBean ucenterBean = (UcenterBean) BeanUtil.getInstance().getBean("UcenterBean_Data");
            for (BindUserInfoBean bindUserInfoBean : bindUserInfoBeanList) {
                // origin 1 is the WeChat binding
                if (bindUserInfoBean.getOrigin() == 1) {
                    ucenterBean.setWechatUserId(bindUserInfoBean.getUserId());
                }
            }
            // The bean is saved back even when no entry had origin 1, in which case its content is
            // unchanged.
            BeanUtil.getInstance().saveBean(ucenterBean, "UcenterBean_Data");
        }
    }

    @Override
    protected void saveTimeStamp() {

    }

    @Override
    protected Response.Listener<BindUserInfoList> getListener() {
        return mListener;
    }

    /**
     * Without params the base getParams answer is used instead of the RequestParams_reward POST
     * body.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (mParams == null) {
            return super.getParams();
        }
        return mParams.getPostParams();
    }
}
