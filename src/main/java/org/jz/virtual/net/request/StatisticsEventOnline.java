/*
 * Posts one user-behaviour StatisticsBean and reads the server's reply as a Boolean. parse takes
 * "success" and "timestamp" from the JSON, and saveTimeStamp stores that timestamp under
 * "timestamp_statistics_open_app". When the result is false, the listener appends the bean to the
 * "key_statistics_cache_event" list so it stays stored. Subclasses reuse all of this and replace
 * only the listener.
 */
package org.jz.virtual.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.jz.virtual.bean.StatisticsBean;
import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.PreferanceUtil;

/**
 * 数据统计，在线[用户行为]数据发送
 */
public class StatisticsEventOnline extends LYBaseRequest<Boolean> {

    protected StatisticsBean mStatisticsBean;

    protected RequestParams mParamsEncode;

    /** 来自服务器的时间戳 */
    protected long mTimestamp;

    protected Response.Listener mListener = new Response.Listener<Boolean>() {
        @Override
        public void onResponse(Boolean response) {

            if(response) {
                Log.d("Zhangku_Lib_virtualFS__UpdateService", "onResponse event online: " + response);
            } else {
                Log.d("Zhangku_Lib_virtualFS__UpdateService", "onResponse event online: " + mStatisticsBean);
                //保存数据到数据库
                ArrayList<StatisticsBean> saveDatas = new ArrayList<StatisticsBean>();

                // The cached list is read fresh each time. For example, a stored [a, b] becomes
                // [a, b, mStatisticsBean], and a missing or empty cache becomes just
                // [mStatisticsBean].
                ArrayList<StatisticsBean> eventCache = (ArrayList<StatisticsBean>)BeanUtil.getInstance().getBean(
                        "key_statistics_cache_event");

                if (null != eventCache && eventCache.size() > 0) {
                    saveDatas.addAll(eventCache);
                    saveDatas.add(mStatisticsBean);
                } else {
                    saveDatas.add(mStatisticsBean);
                }

                BeanUtil.getInstance().saveBean(saveDatas, "key_statistics_cache_event");

            }
        }
    };

    public StatisticsEventOnline(StatisticsBean statisticsBean, RequestParams paramsEncode, Response.ErrorListener listener) {
        // The URL is read from paramsEncode, so a null paramsEncode fails here, before getParams
        // is ever reached.
        super(Request.Method.POST, paramsEncode.getUrl(), listener);
        mStatisticsBean = statisticsBean;
        mParamsEncode = paramsEncode;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected Boolean parse(String json) {
        Log.d("Zhangku_Lib_virtualFS__UpdateService", "parse event: " + json);
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(json);

            // optLong yields 0 when "timestamp" is absent, so saveTimeStamp can store 0. If the
            // body is not valid JSON, this line is skipped and the previous value remains.
            mTimestamp = jsonObject.optLong("timestamp");
            // optBoolean gives false when "success" is missing. Any exception also leaves result
            // false, which the listener handles by caching the bean.
            result = jsonObject.optBoolean("success") ? true : false;

        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected void saveTimeStamp() {
        PreferanceUtil.saveNoRecoveryLong("timestamp_statistics_open_app", mTimestamp);
    }

    protected Response.Listener<Boolean> getListener() {
        return mListener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (mParamsEncode == null) {
            return super.getParams();
        } else {
            // The form fields come from RequestParams, not from a body built in this class.
            return mParamsEncode.getPostParams();
        }
    }

}
