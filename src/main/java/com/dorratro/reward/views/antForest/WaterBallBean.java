/*
 * Plain data holder for one water ball entry: number, name and record id as strings, plus an
 * isDefault flag, set by the constructor or directly.
 */
package com.dorratro.reward.views.antForest;

public class WaterBallBean {
    public String number;
    public String name;
    public String record_id;
    public boolean isDefault;

    public WaterBallBean() {
    }

    public WaterBallBean(String number_, String name_, String record_id_, boolean isDefault_) {
        this.number = number_;
        this.name = name_;
        this.record_id = record_id_;
        this.isDefault = isDefault_;
    }
}
