package com.lorlenix.newssdk.listener.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The nids rewarded on one day ("Y-M-D"); stored with Gson in prefs news_info/nidjson.
 */
public class NidData {

    private String date;
    private List<Data> data = new ArrayList<Data>();

    public NidData(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public List<Data> getData() {
        return data;
    }
}
