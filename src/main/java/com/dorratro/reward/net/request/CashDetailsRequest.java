/*
 * Posts the RequestParams_reward fields at normal priority and hands the reply to
 * CashDetailJsonParserUtils, which builds the List<CashBean> passed to the listener. The
 * saveTimeStamp hook asks that same parser singleton to save its version, so parsing and the
 * version save share one instance.
 */
package com.dorratro.reward.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.dorratro.reward.bean.CashBean;
import com.dorratro.reward.net.parser.BannerADJsonParserUtils_reward;
import com.dorratro.reward.net.parser.CashDetailJsonParserUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.jz.virtual.net.request.LYBaseRequest;

public class CashDetailsRequest extends LYBaseRequest<List<CashBean>> {
    private Response.Listener<List<CashBean>> mListener;
    private RequestParams_reward mParams;

    public CashDetailsRequest(RequestParams_reward reqParam, Response.Listener<List<CashBean>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, reqParam.getUrl(), errorListener);
        mParams = reqParam;
        this.mListener = listener;
    }


    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected List<CashBean> parse(String jsonString) {
        // A JSONException from the parser is logged and null is returned rather than a partial
        // list.
        List<CashBean> list = null;
        try {
            list = CashDetailJsonParserUtils.getInstance().parseJson(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void updateDB(List<CashBean> data) {

    }

    @Override
    protected void saveTimeStamp() {

        // Delegates to the same parser singleton used in parse; no state of this request is
        // involved.
        CashDetailJsonParserUtils.getInstance().saveVersion();
    }

    @Override
    protected Response.Listener<List<CashBean>> getListener() {
        return mListener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        if (mParams == null) {
            return super.getParams();
        }
        return mParams.getPostParams();
    }
}
