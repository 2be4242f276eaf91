/*
 * Fetches the special-app list with a GET and keeps only the package names. It saves them as a
 * string set under the key 'packages' in the private 'special' SharedPreferences. All the work
 * happens inside parse, which returns null on every path, so updateDB and the listener get nothing
 * to act on.
 */
package com.dorratro.reward.net.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dorratro.reward.bean.SpecialAppBean;
import com.dorratro.reward.net.parser.SpecialAppJsonParserUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.jz.virtual.SpaceApp;
import org.jz.virtual.net.request.LYBaseRequest;

/**
 * 特殊app
 */

public class SpecialAppRequest_reward extends LYBaseRequest<SpecialAppBean> {

    public SpecialAppRequest_reward(RequestParams_reward actionRequestParams) {
        super(Method.GET, actionRequestParams.getUrl(), mDefaultErrorListener);
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.NORMAL;
    }

    @Override
    protected SpecialAppBean parse(String json) {
        // Logs the whole raw reply at verbose level before any check is made.
        Log.v("ActionReceiver", "ActionLogBean Json:" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<SpecialAppBean.DataBean.ListBean> bean;
        try {
            bean = SpecialAppJsonParserUtils.getInstance().parseJson(json);
            // 把这个东西，放入shareprefence
            if (bean != null && bean.size() > 0) {
                // A HashSet drops duplicate package names before they are saved.
                Set<String> res = new HashSet<>();
                for (SpecialAppBean.DataBean.ListBean b : bean) {
                    res.add(b.getPackagename());
                }

                SharedPreferences sharedPreferences = SpaceApp.getInstance().getSharedPreferences("special", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putStringSet("packages", res);
                // commit writes on the calling thread before returning, and its boolean result is
                // ignored.
                edit.commit();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void updateDB(SpecialAppBean bean) {
    }


    @Override
    protected void saveTimeStamp() {
    }

    @Override
    protected Response.Listener<SpecialAppBean> getListener() {
        return null;
    }

}
