/*
 * Pairs an integer font size value with its display title.
 */
package com.lorlenix.newssdk.bean;

public class FontSizeBean {
    private int mValue;
    private String mTitle;
    public int getValue() {
        return mValue;
    }
    public void setValue(int value) {
        this.mValue = value;
    }
    public String getTitle() {
        return mTitle;
    }
    public void setTitle(String title) {
        this.mTitle = title;
    }
}
