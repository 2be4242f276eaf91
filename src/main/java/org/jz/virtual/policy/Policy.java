/*
 * Base for update policies. Each subclass holds a command number, a cycle length in milliseconds
 * and a preference key, and stores its next trigger through PreferanceUtil as the text
 * "time;state". string2Trriger and trriger2String convert between that text and a Trriger, and the
 * time helpers compute trigger moments from the device clock. PolicyMgr reads triggers through
 * getTrrigerPolicy and writes them back through updateTrrigerPolicy.
 */
package org.jz.virtual.policy;

import android.text.TextUtils;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jz.virtual.utils.PreferanceUtil;

public abstract class Policy {
    public int updateCycleCommend;
    public int updateCycleTime;
    public String updateCycleKey;

    /**
     * Lets every trigger run by default. If a subclass returns false, PolicyMgr skips starting the
     * service but still marks the trigger as run and saves it.
     */
    public boolean checkTrrigleCondition() {
        return true;
    }

    public abstract void updateTrrigerPolicy(Trriger trriglePolicy);

    /**
     * 获取触发策略
     *
     * @return
     */
    public abstract Trriger getTrrigerPolicy();

    /**
     * 获取已保存的触发策略
     *
     * @param preferenkey
     * @return
     */
    protected String getSaveTrrigerPolicy(String preferenkey) {
        return PreferanceUtil.getString(preferenkey);
    }

    protected void saveTrrigerPolicy(String preferenkey, String snTrrigerPolicy) {
        PreferanceUtil.saveString(preferenkey, snTrrigerPolicy);
    }

    /**
     * 将字符串转为触发器 字符串格式：时间;状态 ，若只有时间，则状态为0
     *
     * @param trrigerPolicyString
     * @param trrigerCommad
     * @return
     */
    protected Trriger string2Trriger(String trrigerPolicyString, int trrigerCommad) {
        Trriger trriglePolicy = null;
        // Empty or null text yields null, which PolicyMgr.addPolicy skips.
        if (TextUtils.isEmpty(trrigerPolicyString)) {
            return trriglePolicy;
        }

        // 分离 时间状态  和 网络状态
        String[] split = trrigerPolicyString.split(";");
        // Examples: "1500000000000;1" gives time 1500000000000 and state 1; "0" gives time 0 and
        // state 0; text with three or more parts throws IllegalArgumentException.
        if (split.length <= 2) {
            long nextTrrigleTime = string2Long(split[0]);
            // A non-numeric time makes string2Long return -1, so the whole text is rejected with
            // null; a non-numeric state only falls back to 0.
            if (-1 == nextTrrigleTime) {
                return trriglePolicy;
            }
            int trrigleNetWorkState = (split.length == 1) ? 0 : string2Int(split[1]);

            SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd:HH:mm");
            Date date = new Date(nextTrrigleTime);

            trriglePolicy = new Trriger();
            trriglePolicy.setTrrigerTime(nextTrrigleTime);
            trriglePolicy.setTrrigerState(trrigleNetWorkState);
            trriglePolicy.setTrrigerCommand(trrigerCommad);
        } else {
            throw new IllegalArgumentException("trriglePolicy is wrong, the value is : " + trrigerPolicyString);
        }

        return trriglePolicy;
    }

    /**
     * 触发器转为字符串
     *
     * @param trriglePolicy
     * @return
     */
    protected String trriger2String(Trriger trriglePolicy) {
        int trrigleNetWorkState = trriglePolicy.getTrrigerState();
        String nextTrrigleTime = String.valueOf(trriglePolicy.getTrrigerTime());
        // Both parts are always written, so the saved text reads back through string2Trriger with
        // its state intact.
        return nextTrrigleTime + ";" + trrigleNetWorkState;
    }

    protected long getTimeNowInMill() {
        Time time = new Time();
        time.setToNow();
        return time.toMillis(false);
    }

    // 获取下一次触发的时间毫秒数
    protected long getNextTrrigleTime(long currentTrrigleTime) {
        // Adds a fixed 10800000 ms, i.e. 3 hours, to the given time.
        return (long) (currentTrrigleTime + 3 * 60 * 60 * 1000); // 3个小时之后
    }

    // 当前时间加上间隔毫秒数
    protected long getNextTrrigerTime(int mins) {
        Time time = new Time();
        time.setToNow();
        long mill = time.toMillis(false);

        // The argument is added as milliseconds. Callers pass updateCycleTime, for example
        // 10800000 from PolicyUpdateRequest, which gives now plus 3 hours.
        mill = (long) (mill + mins);
        return mill;
    }

    // 获取今天指定时刻（以分钟数表示）的时间毫秒数
    protected long getTrrigerTime(int time) {
        int secs = time % 60;
        int hour = time / 60;
        Time button = new Time();
        button.setToNow();
        int year = button.year;
        int month = button.month;
        int day = button.monthDay;

        // The remainder becomes the minute field and the quotient the hour field, with seconds set
        // to 0. For example, 570 gives 09:30:00 today in local time.
        button.set(0, secs, hour, day, month, year);

        // 获取时间
        long mill = button.toMillis(false);

        return mill;
    }

    private int string2Int(String string) {
        int res = 0;
        if (!TextUtils.isEmpty(string)) {
            try {
                res = Integer.parseInt(string);
            } catch (NumberFormatException e) {
            }
        }
        return res;
    }

    private long string2Long(String snNetwork) {
        // -1 marks text that is empty or not a number.
        long res = -1;
        if (!TextUtils.isEmpty(snNetwork)) {
            try {
                res = Long.parseLong(snNetwork);
            } catch (NumberFormatException e) {
            }
        }
        return res;
    }

    public Policy() {
    }

}
