package com.dorratro.reward.bean;

import java.io.Serializable;

/**
 * One bound account; origin 1 is WeChat.
 */
public class BindUserInfoBean implements Serializable {
    private String userId;
    private String userIcon;
    private String userName;
    private int origin;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }
}
