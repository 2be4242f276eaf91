/*
 * Key and value pair attached to a creative.
 */
package com.lorlenix.newssdk.bean;

import java.io.Serializable;

public class Event implements Serializable {
    public int event_key;
    public String event_value;
}
