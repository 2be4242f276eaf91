/*
 * Posts the caller's params and returns the score from the reply as an Integer. The result is null
 * when the body is empty or the code is nonzero; nothing is stored locally.
 */
package com.dorratro.reward.net.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.request.LYBaseRequest;

public class ReadNewsRequest  extends LYBaseRequest<Integer>{
	
	private RequestParams_reward mParams;
	
	private Response.Listener<Integer> mListener;
	
	public static final int INVALID = -1;


	public ReadNewsRequest(RequestParams_reward params, Response.Listener<Integer> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, params.getUrl(), errorListener);
		mParams = params;
		mListener = listener;
	}

	@Override
	public Priority getPriority() {
		return Priority.HIGH;
	}

	@Override
	protected Integer parse(String json) {
		

		Log.v("", "LYBaseRequest readnews json:" + json);

		Integer score = null;

		if(TextUtils.isEmpty(json)) {
			score = null;
		}else {
			// Starting at 0 means a code-0 reply without a data object returns 0, not null.
			score = new Integer(0);
			try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					// A nonzero code gives null. But malformed JSON or a missing code throws, and
					// since the catch only logs, those cases return 0.
					if (code !=0) {
						score=null;
					}else {
						
					    JSONObject dataJson = jsonObject.optJSONObject("data");
					    if(dataJson!=null){
					    	// optInt reads a missing score as 0, so {"code":0,"data":{}} returns
					    	// 0.
					    	int scorePar = dataJson.optInt("score");
					    	score = scorePar;
					    }
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		return score;
	}

	@Override
	protected void updateDB(Integer item) {
		
	}

	@Override
	protected void saveTimeStamp() {

	}

	@Override
	protected Response.Listener<Integer> getListener() {
		return mListener;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return (mParams == null) ? super.getParams() : mParams.getPostParams();
	}

}
