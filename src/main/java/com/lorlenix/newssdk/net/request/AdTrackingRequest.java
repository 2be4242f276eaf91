package com.lorlenix.newssdk.net.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

/**
 * 广告监测上报，只发请求，不处理应答
 */
public class AdTrackingRequest extends StringRequest {

    public AdTrackingRequest(String url) {
        super(Method.GET, url, null, null);
        setRetryPolicy(new DefaultRetryPolicy(25000,
                1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

}
