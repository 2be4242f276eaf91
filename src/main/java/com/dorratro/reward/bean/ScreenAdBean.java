/*
 * A serializable screen-ad entry: image, target URL, a show count, and the page it applies to,
 * coded by the CONDITION_TYPE constants 0–3.
 */
package com.dorratro.reward.bean;

import java.io.Serializable;

public class ScreenAdBean implements Serializable {
    /**
     * A constant key name for a list of these beans; nothing in this class reads it.
     */
    public static final String SCREEN_AD_BEAN_LIST = "screen_ad_bean_list";

    public static final int CONDITION_TYPE_HOME = 0;//首页
    public static final int CONDITION_TYPE_RECOMMEND = 1;//推荐
    public static final int CONDITION_TYPE_UCENTER = 2;//中心
    public static final int CONDITION_TYPE_PURCHASE = 3;//购物

    private String image;
    private String url;
    private int showTimes;
    /**
     * Meant to hold one of the CONDITION_TYPE values; the setter accepts any int without a range
     * check.
     */
    private int conditionType;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }
}
