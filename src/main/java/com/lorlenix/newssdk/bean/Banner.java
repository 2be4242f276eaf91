/*
 * Banner creative: type, creative URL, and width and height.
 */
package com.lorlenix.newssdk.bean;

import java.io.Serializable;

public class Banner implements Serializable {
    public String type;
    public String creative_url;
    public int   width;
    public int     height;

}
