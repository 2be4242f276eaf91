package com.lorlenix.newssdk.adsdk;

import java.util.List;

/**
 * 广告SDK配置（get_ads 的 data），由 Gson 从 adconfig/config 读出
 */
public class AdSdkConfig {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** native, splash 或 banner */
        private String type;
        /** gdt, falcon 或 internal */
        private String sdk;
        private List<String> ids;

        public String getType() {
            return type;
        }

        public String getSdk() {
            return sdk;
        }

        public List<String> getIds() {
            return ids;
        }
    }
}
