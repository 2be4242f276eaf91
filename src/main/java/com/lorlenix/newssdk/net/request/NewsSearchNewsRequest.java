/*
 * Issues a high-priority GET for a news search to the URL built by the given Params, and turns the
 * response body into a NewsItem list for the listener. Parsing first tries the shared item parser.
 * Only when that yields nothing does it read the body's "success" flag, so a successful search
 * with no hits can be told apart from a failure.
 */
package com.lorlenix.newssdk.net.request;

import com.android.volley.Response;
import com.lorlenix.newssdk.bean.NewsItem;
import com.lorlenix.newssdk.net.parse.NewsItemJsonParserUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsSearchNewsRequest extends LYBaseRequest<List<NewsItem>> {
    private Response.Listener<List<NewsItem>> mListener;
    private Params mParams;

    public NewsSearchNewsRequest(Params params, Response.Listener<List<NewsItem>> listener,
            Response.ErrorListener errorListener) {
        super(Method.GET, params.getUrl(), errorListener);
        mListener = listener;
        mParams = params;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected List<NewsItem> parse(String result) {
        List<NewsItem> data = null;
        try {
            data = NewsItemJsonParserUtils.getInstance().parseJson(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data == null) {
            boolean status;
            try {
                JSONObject jsonObject = new JSONObject(result);
                status = jsonObject.optBoolean("success", false);
                if (status) {
                    data = new ArrayList<>();
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return data;
    }

    @Override
    protected void updateDB(List<NewsItem> response) {
        if (null != response
                && response.size() == 0) {
        }
    }

    @Override
    protected void updateCache(List<NewsItem> response) {
        super.updateCache(response);
    }

    @Override
    protected void saveTimeStamp() {

    }

    @Override
    protected Response.Listener<List<NewsItem>> getListener() {
        return mListener;
    }
}
