package com.dorratro.reward.bean;

import java.io.Serializable;

/**
 * One withdrawal record; time is already formatted.
 */
public class CashBean implements Serializable {
    private String description;
    private double gold;
    private String time;
    private String action;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getGold() {
        return gold;
    }

    public void setGold(double gold) {
        this.gold = gold;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
