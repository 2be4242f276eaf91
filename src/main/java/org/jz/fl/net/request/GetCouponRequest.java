/*
 * Fetches a coupon list with a high-priority GET. Parsing is delegated to the GetCouponParser
 * obtained with the suffix given at construction. updateDB returns early on empty input and
 * otherwise does nothing, and updateCache defers to the base class.
 */
package org.jz.fl.net.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.List;

import org.json.JSONException;
import org.jz.fl.bean.Coupon;
import org.jz.fl.net.parser.GetCouponParser;

public class GetCouponRequest extends LYBaseRequest<List<Coupon>> {
    
    private RequestParams mParams;
    private Response.Listener<List<Coupon>> mListener;
    /**
     * Forwarded unchanged to GetCouponParser.getInstance each time parse runs.
     */
    private String suffix;
    
    public GetCouponRequest(RequestParams params,
            Response.Listener<List<Coupon>> listener, Response.ErrorListener errorListener, 
            String suffix) {
        super(Method.GET, params.getUrl(), errorListener);
        this.mListener = listener;
        this.mParams = params;
        this.suffix = suffix;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

    @Override
    protected List<Coupon> parse(String json) {
        // Stays null when the parser throws JSONException.
        List<Coupon> list = null;
        try {
            list = GetCouponParser.getInstance(suffix).parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    protected void updateDB(List<Coupon> response) {
        if (response == null || response.size() == 0) {
            return;
        }
    }

    @Override
    protected void updateCache(List<Coupon> response) {
        super.updateCache(response);
    }
    
    @Override
    protected void saveTimeStamp() {
        
    }

    @Override
    protected Response.Listener<List<Coupon>> getListener() {
        return mListener;
    }
}
