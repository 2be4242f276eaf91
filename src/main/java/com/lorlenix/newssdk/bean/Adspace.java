/*
 * Ad slot with an id, a format code and a list of creatives that starts empty.
 */
package com.lorlenix.newssdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Adspace implements Serializable {

    public String aid;
    public int adformat;
    public ArrayList<Creative> mCreative = new ArrayList<>();

}
