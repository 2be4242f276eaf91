package org.jz.fl.db;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for the module's pictures: cached in memory and on disk.
 */
public class ImageOptionUtil {
    private static DisplayImageOptions sNewsImageOptions;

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
