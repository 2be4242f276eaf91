/*
 * Posts the caller's params and reads a score and a collect count from the reply into a QibaoBean.
 * Nothing is stored locally, so the result reaches the caller only through the listener.
 */
package com.dorratro.reward.net.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.dorratro.reward.bean.QibaoBean;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.request.LYBaseRequest;

public class QipaoRequest  extends LYBaseRequest<QibaoBean>{
	
	private RequestParams_reward mParams;
	
	private Response.Listener<QibaoBean> mListener;
	
	public static final int INVALID = -1;

	public QipaoRequest(RequestParams_reward params, Response.Listener<QibaoBean> listener,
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
	protected QibaoBean parse(String json) {
		
		// Logs the raw reply body at verbose level with an empty tag.
		Log.v("", "LYBaseRequest json:" + json);

		QibaoBean qibaoBean = null;

		if(TextUtils.isEmpty(json)) {
			qibaoBean = null;
		}else {
			qibaoBean = new QibaoBean();
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					// This reply is judged by its code, not a success flag. Any nonzero code gives
					// null, and a missing code makes getInt throw, which also gives null.
					if (code !=0) {
						qibaoBean=null;
					}else {
						
					    JSONObject dataJson = jsonObject.optJSONObject("data");
					    // Without a data object a bean is still returned, with score and collect
					    // never set.
					    if(dataJson!=null){
					    	// optInt yields 0 for missing or non-numeric fields, so data
					    	// {"score":5} gives score 5 and collect 0.
					    	int score = dataJson.optInt("score");
					    	int collect = dataJson.optInt("collect");
					    	
						    qibaoBean.setScore(score);
						    qibaoBean.setCollect(collect);
					    }
					}
				}catch (JSONException e) {
					e.printStackTrace();
					qibaoBean = null;
				}
			}
		return qibaoBean;
	}

	@Override
	protected void updateDB(QibaoBean item) {
		

	}

	@Override
	protected void saveTimeStamp() {

	}

	@Override
	protected Response.Listener<QibaoBean> getListener() {
		return mListener;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return (mParams == null) ? super.getParams() : mParams.getPostParams();
	}


}
