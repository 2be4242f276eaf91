/*
 * Holds a notice's title and url as public fields.
 */
package com.dorratro.reward.model;

/**
 * 描述: <p> 广播的实体类. </p>
 */

public class NoticeEntity {
    public String title;
    public String url;

    public NoticeEntity(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
