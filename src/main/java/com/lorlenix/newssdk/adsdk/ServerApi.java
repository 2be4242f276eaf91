/*
 * Enum pairing each ad endpoint's host with its path. RequestParams concatenates getUrl and getApi
 * directly, so every path keeps its leading slash.
 */
package com.lorlenix.newssdk.adsdk;

public enum ServerApi {
    /**
     * 广告配置接口
     */
    INTERFACE_ADCONFIG("http://ads.example", "/interface/v1/ad/get_ads"),
    /**
     * 开屏广告接口
     */
    INTERFACE_SPLASH("http://ads.example", "/api/v1/ad/splash");

    private String mUrl;
    private String  mApi;

    ServerApi(String mUrl, String api) {
        this.mUrl = mUrl;
        this.mApi = api;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getApi() {
        return mApi;
    }
}
