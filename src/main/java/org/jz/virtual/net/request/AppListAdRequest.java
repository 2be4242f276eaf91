/*
 * Fetches an app list with a GET request, parses it with the wifi-aware app-list parser, and
 * writes the entries to the app-list database before the caller's listener gets the list. The base
 * request fixes the order of work: parse, then updateDB, then saveTimeStamp. The listener is
 * called only if parsing gives a non-null list. When checkWifi is set, entries with wifiable 0 are
 * left out of the database unless wifi is available at the moment of insertion.
 */
package org.jz.virtual.net.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.List;

import org.json.JSONException;
import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.db.manager.AppListDBManager;
import org.jz.virtual.ly.NetWorkUtils;
import org.jz.virtual.net.parser.AppListAdJsonParserUtils;
import org.jz.virtual.utils.ChannelUtil;
import org.jz.virtual.utils.Log;

public class AppListAdRequest extends LYBaseRequest<List<AppInfo>> {
    private Response.Listener<List<AppInfo>> mListener;
    /**
     * Passed to the parser factory in both parse and saveTimeStamp, and also used for the
     * per-entry wifi test in insertSplashADData.
     */
    private boolean checkWifi = false;

    private Response.Listener<List<AppInfo>> mRequestSuccessListener = new Response.Listener<List<AppInfo>>() {

        @Override
        public void onResponse(List<AppInfo> response) {
            if(response != null && response.isEmpty()) {
            }
        }
    };

    public AppListAdRequest(RequestParams requestParams,
                            Response.Listener<List<AppInfo>> listener, Response.ErrorListener errorListener,
                            boolean bCheckWifi) {
        super(Request.Method.GET, requestParams.getUrl(), errorListener);
        this.mListener = listener;
        checkWifi = bCheckWifi;
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    /**
     * A JSONException is printed and null is returned. The base request turns null into a
     * ParseError, so neither the database write nor the version save happens.
     */
    @Override
    protected List<AppInfo> parse(String json) {
        List<AppInfo> result = null;
        try {
            result = AppListAdJsonParserUtils.getInstance(checkWifi).parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null or empty reply leaves the stored rows in place. For a lib request the table is wiped
     * first, so it is replaced; otherwise the new rows are added to what is already there.
     */
    @Override
    protected void updateDB(List<AppInfo> response) {
        //如果为空，直接返回
        if(response == null || response.isEmpty()) {
            return;
        }
        //清除DB数据
        if (ChannelUtil.isLibRequest()) {
            Log.d("Zhangku_Lib_virtualFS__UpdateService", "request clean DB");
            AppListDBManager.getInstance().clean();
        }
        //更新数据库
        insertSplashADData(response);
    }

    /**
     * Wifi availability is queried again for each skipped-candidate entry, so one list can be
     * split if wifi drops partway through.
     */
    private void insertSplashADData(List<AppInfo> response) {
        for (AppInfo appInfo : response) {
            // Skip a non-wifi app while wifi is required but unavailable
            if(checkWifi && appInfo.wifiable == 0 && !NetWorkUtils.getInstance().isWifiAvailable(SpaceApp.getInstance())) {
                continue;
            }
            Log.d("Zhangku_Lib_virtualFS__UpdateService", "insertDB packageName:" + appInfo.packageName + " time:" + appInfo.intervalKey + " verCode:" + appInfo.app_ver_code);
            AppListDBManager.getInstance().insert(appInfo);
        }
    }

    /**
     * Reached only after a successful parse and after updateDB has run.
     */
    @Override
    protected void saveTimeStamp() {
        AppListAdJsonParserUtils.getInstance(checkWifi).saveVersion();
    }

    @Override
    protected Response.Listener<List<AppInfo>> getListener() {
        return mListener;
    }
}
