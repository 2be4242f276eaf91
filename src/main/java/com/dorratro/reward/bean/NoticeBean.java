package com.dorratro.reward.bean;

import java.io.Serializable;

/**
 * 公告. read is 1 once the notice was opened, else 0.
 */
public class NoticeBean implements Serializable {
    private String id;
    private String name;
    private String description;
    private String detailUrl;
    private String pubDate;
    private int sort;
    private int read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int isRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
