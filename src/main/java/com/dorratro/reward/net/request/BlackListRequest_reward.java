/*
 * Fetches the black list with a high-priority GET and hands the parsed list to the listener given
 * in the constructor. parse delegates to BlackListParserUtils_reward and returns an empty list if
 * the parser throws. Nothing is written to the database or cache here, and saveTimeStamp stores
 * the version through the parser.
 */
package com.dorratro.reward.net.request;

import com.android.volley.Response;
import com.dorratro.reward.bean.BlackListBean;
import com.dorratro.reward.net.parser.BlackListParserUtils_reward;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.jz.virtual.net.request.LYBaseRequest;

/**
 * 黑名单
 */
public class BlackListRequest_reward extends LYBaseRequest<List<BlackListBean>> {

    private Response.Listener<List<BlackListBean>> listener;

    public BlackListRequest_reward(RequestParams_reward params, Response.Listener<List<BlackListBean>> response, Response.ErrorListener errorListener) {
        super(Method.GET, params.getUrl(), errorListener);
        listener = response;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected List<BlackListBean> parse(String response) {
        // A JSON error leaves this empty list as the result; if the parser itself returns null,
        // that null is passed on.
        List<BlackListBean> blackLists = new ArrayList<>();
        try {
            blackLists = BlackListParserUtils_reward.getInstance().parseJson(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return blackLists;
    }

    @Override
    protected void updateDB(List<BlackListBean> response) {

    }

    @Override
    protected void updateCache(List<BlackListBean> response) {

    }

    @Override
    protected void saveTimeStamp() {
        BlackListParserUtils_reward.getInstance().saveVersion();
    }

    @Override
    protected Response.Listener getListener() {
        return listener;
    }
}
