/*
 * Fetches white list entries with a normal-priority GET and returns the caller's own listener,
 * which the star icon and switch requests do not do. The caller also supplies the error listener.
 * Nothing is cached or written to storage; only the parser's version is saved as the time stamp.
 */
package com.dorratro.reward.net.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dorratro.reward.bean.WhiteListBean;
import com.dorratro.reward.net.parser.WhiteListParserUtils_reward;

import java.util.List;

import org.json.JSONException;
import org.jz.virtual.net.request.LYBaseRequest;

public class WhiteListRequest_reward extends LYBaseRequest<List<WhiteListBean> > {

	private Response.Listener<List<WhiteListBean>> listener;
	public WhiteListRequest_reward(RequestParams_reward params,Response.Listener<List<WhiteListBean>> listener, Response.ErrorListener errorListener) {
		super(Method.GET, params.getUrl(), errorListener);
		this.listener = listener;
	}
	
	@Override
	public Request.Priority getPriority() {
		return Request.Priority.NORMAL;
	}

	@Override
	protected List<WhiteListBean> parse(String result) {
		// A JSONException leaves this null, so parse returns null on bad input.
		List<WhiteListBean> data = null;
		try {
			data = WhiteListParserUtils_reward.getInstance().parseJson(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	@Override
	protected Response.Listener getListener() {
		return listener;
	}

	@Override
	protected void updateCache(List<WhiteListBean> response) {
	}

	@Override
	protected void updateDB(List<WhiteListBean> response) {
	}

	@Override
	protected void saveTimeStamp() {
		WhiteListParserUtils_reward.getInstance().saveVersion();
	}

}
