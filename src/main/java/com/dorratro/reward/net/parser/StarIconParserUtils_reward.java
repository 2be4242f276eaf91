/*
 * Turns a star-icon response into StarIcon beans. parseJson logs the raw content, hands it to the
 * inherited getData to pull out a JSON array, and passes that array to parse, which here only
 * forwards to the base class. creatBean builds one StarIcon per item string, and saveVersion
 * records the timestamp under its own preference key. One shared instance is handed out by
 * getInstance.
 */
package com.dorratro.reward.net.parser;

import com.dorratro.reward.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jz.virtual.bean.StarIcon;
import org.jz.virtual.net.parser.LYBaseJsonParserUtils;
import org.jz.virtual.utils.Log;

public class StarIconParserUtils_reward extends LYBaseJsonParserUtils<StarIcon> {

    private static final String TAG = "StarIconParserUtils_reward" ;
    private static StarIconParserUtils_reward sInstance = new StarIconParserUtils_reward();

    public static StarIconParserUtils_reward getInstance() {
        return sInstance;
    }

    @Override
    public List<StarIcon> parseJson(String content) throws JSONException {

        Log.i(TAG, "content:" + content);

        JSONArray jsonArray = getData(content);
        List<StarIcon> themeBeanList = parse(jsonArray);

        return themeBeanList;
    }

    protected List<StarIcon> parse(JSONArray array) throws JSONException {
        return super.parse(array);
    }

    @Override
    public StarIcon creatBean(String  jsonString) throws JSONException {

        StarIcon starIcon = new StarIcon();
        // A parse failure is printed and swallowed, so a malformed item still yields a StarIcon
        // with default fields. For missing keys, optInt gives 0 and optString gives an empty
        // string.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            starIcon.setGrade(jsonObject.optInt("grade"));
            starIcon.setSlopeIconUrl(jsonObject.optString("slopeIconUrl"));
            starIcon.setCrossIconUrl(jsonObject.optString("crossIconUrl"));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return starIcon;
    }

    @Override
    public void saveVersion(long timestamp) {
        PreferanceUtil.saveNoRecoveryLong("timestamp_star_icon_reward", timestamp);
    }
}
