package com.dorratro.reward.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class CheckUtils {
    /**
     * 手机号: 11 digits starting with 13x to 19x.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String number) {
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number).matches();
    }
}
