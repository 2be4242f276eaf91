/*
 * Resends cached app-start statistics using the POST, parsing and timestamp logic inherited from
 * StatisticsStartAppOnline, and swaps in its own success listener. A true result empties the
 * "key_statistics_cache_start_app" list, while false leaves the cache untouched.
 */
package org.jz.virtual.net.request;

import com.android.volley.Response;

import java.util.ArrayList;

import org.jz.virtual.bean.StatisticsBean;
import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.Log;

/**
 * 数据统计，离线数据发送
 */
public class StatisticsStartAppOffline extends StatisticsStartAppOnline {

    /**
     * A separate field that hides the parent's mListener; getListener is overridden below so that
     * this listener is the one returned.
     */
    protected Response.Listener mListener = new Response.Listener<Boolean>() {
        @Override
        public void onResponse(Boolean response) {

            Log.d("statisticsTag", "onResponse startApp offline response: " + response);
            // 发送成功后清空缓存
            if(response) {
                BeanUtil.getInstance().saveBean(new ArrayList<StatisticsBean>(), "key_statistics_cache_start_app");
            }
        }
    };

    public StatisticsStartAppOffline(StatisticsBean statisticsBean, RequestParams paramsEncode, Response.ErrorListener listener) {
        super(statisticsBean, paramsEncode, listener);
    }

    protected Response.Listener<Boolean> getListener() {
        return mListener;
    }

}
