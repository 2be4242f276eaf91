package com.lorlenix.newssdk.utils;

import android.os.Environment;

public class Tools {

    /**
     * 是否有可用的SD卡
     */
    public static boolean isExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
