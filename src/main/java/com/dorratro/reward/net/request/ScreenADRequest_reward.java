/*
 * Fetches the screen ad list with a GET on the signed URL and saves a non-empty result through
 * BeanUtil under 'screen_ad_bean_list'. saveTimeStamp then records the parser's version. It has no
 * success listener and reports failures only through the base class's default error listener.
 */
package com.dorratro.reward.net.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dorratro.reward.bean.ScreenAdBean;
import com.dorratro.reward.net.parser.ScreenADJsonParserUtils_reward;

import java.util.List;

import org.json.JSONException;
import org.jz.virtual.net.request.LYBaseRequest;
import org.jz.virtual.utils.BeanUtil;

public class ScreenADRequest_reward extends LYBaseRequest<List<ScreenAdBean>> {

    public ScreenADRequest_reward(RequestParams_reward screenAdRequestParams_reward) {
        super(Method.GET, screenAdRequestParams_reward.getUrl(), mDefaultErrorListener);
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.NORMAL;
    }

    /**
     * A JSONException is logged and gives null, which updateDB ignores.
     */
    @Override
    protected List<ScreenAdBean> parse(String json) {
        List<ScreenAdBean> bean = null;
        try {
            bean = ScreenADJsonParserUtils_reward.getInstance().parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * A null or empty list leaves the saved list as it was instead of clearing it.
     */
    @Override
    protected void updateDB(List<ScreenAdBean> bean) {
        if (bean != null && !bean.isEmpty()) {
            insertScreenADData(bean);
        }
    }

    private void insertScreenADData(List<ScreenAdBean> bean) {
        BeanUtil.getInstance().saveBean(bean, "screen_ad_bean_list");
    }

    @Override
    protected void saveTimeStamp() {
        ScreenADJsonParserUtils_reward.getInstance().saveVersion();
    }

    @Override
    protected Response.Listener<List<ScreenAdBean>> getListener() {
        return null;
    }

}
