package com.lorlenix.newssdk.bean;

/**
 * 移动网络下的图片模式（大图、普通、无图）
 */
public class MobileImageBean {
    private int mType;
    private String mTitle;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
