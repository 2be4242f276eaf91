package com.dorratro.reward.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorratro.reward.net.request.RequestParams_reward;
import com.dorratro.reward.utils.AESEncryptUtil_reward;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * GET values travel AES-encrypted with the app's key and IV, and sig is the encrypted
 * "key=value&..." string of those encrypted values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestParamsRewardTest {

    @Test
    public void getValuesAndSignatureDecryptWithTheAppKey() throws Exception {
        RequestParams_reward params = new RequestParams_reward(ServerApi_reward.WHITE_LIST_REWARD);
        params.putValue("pkname", "com.dorratro.reward");
        params.putValue("ver", "0");
        String url = params.getUrl();
        assertTrue(url, url.contains(ServerApi_reward.WHITE_LIST_REWARD.getUrl() + "?"));

        String query = url.substring(url.indexOf('?') + 1);
        String signed = query.substring(0, query.lastIndexOf("&sig="));
        Map<String, String> values = new HashMap<>();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(kv[0], AESEncryptUtil_reward.decoderByDES(URLDecoder.decode(kv[1], "UTF-8")));
        }
        assertEquals("com.dorratro.reward", values.get("pkname"));
        assertEquals("0", values.get("ver"));
        assertEquals(signed, values.get("sig"));
    }
}
