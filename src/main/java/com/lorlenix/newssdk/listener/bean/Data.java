/*
 * Holds one numeric id that Gson reads and writes inside the stored per-day list.
 */
package com.lorlenix.newssdk.listener.bean;

public class Data {

    private long nid;

    public void setNid(long nid) {
        this.nid = nid;
    }

    public long getNid() {
        return nid;
    }


}
