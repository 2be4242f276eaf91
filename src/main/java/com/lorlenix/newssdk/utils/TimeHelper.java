package com.lorlenix.newssdk.utils;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeHelper {

    /**
     * 新闻发布到现在的时间，如"5分钟前"。ctime 为毫秒。
     */
    public static CharSequence testPassedTime(Context context, long ctime) {
        if (ctime <= 0) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(ctime, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS);
    }
}
