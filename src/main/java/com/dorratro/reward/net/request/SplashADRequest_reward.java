/*
 * Fetches the splash ad list with a GET, replaces the saved list and cached images with it, and
 * starts a background download of the new images. updateDB first empties the list stored under
 * 'ad_bean_list' and deletes the splash image folder, then saves the new list. The built-in
 * success listener starts SplashAdImageDownloadThread on the same list, and saveTimeStamp records
 * the parser's version.
 */
package com.dorratro.reward.net.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dorratro.reward.ad.SplashAdImageDownloadThread;
import com.dorratro.reward.bean.SplashAdBean;
import com.dorratro.reward.net.parser.SplashADJsonParserUtils_reward;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.jz.virtual.net.parser.SplashADJsonParserUtils;
import org.jz.virtual.net.request.LYBaseRequest;
import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.ImageCacheUtil;

public class SplashADRequest_reward extends LYBaseRequest<List<SplashAdBean>> {

    /**
     * Runs for every non-empty response, and each call starts its own download thread, so repeated
     * requests can download at the same time.
     */
    private Response.Listener<List<SplashAdBean>> mRequestSuccessListener = new Response.Listener<List<SplashAdBean>>() {

        @Override
        public void onResponse(List<SplashAdBean> response) {        // 判断数据成功，就去下载
            if (response != null && !response.isEmpty()) {
                SplashAdImageDownloadThread splashAdImageDownThread = new SplashAdImageDownloadThread(response);
                splashAdImageDownThread.start();
            }
        }
    };

    public SplashADRequest_reward(RequestParams_reward adRequestParams) {
        super(Method.GET, adRequestParams.getUrl(), mDefaultErrorListener);
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

    /**
     * A JSONException is logged and gives null, which updateDB and the listener both ignore.
     */
    @Override
    protected List<SplashAdBean> parse(String json) {
        List<SplashAdBean> bean = null;
        try {
            bean = SplashADJsonParserUtils_reward.getInstance().parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Clearing must come before inserting so the saved list holds only the new ads; a null or
     * empty result keeps the old list and images.
     */
    @Override
    protected void updateDB(List<SplashAdBean> bean) {
        if (bean != null && !bean.isEmpty()) {
            clearDBAndImageCache();
            insertSplashADData(bean);
        }
    }

    private void clearDBAndImageCache() {
        // Overwrites the saved list with an empty one before the image folder is deleted.
        BeanUtil.getInstance().saveBean(new ArrayList<SplashAdBean>(), "ad_bean_list");
        ImageCacheUtil.deleteSplashADImageFolder();
    }

    private void insertSplashADData(List<SplashAdBean> bean) {
        BeanUtil.getInstance().saveBean(bean, "ad_bean_list");
    }


    @Override
    protected void saveTimeStamp() {
        SplashADJsonParserUtils_reward.getInstance().saveVersion();
    }

    @Override
    protected Response.Listener<List<SplashAdBean>> getListener() {
        return mRequestSuccessListener;
    }

}
