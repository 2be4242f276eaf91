/*
 * GET request for an ad counting URL with no success or error listener, a 25 second timeout and
 * one retry.
 */
package com.lorlenix.newssdk.adsdk.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

public class AdCountRequest extends StringRequest {

    public AdCountRequest(String url) {
        super(Method.GET, url, null, null);
        setRetryPolicy(new DefaultRetryPolicy(25000,
                1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

}
