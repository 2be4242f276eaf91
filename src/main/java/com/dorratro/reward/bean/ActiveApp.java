package com.dorratro.reward.bean;

import java.io.Serializable;

/**
 * An app to wake through its intent url when it is opened (activeApp list).
 */
public class ActiveApp implements Serializable {
    private String id;
    private String name;
    private String packageName;
    private String intentUrl;
    private int active;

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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIntentUrl() {
        return intentUrl;
    }

    public void setIntentUrl(String intentUrl) {
        this.intentUrl = intentUrl;
    }

    public int isActive() {
        return active;
    }
}
