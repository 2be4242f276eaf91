/*
 * Banner ad record that adds a placement type to ADBean.
 */
package org.jz.virtual.bean;

import java.io.Serializable;

public class BannerADBean extends ADBean implements Serializable{
    public static final int TOP = 0;
    public static final int BOTTOM = 1;

    /**
     * Meant to hold TOP or BOTTOM, though the setter accepts any int.
     */
    private int mType;

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }
}
