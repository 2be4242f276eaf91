package org.jz.virtual.policy;

/**
 * 事件触发器：触发时间、状态（0 等待执行，1 已执行）和策略命令编号。按触发时间从小到大排序。
 */
public class Trriger implements Comparable<Trriger> {
    private long mTrrigerTime;
    private int mTrrigerState;
    private int mTrrigerCommand;

    public long getTrrigerTime() {
        return mTrrigerTime;
    }

    public void setTrrigerTime(long trrigerTime) {
        mTrrigerTime = trrigerTime;
    }

    public int getTrrigerState() {
        return mTrrigerState;
    }

    public void setTrrigerState(int trrigerState) {
        mTrrigerState = trrigerState;
    }

    public int getTrrigerCommand() {
        return mTrrigerCommand;
    }

    public void setTrrigerCommand(int trrigerCommand) {
        mTrrigerCommand = trrigerCommand;
    }

    @Override
    public int compareTo(Trriger another) {
        return Long.compare(mTrrigerTime, another.mTrrigerTime);
    }
}
