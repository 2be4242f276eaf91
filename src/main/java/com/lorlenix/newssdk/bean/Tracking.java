/*
 * Tracking entry: an integer key with a list of string values that starts empty.
 */
package com.lorlenix.newssdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Tracking implements Serializable {
    public int tracking_key;
    public ArrayList<String> tracking_value = new ArrayList<>();
}
