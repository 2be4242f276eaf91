package com.dorratro.reward.bean;

import java.io.Serializable;

/**
 * Reply of the score refresh (getproperty).
 */
public class ScoreBean implements Serializable {
    private String msg;
    private int code;
    private double score;
    private double gold;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getGold() {
        return gold;
    }

    public void setGold(double gold) {
        this.gold = gold;
    }
}
