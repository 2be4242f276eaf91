/*
 * Fetches banner ads with a GET and stores them through BeanUtil under one key. parse delegates to
 * BannerADJsonParserUtils_reward and gives null on a JSON error. updateDB skips null or empty
 * lists, so a failed fetch keeps the saved banners. Errors go to the base class's default error
 * listener, and results go to the listener passed in.
 */
package com.dorratro.reward.net.request;

import com.android.volley.Response;
import com.dorratro.reward.bean.BannerADBean;
import com.dorratro.reward.net.parser.BannerADJsonParserUtils_reward;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.jz.virtual.net.request.LYBaseRequest;
import org.jz.virtual.utils.BeanUtil;

public class BannerADRequest_reward extends LYBaseRequest<List<BannerADBean>> {

    private Response.Listener<List<BannerADBean>> mListener;

    public BannerADRequest_reward(RequestParams_reward p, Response.Listener<List<BannerADBean>> listener) {
        super(Method.GET, p.getUrl(), mDefaultErrorListener);
        mListener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected List<BannerADBean> parse(String content) {
        List<BannerADBean> list = null;
        try {
            list = BannerADJsonParserUtils_reward.getInstance().parseJson(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void updateDB(List<BannerADBean> response) {
        if (response == null || response.isEmpty()) {
            return;
        }

        // The key is first overwritten with an empty list and then with the new one. Both writes
        // use the same key, so the saved value ends as the new list.
        clearDBAndImageCache();

        insertSplashADData(response);

    }

    private void clearDBAndImageCache() {
        //保存列表为空
        BeanUtil.getInstance().saveBean(new ArrayList<BannerADBean>(), "quwanzhuan_ad_banner_bean_list");
    }

    private void insertSplashADData(List<BannerADBean> list) {
        // 保存列表
        BeanUtil.getInstance().saveBean(list, "quwanzhuan_ad_banner_bean_list");
    }

    @Override
    protected void saveTimeStamp() {
        // The version is stored through the parser's saveVersion rather than by this request.
        BannerADJsonParserUtils_reward.getInstance().saveVersion();
    }

    private Response.Listener<List<BannerADBean>> mRequestSuccessListener = new Response.Listener<List<BannerADBean>>() {
        @Override
        public void onResponse(List<BannerADBean> bannerADBeen) {
            if(bannerADBeen != null && bannerADBeen.isEmpty()){
            }
        }
    };
    @Override
    protected Response.Listener<List<BannerADBean>> getListener() {
        return mListener;
    }
}
