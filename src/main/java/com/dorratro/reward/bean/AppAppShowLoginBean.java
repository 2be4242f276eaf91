/*
 * A serializable per-app record, keyed by package name, holding two daily flags that default to
 * true.
 */
package com.dorratro.reward.bean;

import java.io.Serializable;

public class AppAppShowLoginBean implements Serializable {
    /**
     * 包名，唯一标识
     */
    public String packageName = "";

    public boolean todayOpen = true;

    public boolean todayAdd = true;
}
