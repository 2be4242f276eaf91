/*
 * Requests a list of switch strings with a high-priority GET, parses the body through the switch
 * parser singleton, and has that parser save its version as the time stamp. No listener is
 * returned, and the cache and database hooks only pass the list on to the base class.
 */
package com.dorratro.reward.net.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dorratro.reward.net.parser.SwitchJsonParserUtils;

import java.util.List;

import org.json.JSONException;
import org.jz.virtual.net.request.LYBaseRequest;

public class SwitchRequest extends LYBaseRequest<List<String>> {

    public SwitchRequest(RequestParams_reward params) {
        super(Method.GET, params.getUrl(), mDefaultErrorListener);
    }

    @Override
    protected void saveTimeStamp() {
        SwitchJsonParserUtils.getInstance().saveVersion();
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

    @Override
    protected Response.Listener<List<String>> getListener() {
        return null;
    }

    @Override
    protected List<String> parse(String result) {
        // Stays null when the JSON cannot be parsed, so parse returns null rather than an empty
        // list on bad input.
        List<String> data = null;
        try {
            data = SwitchJsonParserUtils.getInstance().parseJson(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void updateDB(List<String> response) {
        super.updateDB(response);
    }

    @Override
    protected void updateCache(List<String> response) {
        super.updateCache(response);
    }
}
