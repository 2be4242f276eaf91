/*
 * Fetches banner ad beans with a GET, stores the parsed list through BeanUtil under the key
 * "banner_ad_bean_list", and then passes it to the listener. The constructor takes no error
 * listener, so failures reach only the base request's logging listener.
 */
package org.jz.virtual.net.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.jz.virtual.bean.BannerADBean;
import org.jz.virtual.net.parser.BannerADJsonParserUtils;
import org.jz.virtual.utils.BeanUtil;

public class BannerADRequest extends LYBaseRequest<List<BannerADBean>> {
    private Response.Listener<List<BannerADBean>> mListener;

    public BannerADRequest(RequestParams requestParams, Response.Listener<List<BannerADBean>> listener) {
        super(Request.Method.GET, requestParams.getUrl(), mDefaultErrorListener);
        this.mListener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected List<BannerADBean> parse(String json) {
        List<BannerADBean> result = null;
        try {
            result = BannerADJsonParserUtils.getInstance().parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private Response.Listener<List<BannerADBean>> mRequestSuccessListener = new Response.Listener<List<BannerADBean>>() {

        @Override
        public void onResponse(List<BannerADBean> list) {
            if (list != null && list.isEmpty()) {
            }
        }
    };


    /**
     * A null or empty reply keeps the previously saved list. Otherwise the key is first
     * overwritten with an empty list and then with the new list, so the stored list is replaced,
     * not merged.
     */
    @Override
    protected void updateDB(List<BannerADBean> response) {
        if (response == null || response.isEmpty()) {
            return;
        }
        clearDBAndImageCache();
        insertSplashADData(response);
    }

    /**
     * Saving an empty list under the shared key is what clears it; no image files are touched
     * here.
     */
    private void clearDBAndImageCache() {
        BeanUtil.getInstance().saveBean(new ArrayList<BannerADBean>(), "banner_ad_bean_list");
    }

    private void insertSplashADData(List<BannerADBean> response) {
        BeanUtil.getInstance().saveBean(response, "banner_ad_bean_list");
    }

    @Override
    protected void saveTimeStamp() {
        BannerADJsonParserUtils.getInstance().saveVersion();
    }

    @Override
    protected Response.Listener<List<BannerADBean>> getListener() {
        return mListener;
    }
}
