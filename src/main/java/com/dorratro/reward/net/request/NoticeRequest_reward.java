/*
 * Fetches the notice list with a normal-priority GET, parses it through the
 * NoticeJsonParserUtils_reward singleton, and inserts any non-empty result through
 * NoticeBeanDBManager. saveTimeStamp asks the same parser singleton to save its version.
 */
package com.dorratro.reward.net.request;

import com.android.volley.Response;
import com.dorratro.reward.bean.NoticeBean;
import com.dorratro.reward.db.NoticeBeanDBManager;
import com.dorratro.reward.net.parser.NoticeJsonParserUtils_reward;

import java.util.List;

import org.json.JSONException;
import org.jz.virtual.net.request.LYBaseRequest;

public class NoticeRequest_reward extends LYBaseRequest<List<NoticeBean>> {

    private Response.Listener<List<NoticeBean>> mListener;

    public NoticeRequest_reward(RequestParams_reward params, Response.Listener<List<NoticeBean>> listener,
                                Response.ErrorListener errorListener) {
        // Only the URL is taken from params; a GET sends no post body, so the params are not kept.
        super(Method.GET, params.getUrl(), errorListener);
        mListener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected List<NoticeBean> parse(String json) {
        List<NoticeBean> list = null;
        try {
            // A JSONException is only logged, and the null result is then skipped by updateDB.
            list = NoticeJsonParserUtils_reward.getInstance().parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void updateDB(List<NoticeBean> list) {
        // A null or empty list skips the insert, so a failed parse leaves the stored notices as
        // they were.
        if ((list != null) && (!list.isEmpty())) {
            NoticeBeanDBManager.getInstance().insert((List<NoticeBean>) list);
        }
    }

    @Override
    protected void saveTimeStamp() {
        NoticeJsonParserUtils_reward.getInstance().saveVersion();
    }

    @Override
    protected Response.Listener<List<NoticeBean>> getListener() {
        return mListener;
    }

}
