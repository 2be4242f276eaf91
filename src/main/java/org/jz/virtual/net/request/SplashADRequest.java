/*
 * Fetches the splash-screen ad list with a GET request and keeps it locally. The JSON body is
 * parsed into ADBean objects. A non-empty result replaces the stored "ad_bean_list" and wipes the
 * splash image folder, and the success listener starts a LYSplashAdImageDownloadThread for the
 * same list. saveTimeStamp lets the parser singleton store its version.
 */
package org.jz.virtual.net.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.jz.virtual.bean.ADBean;
import org.jz.virtual.net.parser.SplashADJsonParserUtils;
import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.ImageCacheUtil;

public class SplashADRequest extends LYBaseRequest<List<ADBean>> {

    /**
     * A null or empty list starts no download, so images already on disk are left as they are.
     */
    private Response.Listener<List<ADBean>> mRequestSuccessListener = new Response.Listener<List<ADBean>>() {
        @Override
        public void onResponse(List<ADBean> ADBeans) {
            if (ADBeans == null || ADBeans.isEmpty()) {
            } else {
                new LYSplashAdImageDownloadThread(ADBeans).start();
            }
        }

    };

    public SplashADRequest(RequestParams paramsEncode) {
        // Errors go to the base class's mDefaultErrorListener, not to a caller-supplied listener.
        super(Request.Method.GET, paramsEncode.getUrl(), mDefaultErrorListener);
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected List<ADBean> parse(String json) {
        List<ADBean> splashADBeans = null;
        try {
            splashADBeans = SplashADJsonParserUtils.getInstance().parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stays null when the parser throws JSONException; updateDB and the success listener both
        // treat null like an empty list.
        return splashADBeans;
    }

    @Override
    protected void updateDB(List<ADBean> e) {
        // Returning early keeps the previous list and images when the response brings nothing.
        if (e == null || e.isEmpty()) {
            return;
        }

        // 清楚数据缓存，和欢迎页图片缓存
        clearDBAndImageCache();

        // 将数据缓存到数据库
        insertSplashADData(e);
    }

    /**
     * 清楚数据缓存，和欢迎页图片缓存
     */
    private void clearDBAndImageCache() {
        BeanUtil.getInstance().saveBean(new ArrayList<ADBean>(), "ad_bean_list");

        // 删除欢迎页需要的缓存图片
        ImageCacheUtil.deleteSplashADImageFolder();
    }

    /**
     * 将数据缓存到数据库
     */
    private void insertSplashADData(List<ADBean> e) {
        BeanUtil.getInstance().saveBean(e, "ad_bean_list");
    }

    @Override
    protected void saveTimeStamp() {
        SplashADJsonParserUtils.getInstance().saveVersion();
    }

    @Override
    protected Response.Listener<List<ADBean>> getListener() {
        return mRequestSuccessListener;
    }
}
