/*
 * Parameter set for the second news host; its values are encrypted and encoded with
 * encoderByDES2016, which uses the second fixed key and IV.
 */
package com.lorlenix.newssdk.net.request;

import com.lorlenix.newssdk.net.ServerApi;
import com.lorlenix.newssdk.utils.AESEncryptUtil;

public class RequestParams2016 extends Params {

    public RequestParams2016(ServerApi serverApi) {
        super(serverApi);
    }

    @Override
    protected String selectServerUrl() {
        return "http://infoflow.newsfeed.example";
    }

    @Override
    protected String encoder(String keyword) {
        return AESEncryptUtil.encoderByDES2016(keyword);
    }

}
