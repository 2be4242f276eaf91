/*
 * Fetches activity entries with a high-priority GET and decodes the success/data/encrypt envelope.
 * Each object in the payload's "list" array becomes an ActiveBean holding id, position, name and
 * the "pictureUrl" image. updateDB inserts every parsed bean through ActiveManager one at a time.
 * The cache and timestamp hooks do nothing.
 */
package org.jz.fl.net.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.fl.bean.ActiveBean;
import org.jz.fl.db.ActiveManager;
import org.jz.fl.utils.AESEncryptUtil;

public class GetActiveRequest extends LYBaseRequest<List<ActiveBean>>{
    
    private RequestParams mParams;
    private Response.Listener<List<ActiveBean>> mListener;
    
    public GetActiveRequest(RequestParams params, Response.Listener<List<ActiveBean>> listener, 
            Response.ErrorListener errorListener) {
        super(Method.GET, params.getUrl(), errorListener);
        this.mListener = listener;
        this.mParams = params;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

    @Override
    protected List<ActiveBean> parse(String json) {

        // Starts empty, so a JSONException yields an empty list, or the entries parsed before it,
        // rather than null. Only a false "success" gives null.
        List<ActiveBean> activeList = new ArrayList<ActiveBean>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.optBoolean("success");

            if (!success) {
                return null;
            } else {
                String data = jsonObject.optString("data");

                int encrypt = jsonObject.optInt("encrypt");

                if (1 == encrypt) {
                    data = AESEncryptUtil.decoderByDES(data);
                }
                JSONObject obj = new JSONObject(data);
                // getJSONArray throws when "list" is absent, so that case goes through the catch
                // and returns the empty list.
                JSONArray array = obj.getJSONArray("list");
                
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);

                        ActiveBean bean = new ActiveBean();
                        bean.setId(object.optInt("id"));
                        bean.setPosition(object.optInt("position"));
                        bean.setName(object.optString("name"));
                        // The JSON key "pictureUrl" fills the image property.
                        bean.setImage(object.optString("pictureUrl"));
                        
                        activeList.add(bean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return activeList;
    }

    @Override
    protected void updateDB(List<ActiveBean> response) {
        // Inserts one row per bean in list order and clears nothing first.
        for (int i = 0; i < response.size(); i++) {
            ActiveBean bean = response.get(i);
            ActiveManager.getInstance().insert(bean);
        }
    }

    @Override
    protected void updateCache(List<ActiveBean> response) {
    }

    @Override
    protected void saveTimeStamp() {
        
    }

    @Override
    protected Response.Listener<List<ActiveBean>> getListener() {
        return mListener;
    }

}
