/*
 * Routes tracking actions from a bridge call to UTWrapper event commits. The dispatcher a(...)
 * matches the action string. "track" passes args straight through as a counter event name. The
 * three sendHit variants parse args as JSON and use its "name" as the event id; hit and end also
 * attach three flags built by buildParams. Each variant logs the event id and then calls the
 * callback's c() if one was given, while a parse or cast failure is printed and the callback is
 * not called.
 */
package com.alibaba.sdk.android.feedback.xblink.f.a;

import com.alibaba.sdk.android.feedback.util.UTWrapper;
import com.alibaba.sdk.android.feedback.xblink.f.a_2;
import com.alibaba.sdk.android.feedback.xblink.f.b_2;
import com.alibaba.sdk.android.feedback.xblink.i.g;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 埋点插件类
 */
public class TrackPlugin extends a_2 {
    /**
     * 封装埋点参数
     *
     * @param eventData event埋点数据
     * @return 符合要求的map数据集，解析失败时为null
     */
    private Map buildParams(JSONObject eventData) {
        try {
            // getJSONObject throws JSONException instead of returning null when "data" is missing
            // or not an object, so the null check never rejects it; the catch below turns that
            // case into a null result.
            if (eventData != null && eventData.getJSONObject("data") != null) {
                Map<String, String> params = new HashMap<String, String>(3);
                // Each flag must be a JSON boolean: a missing key throws JSONException (caught
                // here), but a string or number value throws ClassCastException, which escapes to
                // the caller's catch. For example, {"fb_text":true,"fb_audio":false,"fb_img":true}
                // becomes {"fb_text":"true","fb_audio":"false","fb_img":"true"}.
                params.put("fb_text",
                        String.valueOf(((Boolean) eventData.getJSONObject("data").get("fb_text")).booleanValue()));
                params.put("fb_audio",
                        String.valueOf(((Boolean) eventData.getJSONObject("data").get("fb_audio")).booleanValue()));
                params.put("fb_img",
                        String.valueOf(((Boolean) eventData.getJSONObject("data").get("fb_img")).booleanValue()));
                return params;
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * 发送一个Hit类型的自定义事件
     *
     * @param callback 成功后回调，可为null
     * @param args     {name:eventId,data:Object}
     */
    private void sendHit(b_2 callback, String args) {
        try {
            JSONObject eventData = new JSONObject(args);
            String eventId = (String) eventData.get("name");
            // buildParams returns null when "data" is absent, and the hit is still committed, just
            // with null params.
            UTWrapper.commitEventWithType(eventId, buildParams(eventData));
            g.c("WXTrack", "sendHit:" + eventId);
            if (callback != null) {
                callback.c();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 发送一个Begin的Hit类型的自定义事件
     *
     * @param callback 成功后回调，可为null
     * @param args     {name:eventId,data:Object}
     */
    private void sendHitBegin(b_2 callback, String args) {
        try {
            JSONObject eventData = new JSONObject(args);
            String eventId = (String) eventData.get("name");
            // Unlike hit and end, begin commits no flags, so "data" is never read here.
            UTWrapper.commitEventBegin(eventId, null);
            g.c("WXTrack", "sendHitBegin:" + eventId);
            if (callback != null) {
                callback.c();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 发送一个End类型自定义事件
     *
     * @param callback 成功后回调，可为null
     * @param args     {name:eventId,data:Object}
     */
    private void sendHitEnd(b_2 callback, String args) {
        try {
            JSONObject eventData = new JSONObject(args);
            String eventId = (String) eventData.get("name");
            UTWrapper.commitEventEndWithParam(eventId, buildParams(eventData));
            g.c("WXTrack", "sendHitEnd:" + eventId);
            if (callback != null) {
                callback.c();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public boolean a(String action, String args, b_2 callback) {
        // False is returned only for unrecognised actions; known actions return true even when
        // their handler failed internally.
        boolean ret = true;
        if ("track".equals(action)) {
            // Here args is the raw event name, not JSON, and the callback is never invoked.
            UTWrapper.commitCounterEvent(args, null);
            g.a("WXTrack", args);
        } else if ("sendHit".equals(action)) {
            sendHit(callback, args);
        } else if ("sendHitBegin".equals(action)) {
            sendHitBegin(callback, args);
        } else if ("sendHitEnd".equals(action)) {
            sendHitEnd(callback, args);
        } else {
            ret = false;
        }
        return ret;
    }
}
