package com.lorlenix.newssdk.utils;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeHelper {

    /**
     * 新闻发布到现在的时间，如"5分钟前"。ctime 为秒（10位）或毫秒（13位）。
     */
    public static CharSequence testPassedTime(Context context, long ctime) {
        if (ctime <= 0) {
            return "";
        }
        long millis = ctime < 10000000000L ? ctime * 1000 : ctime;
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS);
    }
}
