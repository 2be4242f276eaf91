package com.dorratro.reward.bean;

import java.io.Serializable;

/**
 * 黑名单: hideType 0 hides the app, other values show it as a shortcut.
 */
public class BlackListBean implements Serializable {
    private int id;
    private String name;
    private int hideType;
    private String packagename;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHideType() {
        return hideType;
    }

    public void setHideType(int hideType) {
        this.hideType = hideType;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
