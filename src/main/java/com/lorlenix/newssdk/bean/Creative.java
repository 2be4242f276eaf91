/*
 * One ad creative: an id, an index, a banner, and lists of impression and click strings, events,
 * trackings and native elements. Every list is created empty, so callers can add to it without
 * null checks.
 */
package com.lorlenix.newssdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Creative implements Serializable {
    public String cid;
    public int index;
    public Banner banner = new Banner();
    public ArrayList<String> mImpression = new ArrayList<>();
    public ArrayList<String> mClick = new ArrayList<>();
    public ArrayList<Event> mEvent = new ArrayList<>();
    public ArrayList<Tracking> mTracking = new ArrayList<>();
    public ArrayList<Ad_native> mAd_native = new ArrayList<>();
    public String admark;
}
