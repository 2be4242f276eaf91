/*
 * Fetches uninstall entries with a HIGH-priority GET, parses them with the uninstall parser and,
 * on success, saves that parser's version before the listener gets the list. Nothing is stored
 * locally, because updateDB and updateCache keep the base class's empty defaults.
 */
package org.jz.virtual.net.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.List;

import org.json.JSONException;
import org.jz.virtual.bean.AppUninstallInfo;
import org.jz.virtual.net.parser.AppUninstallJsonParserUtils;

public class AppUninstallRequest extends LYBaseRequest<List<AppUninstallInfo>> {
    private Response.Listener<List<AppUninstallInfo>> mListener;

    public AppUninstallRequest(RequestParams requestParams,
                               Response.Listener<List<AppUninstallInfo>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, requestParams.getUrl(), errorListener);
        this.mListener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    /**
     * On a JSONException the stack trace is printed and null is returned, which the base request
     * reports to the error listener as a ParseError.
     */
    @Override
    protected List<AppUninstallInfo> parse(String json) {
        List<AppUninstallInfo> result = null;
        try {
            result = AppUninstallJsonParserUtils.getInstance().parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void saveTimeStamp() {
        AppUninstallJsonParserUtils.getInstance().saveVersion();
    }

    @Override
    protected Response.Listener<List<AppUninstallInfo>> getListener() {
        return mListener;
    }
}
