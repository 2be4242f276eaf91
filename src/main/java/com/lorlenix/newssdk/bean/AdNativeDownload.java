package com.lorlenix.newssdk.bean;

/**
 * 下载类原生广告的应答：点击id和apk的下载地址
 */
public class AdNativeDownload {
    private String clickid;
    private String dstlink;

    public String getClickid() {
        return clickid;
    }

    public void setClickid(String clickid) {
        this.clickid = clickid;
    }

    public String getDstlink() {
        return dstlink;
    }

    public void setDstlink(String dstlink) {
        this.dstlink = dstlink;
    }
}
