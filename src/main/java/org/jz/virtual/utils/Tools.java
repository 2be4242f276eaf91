package org.jz.virtual.utils;

import android.os.Environment;

public class Tools {

    public static boolean isExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
