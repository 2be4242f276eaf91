/*
 * Serializable named switch with an integer value and an interval.
 */
package org.jz.virtual.bean;

import java.io.Serializable;

public class SwitchBean implements Serializable{
    public String name;
    public int switch_key;
    public long interval_key;
}
