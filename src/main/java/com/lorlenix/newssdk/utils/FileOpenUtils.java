package com.lorlenix.newssdk.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class FileOpenUtils {

    /**
     * 打开下载完成的apk（安装）。从Application启动，所以带 FLAG_ACTIVITY_NEW_TASK
     */
    public static Intent openFile(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        return intent;
    }
}
