/*
 * Serializable holder for a splash ad's jump, image, exposure-count and click-count addresses plus
 * an action type. The constructor fills it once, and callers read it through public fields.
 */
package com.lorlenix.newssdk.adsdk.bean;

import java.io.Serializable;

public class SpreadADBean implements Serializable {
    public String jump_url;       //跳转地址
    public String image_url;      //显示图片地址
    public String count_show;     //展示曝光地址
    public String count_click;    //展示点击地址
    public int handle_type;       //动作类型

    public SpreadADBean(String jump_url, String image_url, String count_show, String count_click, int handle_type) {
        this.jump_url = jump_url;
        this.image_url = image_url;
        this.count_show = count_show;
        this.count_click = count_click;
        this.handle_type = handle_type;
    }
}
