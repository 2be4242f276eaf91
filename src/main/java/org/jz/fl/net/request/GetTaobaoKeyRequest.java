/*
 * Fetches a single "adzoneid" value with a high-priority GET, reading it from the
 * success/data/encrypt envelope. A non-empty value is stored with PreferanceUtil.setAdzoneid.
 * Errors go to the inherited mDefaultErrorListener because the constructor takes no error
 * listener.
 */
package org.jz.fl.net.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.fl.utils.AESEncryptUtil;
import org.jz.fl.utils.PreferanceUtil;

public class GetTaobaoKeyRequest extends LYBaseRequest<String>{
    
    private RequestParams mParams;
    private Response.Listener<String> mListener;
    
    public GetTaobaoKeyRequest(RequestParams params, Response.Listener<String> listener) {
        super(Method.GET, params.getUrl(), mDefaultErrorListener);
        this.mListener = listener;
        this.mParams = params;
    }

    @Override
	public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

    @Override
	protected String parse(String json) {

        // Null when success is false or a JSONException occurs. A payload without the key gives
        // optString's default instead.
        String adzoneid = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.optBoolean("success");

            if (!success) {
                return null;
            } else {
                String data = jsonObject.optString("data");

                int encrypt = jsonObject.optInt("encrypt");

                // Only an "encrypt" value of exactly 1 triggers decoding. A missing flag reads as
                // 0, and the data is used as plain JSON.
                if (1 == encrypt) {
                    data = AESEncryptUtil.decoderByDES(data);
                }
                JSONObject obj = new JSONObject(data);
                adzoneid = obj.optString("adzoneid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adzoneid;
    }

    @Override
	protected void updateDB(String response) {
        // TextUtils.isEmpty rejects both null and "", so a failed parse never overwrites a saved
        // value.
        if (!TextUtils.isEmpty(response)) {
            PreferanceUtil.setAdzoneid(response);
        }
    }

    @Override
    protected void updateCache(String response) {
        super.updateCache(response);
    }
    
    @Override
    protected void saveTimeStamp() {
        
    }

    @Override
    protected Response.Listener<String> getListener() {
        return mListener;
    }
}
