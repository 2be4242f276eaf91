/*
 * Fetches a list of AppInfo with a GET to the URL from a RequestParams_reward and leaves parsing
 * to HotAppJsonParserUtils_reward. The checkWifi flag given at construction is passed to the
 * parser's getInstance on every parse. Only the URL is taken from the params object, since
 * getParams is not overridden here.
 */
package com.dorratro.reward.net.request;

import com.android.volley.Response;
import com.dorratro.reward.net.parser.HotAppJsonParserUtils_reward;

import java.util.List;

import org.json.JSONException;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.net.request.LYBaseRequest;

public class HotAppRequest_reward extends LYBaseRequest<List<AppInfo>> {
    private Response.Listener<List<AppInfo>> mListener;
    private boolean checkWifi = false;

    public HotAppRequest_reward(RequestParams_reward reqParam, Response.Listener<List<AppInfo>> listener, Response.ErrorListener errorListener, boolean checkWifi) {
        super(Method.GET, reqParam.getUrl(), errorListener);
        this.mListener = listener;
        this.checkWifi = checkWifi;
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected List<AppInfo> parse(String jsonString) {
        List<AppInfo> list = null;
        try {
            // A JSONException is logged and the method returns null.
            list = HotAppJsonParserUtils_reward.getInstance(checkWifi).parseJson(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void updateDB(List<AppInfo> data) {

    }

    @Override
    protected void saveTimeStamp() {

    }

    @Override
    protected Response.Listener<List<AppInfo>> getListener() {
        return mListener;
    }

}
