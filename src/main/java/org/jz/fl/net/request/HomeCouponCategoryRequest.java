/*
 * Loads coupon categories with a high-priority GET and parses them through the
 * HomeCouponCategoryParser singleton. For a non-empty list, cleanHomeCategory runs before
 * insertList on CouponCategoryManager, and then the optional UpdataCallback fires. saveTimeStamp
 * records this parser's version.
 */
package org.jz.fl.net.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.List;

import org.json.JSONException;
import org.jz.fl.bean.CouponCategory;
import org.jz.fl.db.CouponCategoryManager;
import org.jz.fl.net.parser.HomeCouponCategoryParser;

public class HomeCouponCategoryRequest extends LYBaseRequest<List<CouponCategory>>{

    private Response.Listener<List<CouponCategory>> mListener;
    private UpdataCallback mUpdataCallback;

    public HomeCouponCategoryRequest(RequestParams params, Response.Listener<List<CouponCategory>> listener, Response.ErrorListener errorListener,
            UpdataCallback updataCallback) {
        super(Method.GET, params.getUrl(), errorListener);
        this.mListener = listener;
        this.mUpdataCallback = updataCallback;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

    @Override
    protected List<CouponCategory> parse(String json) {
        // Stays null on JSONException, and updateDB then returns without touching the database.
        List<CouponCategory> list = null;
        try {
            list = HomeCouponCategoryParser.getInstance().parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void updateDB(List<CouponCategory> response) {
        if (response == null || response.size() == 0) {
            return;
        }
        // Clearing comes before inserting, so the fresh list takes the place of what
        // cleanHomeCategory removes instead of adding to it. Both calls go through the same
        // CouponCategoryManager singleton that CouponCategoryRequest uses.
        CouponCategoryManager.getInstance().cleanHomeCategory();
        CouponCategoryManager.getInstance().insertList(response);
        // Runs only after both database calls, and only when a callback was supplied.
        if (mUpdataCallback != null) {
            mUpdataCallback.updata();
        }
    }

    @Override
    protected void updateCache(List<CouponCategory> response) {
        super.updateCache(response);
    }

    @Override
    protected void saveTimeStamp() {
        HomeCouponCategoryParser.getInstance().saveVersion();
    }

    @Override
    protected Response.Listener<List<CouponCategory>> getListener() {
        return mListener;
    }

    /**
     * Separate from CouponCategoryRequest.UpdataCallback despite having the same shape, so one
     * object can be passed to both requests only if it implements both interfaces.
     */
    public interface UpdataCallback {
        void updata();
    }
}
