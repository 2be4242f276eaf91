/*
 * Fetches the active-app list with a high-priority GET and keeps it in ActiveAppDBManager. parse
 * hands the content to ActiveAppJsonParserUtils and falls back to an empty list on a JSON error.
 * updateDB replaces the table only when the list has entries, so an empty or failed response
 * leaves the stored rows untouched. Errors go to the base class's default listener, and no success
 * listener is set.
 */
package com.dorratro.reward.net.request;

import com.android.volley.Response;
import com.dorratro.reward.bean.ActiveApp;
import com.dorratro.reward.db.ActiveAppDBManager;
import com.dorratro.reward.net.parser.ActiveAppJsonParserUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.jz.virtual.net.request.LYBaseRequest;

/**
 * 活跃应用列表
 */
public class ActiveAppRequest_reward  extends LYBaseRequest<List<ActiveApp>>{

    public ActiveAppRequest_reward(RequestParams_reward p) {
        super(Method.GET, p.getUrl(), mDefaultErrorListener);
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected List<ActiveApp> parse(String content) {
        List<ActiveApp> list = new ArrayList<ActiveApp>();
        try {
            list = ActiveAppJsonParserUtils.getInstance().parseJson(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void updateDB(List<ActiveApp> response) {
        if(response == null || response.size() <= 0){
            return;
        }
        // clean runs before insert so the table ends up holding only the latest list.
        ActiveAppDBManager.getInstance().clean();
        ActiveAppDBManager.getInstance().insert(response);
    }

    @Override
    protected void updateCache(List<ActiveApp> response) {

    }

    @Override
    protected void saveTimeStamp() {
        ActiveAppJsonParserUtils.getInstance().saveVersion();

    }

    @Override
    protected Response.Listener getListener() {
        return null;
    }
}
