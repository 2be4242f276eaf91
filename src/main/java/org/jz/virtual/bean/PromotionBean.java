/*
 * Serializable record for a promoted package with wake-up, shortcut and interval settings.
 */
package org.jz.virtual.bean;

import java.io.Serializable;

public class PromotionBean implements Serializable{
    public String name;
    public String packagename;
    public int wake_up;
    public int shortcut;
    public long interval_key;
}
