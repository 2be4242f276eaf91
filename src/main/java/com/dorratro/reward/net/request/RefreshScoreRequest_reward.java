/*
 * Posts the caller's params and reads the user's score and gold from the reply into a ScoreBean,
 * decoding data first when encrypt is 1. Nothing is stored locally; the listener receives the
 * bean.
 */
package com.dorratro.reward.net.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.dorratro.reward.bean.ScoreBean;
import com.dorratro.reward.utils.AESEncryptUtil_reward;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.request.LYBaseRequest;

public class RefreshScoreRequest_reward extends LYBaseRequest<ScoreBean> {
	
	private RequestParams_reward mParams;
	
	private Response.Listener<ScoreBean> mListener;
	
	public RefreshScoreRequest_reward(RequestParams_reward params, Response.Listener<ScoreBean> listener,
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
	protected ScoreBean parse(String json) {
		ScoreBean refreshScoreBean = null;
		if(TextUtils.isEmpty(json)) {
			refreshScoreBean = null;
		}else {
			refreshScoreBean = new ScoreBean();
			try {
				JSONObject jsonObject = new JSONObject(json);
				// A false flag gives null. A missing "success" key throws before anything is set,
				// and because the catch only logs, an empty ScoreBean is returned in that case.
				if (!jsonObject.getBoolean("success")) {
					refreshScoreBean=null;
				}else {
					refreshScoreBean.setMsg(jsonObject.optString("msg"));
					refreshScoreBean.setCode(jsonObject.optInt("code"));
					String dataJsonString = jsonObject.optString("data");
					if(dataJsonString==null){
						refreshScoreBean=null;
					}else{
						// Only encrypt == 1 decodes; any other value, or a missing key, uses data
						// as it is.
						int encrypt = jsonObject.optInt("encrypt");
						if(1 == encrypt){
							dataJsonString = AESEncryptUtil_reward.decoderByDES(dataJsonString);
						}
						// If data is not a JSON object, msg and code are already set, and that
						// partly filled bean is returned.
						JSONObject dataObject = new JSONObject(dataJsonString);
						// optDouble yields NaN for a missing key, so an absent userScore becomes
						// NaN, not 0.
						refreshScoreBean.setScore(dataObject.optDouble("userScore"));
						refreshScoreBean.setGold(dataObject.optDouble("userGold"));
					}
					
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return refreshScoreBean;
	}

	@Override
	protected void updateDB(ScoreBean item) {

	}

	@Override
	protected void saveTimeStamp() {

	}

	@Override
	protected Response.Listener<ScoreBean> getListener() {
		return mListener;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return (mParams == null) ? super.getParams() : mParams.getPostParams();
	}
}
