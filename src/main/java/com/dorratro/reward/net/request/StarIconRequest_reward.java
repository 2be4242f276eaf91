/*
 * Fetches star icon records with a high-priority GET and saves each icon's slope image URL in
 * preferences, keyed by grade. The class fills in LYBaseRequest hooks: parse turns the response
 * text into StarIcon objects through the parser singleton, updateDB writes the preferences on a
 * pooled thread, and saveTimeStamp asks the same parser to save its version. No listener is
 * returned and updateCache is empty, so preferences are where the results end up.
 */
package com.dorratro.reward.net.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dorratro.reward.net.parser.StarIconParserUtils_reward;
import com.dorratro.reward.utils.PreferanceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.jz.virtual.bean.StarIcon;
import org.jz.virtual.net.request.LYBaseRequest;
import org.jz.virtual.utils.ThreadPoolUtil;

public class StarIconRequest_reward extends LYBaseRequest<List<StarIcon>> {

    public StarIconRequest_reward(RequestParams_reward requestParams) {
        // Only the URL is read from the params, and errors go to the inherited default error
        // listener.
        super(Method.GET, requestParams.getUrl(),  mDefaultErrorListener);
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.HIGH;
    }

    @Override
    protected Response.Listener getListener() {
        return null;
    }

    @Override
    protected List<StarIcon> parse(String result) {
        // Starts as an empty list, so a JSONException still returns an empty, non-null list; a
        // successful parse replaces it with whatever the parser returns.
        List<StarIcon> data = new ArrayList<StarIcon>();
        try {
            data = StarIconParserUtils_reward.getInstance().parseJson(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void updateCache(final List<StarIcon> response) {
    }

    @Override
    protected void updateDB(final List<StarIcon> response) {
        // A null or empty result writes nothing, leaving earlier stored URLs untouched.
        if(response != null && response.size() > 0){
            ThreadPoolUtil.post(new Runnable() {

                @Override
                public void run() {
                    for (StarIcon item : response) {
                        // grades outside 1..10 fall back to key 1
                        int key = 1;
                        // Example: grade 7 writes key_star_icon_slope_7; grade 0 or 12 leaves key
                        // at 1. Items sharing a key overwrite each other, and the last one in list
                        // order wins.
                        for(int i = 1; i <= 10; i++){
                            if(i == item.getGrade()){
                                key = i;
                                break;
                            }
                        }
                        PreferanceUtil.saveNoRecoveryString("key_star_icon_slope_" + key, item.getSlopeIconUrl());
                    }
                }
            });
        }
    }

    @Override
    protected void saveTimeStamp() {
        StarIconParserUtils_reward.getInstance().saveVersion();
    }

}
