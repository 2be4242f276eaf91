/*
 * Checks for an app upgrade with a high-priority GET. Before parsing, parse hands the callback
 * from setUpgradeCallback to the shared AppUpJsonParserUtils_reward instance, so
 * setUpgradeCallback must be called before the response arrives for the parser to see it. The
 * first parsed item is the result, or null when the list is empty or the JSON fails. saveTimeStamp
 * delegates to the parser's saveVersion.
 */
package com.dorratro.reward.net.request;

import com.android.volley.Response;
import com.dorratro.reward.net.parser.AppUpJsonParserUtils_reward;

import java.util.List;

import org.json.JSONException;
import org.jz.virtual.bean.AppUpItem;
import org.jz.virtual.net.request.LYBaseRequest;
import org.jz.virtual.upgrade.UpgradeCallBack;

/**
 * 应用升级
 */
public class AppUpRequest_reward extends LYBaseRequest<AppUpItem> {

    private Response.Listener<AppUpItem> mListener;
    private UpgradeCallBack mUpgradeCallBack;

    public AppUpRequest_reward(RequestParams_reward requestParams_reward, Response.Listener<AppUpItem> listener, Response.ErrorListener errorListener) {
        super(Method.GET, requestParams_reward.getUrl(), errorListener);
        mListener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected AppUpItem parse(String content) {
        try {
            // The parser is a shared singleton, so the callback set here replaces whatever an
            // earlier request set.
            AppUpJsonParserUtils_reward.getInstance().setUpgradeCallback(mUpgradeCallBack);
            List<AppUpItem> list = AppUpJsonParserUtils_reward.getInstance().parseJson(content);
            if(list != null && !list.isEmpty()) {
                return list.get(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void updateDB(AppUpItem response) {

    }

    @Override
    protected void updateCache(AppUpItem response) {

    }

    @Override
    protected void saveTimeStamp() {
        AppUpJsonParserUtils_reward.getInstance().saveVersion();
    }

    @Override
    protected Response.Listener<AppUpItem> getListener() {
        return mListener;
    }

    public void setUpgradeCallback(UpgradeCallBack upgradeCallback) {
        mUpgradeCallBack = upgradeCallback;
    }

}
