package com.dorratro.reward.bean;

import java.io.Serializable;

/**
 * 气泡: score is what is left to collect, collect what was credited.
 */
public class QibaoBean implements Serializable {
    private int score;
    private int collect;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }
}
