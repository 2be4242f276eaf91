/*
 * Fetches upgrade information with a HIGH-priority GET and hands only the first parsed item to the
 * listener. The upgrade callback held by this request is pushed into the shared parser instance
 * just before each parse. It must therefore be set before the request runs to take effect.
 */
package org.jz.virtual.net.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.List;

import org.json.JSONException;
import org.jz.virtual.bean.AppUpItem;
import org.jz.virtual.net.parser.AppUpJsonParserUtils;
import org.jz.virtual.upgrade.UpgradeCallBack;

public class AppUpRequest extends LYBaseRequest<AppUpItem> {
    private Response.Listener<AppUpItem> mListener;
    private UpgradeCallBack mUpgradeCallBack;

    public AppUpRequest(RequestParams requestParams,
                        Response.Listener<AppUpItem> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, requestParams.getUrl(), errorListener);
        this.mListener = listener;
    }

    /**
     * Optional; when never set, null is forwarded to the parser.
     */
    public void setUpgradeCallback(UpgradeCallBack updateCallback) {
        this.mUpgradeCallBack = updateCallback;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    /**
     * Both an empty list and a JSON error give null, which the base treats as a ParseError. Any
     * items after the first are discarded.
     */
    @Override
    protected AppUpItem parse(String json) {
        AppUpItem result = null;
        try {
            AppUpJsonParserUtils.getInstance().setUpgradeCallback(mUpgradeCallBack);
            List<AppUpItem> list = AppUpJsonParserUtils.getInstance().parseJson(json);
            if (list != null && !list.isEmpty()) {
                result = list.get(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Left empty, so an upgrade reply stores nothing here; only the parser version is saved.
     */
    @Override
    protected void updateDB(AppUpItem response) {
    }

    @Override
    protected void updateCache(AppUpItem response) {

    }

    @Override
    protected void saveTimeStamp() {
        AppUpJsonParserUtils.getInstance().saveVersion();
    }

    @Override
    protected Response.Listener<AppUpItem> getListener() {
        return mListener;
    }
}
