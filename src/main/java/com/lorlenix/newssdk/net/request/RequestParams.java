/*
 * Parameter set for the main API host; its values are encrypted and encoded with encoderByDES
 * before they go into the query.
 */
package com.lorlenix.newssdk.net.request;

import com.lorlenix.newssdk.net.ServerApi;
import com.lorlenix.newssdk.utils.AESEncryptUtil;

public class RequestParams extends Params {

    public RequestParams(ServerApi serverApi) {
        super(serverApi);
    }

    @Override
    protected String selectServerUrl() {
        return "http://api.newsfeed.example";
    }

    @Override
    protected String encoder(String keyword) {
        return AESEncryptUtil.encoderByDES(keyword);
    }

}
