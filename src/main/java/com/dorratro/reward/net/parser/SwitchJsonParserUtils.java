/*
 * Reads remote switch settings and stores them in no-recovery preferences instead of building
 * beans. Each item string reaches creatBean, which parses it as an object and offers it to three
 * handlers. A handler acts only when the item's name matches its own switch, so one item updates
 * at most one key. creatBean always returns null, so the list from parseJson carries no values.
 * saveVersion stores the timestamp under the switch key.
 */
package com.dorratro.reward.net.parser;

import android.os.Handler;
import android.os.Looper;

import com.dorratro.reward.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.net.parser.LYBaseJsonParserUtils;
import org.jz.virtual.utils.Log;

public class SwitchJsonParserUtils extends LYBaseJsonParserUtils<String> {

    private static final String TAG = "SwitchJsonParserUtils";
    private static SwitchJsonParserUtils sInstance = new SwitchJsonParserUtils();
    private Handler mHandler ;
    public static SwitchJsonParserUtils getInstance() {
        return sInstance;
    }


    /**
     * The Handler is bound to the main looper, so anything posted to it runs on the UI thread,
     * whichever thread first touches the singleton.
     */
    SwitchJsonParserUtils() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public List<String> parseJson(String content) throws JSONException {

        return super.parseJson(content);
    }

    @Override
    public String  creatBean(String jsonString) throws JSONException {
        Log.v(TAG, "creatBean = " + jsonString);
        JSONObject jsonObject = new JSONObject(jsonString);
        handlerMainSwitch(jsonObject);
        handlerTinkerSwitch(jsonObject);
        handlerBannerSwitch(jsonObject);
        return null;
    }

    private void handlerMainSwitch(JSONObject jsonObject) {
        String name = jsonObject.optString("name");
        if (name.equals("mainSwitch")) {
            // A missing switch_key reads as 0, so an item named mainSwitch without a value stores
            // 0.
            int mainSwitch = jsonObject.optInt("switch_key");
            PreferanceUtil.saveNoRecoveryInt("mainSwitch", mainSwitch);
        }
    }

    private void handlerTinkerSwitch(JSONObject jsonObject) {
        String name = jsonObject.optString("name");
        if (name.equals("tinkerSwitch")) {
            int tinkerSwitch = jsonObject.optInt("switch_key");
            // Writes only when the stored value differs. For example, stored 1 and incoming 1
            // skips the write. mainSwitch, by contrast, is written every time.
            if (PreferanceUtil.getNoRecoveryInt("tinkerSwitch") != tinkerSwitch) {
                PreferanceUtil.saveNoRecoveryInt("tinkerSwitch", tinkerSwitch);
            }
        }
    }

    private void handlerBannerSwitch(JSONObject jsonObject) {
        String name = jsonObject.optString("name");
        if (name.equals("zkadSwitch")) {
            int bannerSwitch = jsonObject.optInt("switch_key");
            if (PreferanceUtil.getNoRecoveryInt("zkadSwitch") != bannerSwitch) {
                PreferanceUtil.saveNoRecoveryInt("zkadSwitch", bannerSwitch);
            }
        }
    }



    @Override
    public void saveVersion(long timestamp) {
        PreferanceUtil.saveNoRecoveryLong("timestamp_switch_reward", timestamp);
    }
}
