package com.lorlenix.newssdk.bean;

/**
 * 搜索历史，对应 tb_search_history 的一行
 */
public class SearchHistoryBean {
    private int mId;
    private String mTitle;
    private long mInsertTime;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public long getInsertTime() {
        return mInsertTime;
    }

    public void setInsertTime(long insertTime) {
        this.mInsertTime = insertTime;
    }
}
