package com.dorratro.reward.utils;

import android.text.TextUtils;

import com.lorlenix.download.core.DownloadInfo;

import java.io.File;

import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.utils.ThreadPoolUtil;

public class DeleteDownloadFileUtil {

    private static DeleteDownloadFileUtil instance;

    private DeleteDownloadFileUtil() {

    }

    public static DeleteDownloadFileUtil getInstance() {
        if (instance == null) {
            instance = new DeleteDownloadFileUtil();
        }
        return instance;
    }

    /**
     * A null info, or an info without a download, does nothing.
     */
    public void deleteFile(final AppInfo appinfo) {
        if ((appinfo != null) && (appinfo.downloadInfo != null)) {
            final String path = appinfo.downloadInfo.getLocalPath();
            deleteFile(path);
        }
    }

    public void deleteFile(final DownloadInfo info) {
        if (info != null) {
            final String path = info.getLocalPath();
            deleteFile(path);
        }
    }

    public void deleteFile(final String path) {
        if (!TextUtils.isEmpty(path)) {
            // Deletion runs on the thread pool, so the file may still exist when this returns. A
            // failed delete is not reported.
            ThreadPoolUtil.post(new Runnable() {
                @Override
                public void run() {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            });
        }
    }

}
