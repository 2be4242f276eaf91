package org.jz.virtual.utils;

import java.util.Calendar;

public class TimeHelper {

    /**
     * 判断时间是否是今天
     */
    public static boolean IsToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }
}
