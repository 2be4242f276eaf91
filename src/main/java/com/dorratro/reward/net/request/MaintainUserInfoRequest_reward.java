/*
 * Sends a high-priority POST built from RequestParams_reward, turns the reply into a
 * MaintainUserInfoBean, then merges changed profile fields into the locally stored UcenterBean.
 * parse reads the success, msg, code and data fields of the reply, decodes data when encrypt is 1,
 * and copies the profile fields out of it. updateDB compares nickname, sex, age and head image
 * with the bean stored under "UcenterBean_Data" and saves that bean back only when at least one of
 * them differs. The caller supplies the listener and the post params, which come back through
 * getListener and getParams.
 */
package com.dorratro.reward.net.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.dorratro.reward.bean.MaintainUserInfoBean;
import com.dorratro.reward.bean.UcenterBean;
import com.dorratro.reward.utils.AESEncryptUtil_reward;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.request.LYBaseRequest;
import org.jz.virtual.utils.BeanUtil;

public class MaintainUserInfoRequest_reward extends LYBaseRequest<MaintainUserInfoBean>{
    private RequestParams_reward mParams;
    private Response.Listener<MaintainUserInfoBean> mListener;
    /**
     * Reset at the start of each accepted updateDB and raised whenever a field is copied; it alone
     * decides whether the stored bean is written back.
     */
    private AtomicBoolean changeInfo = new AtomicBoolean(false);
    /**
     * A field whose text equals this literal is treated like an empty value and is never copied
     * into the stored profile.
     */
    public static final String NULL = "null";

    public MaintainUserInfoRequest_reward(RequestParams_reward params, Response.Listener<MaintainUserInfoBean> listener, Response.ErrorListener errorListener) {
        super(Method.POST, params.getUrl(), errorListener);
        mParams = params;
        mListener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }
    @Override
    protected MaintainUserInfoBean parse(String json) {
        MaintainUserInfoBean item = null;
        // A null or empty body gives null without any JSON parsing.
        if (TextUtils.isEmpty(json)) {
            item = null;
        } else {
            item = new MaintainUserInfoBean();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A false flag gives null, and a missing "success" key makes getBoolean throw,
                // which the catch also turns into null.
                if (!jsonObject.getBoolean("success")) {
                    item=null;
                }   else {
                    item.setMsg(jsonObject.optString("msg"));
                    item.setCode(jsonObject.optInt("code"));
                    String dataJsonString = jsonObject.optString("data");
                   if (dataJsonString != null) {
                       // Only encrypt == 1 decodes. optInt reads a missing key as 0, so in that
                       // case data is parsed as plain JSON.
                       int encrypt = jsonObject.optInt("encrypt");
                       if(1 == encrypt){
                           dataJsonString = AESEncryptUtil_reward.decoderByDES(dataJsonString);
                       }
                       // If data, decoded or not, is not a JSON object, this throws and the whole
                       // result becomes null.
                       JSONObject dataObject = new JSONObject(dataJsonString);
                       // optString yields "" for missing keys, so absent fields end up as empty
                       // strings rather than null.
                       item.setOpenId(dataObject.optString("open_id"));
                       item.setSex(dataObject.optString("sex"));
                       item.setHeadImage(dataObject.optString("head_image"));
                       item.setNickName(dataObject.optString("nick_name"));
                       item.setUserId(dataObject.optString("user_id"));
                       item.setRealName(dataObject.optString("real_name"));
                       item.setIdcard(dataObject.optString("idcard"));
                       item.setUserScore(dataObject.optString("userScore"));
                       item.setUserGold(dataObject.optString("userGold"));
                       item.setAge(dataObject.optString("age"));
                   }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                item = null;
            }
        }
        return item;

    }

    @Override
    protected void updateDB(MaintainUserInfoBean bean) {
        // msg must be exactly "success" and the open id must be non-empty; otherwise the stored
        // profile is not touched.
        boolean isSuccess = bean!=null && "success".equals(bean.getMsg()) && !TextUtils.isEmpty(bean.getOpenId());
        if(isSuccess == true){
            changeInfo.set(false);
            // The stored profile is read under the same key that it is saved to below.
            UcenterBean localBean = (UcenterBean)BeanUtil.getInstance().getBean("UcenterBean_Data");
            String nicknameNew = bean.getNickName();
            String sexNew = bean.getSex();
            String ageNew = bean.getAge();
            String headimageNew = bean.getHeadImage();
            // A field is copied only when it is not "null", not empty and not equal to the stored
            // value. For example, stored nickname "A" with new "B" is copied and raises the flag,
            // while new "" leaves "A".
            if(!NULL.equals(nicknameNew)&&!TextUtils.isEmpty(nicknameNew)&&!nicknameNew.equals(localBean.getNickName())){
                localBean.setNickName(nicknameNew);
                changeInfo.set(true);
            }
            if(!NULL.equals(sexNew)&&!TextUtils.isEmpty(sexNew)&&!sexNew.equals(localBean.getSex())){
                localBean.setSex(sexNew);
                changeInfo.set(true);
            }
            if(!NULL.equals(ageNew)&&!TextUtils.isEmpty(ageNew)&&!ageNew.equals(localBean.getAge())){
                localBean.setAge(ageNew);
                changeInfo.set(true);
            }

            if(!NULL.equals(headimageNew)&&!TextUtils.isEmpty(headimageNew)&&!headimageNew.equals(localBean.getHeadImage())){
                localBean.setHeadImage(headimageNew);
                changeInfo.set(true);
            }

            // Writing only on change avoids saving an identical bean.
            if(changeInfo.get()){
                BeanUtil.getInstance().saveBean(localBean,"UcenterBean_Data");
            }
        }
    }

    @Override
    protected void saveTimeStamp() {

    }

    @Override
    protected Response.Listener<MaintainUserInfoBean> getListener() {
        return mListener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // When no RequestParams_reward is held, the base class params are used instead.
        return (mParams == null) ? super.getParams() : mParams.getPostParams();
    }

}
