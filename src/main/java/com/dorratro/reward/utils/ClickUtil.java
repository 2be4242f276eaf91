package com.dorratro.reward.utils;

import org.jz.virtual.utils.Log;

/**
 * 控制重复点击的工具类
 *
 */
public class ClickUtil {
    private static final String TAG = "reward_log_ClickUtil";
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;//相邻点击时间差，单位ms--1s

    /**
     * Returns true when at least 1000 ms passed since the previous call. Every call resets the
     * time, so calls at 0, 600 and 1500 ms give true, false, false.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        Log.v(TAG,"########you are click too fast, please slowly#########");
        return flag;
    }

}
