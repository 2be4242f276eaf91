package com.lorlenix.newssdk.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptionUtil {

    private static DisplayImageOptions sNewsImageOptions;

    /**
     * 新闻列表图片：内存和磁盘缓存
     */
    public static DisplayImageOptions getNewsImageOptions() {
        if (sNewsImageOptions == null) {
            sNewsImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return sNewsImageOptions;
    }
}
