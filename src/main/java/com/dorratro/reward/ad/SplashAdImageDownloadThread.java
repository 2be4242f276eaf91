/*
 * Replaces the cached splash-ad images on its own thread. It logs a start event, deletes the whole
 * splash image folder, then requests a download for each ad's image URL into the path that
 * ImageCacheUtil derives from that URL. Every request reports to one shared listener, which logs
 * an end event with "1" on success or "0" on failure.
 */
package com.dorratro.reward.ad;

import com.dorratro.reward.bean.SplashAdBean;
import com.dorratro.reward.utils.Statistics;

import java.io.File;
import java.util.List;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.net.NetInterfaceManager;
import org.jz.virtual.net.request.SplashADDownloadImageRequest;
import org.jz.virtual.utils.ImageCacheUtil;

public class SplashAdImageDownloadThread extends Thread {
    private List<SplashAdBean> mADList;

    public SplashAdImageDownloadThread(List<SplashAdBean> mADList) {
        this.mADList = mADList;
    }

    @Override
    public void run() {
        Statistics.onEvent(SpaceApp.getInstance(), "ad_startpage_download_start");
        // 清理 旧的缓存图片
        cleanOldImgCache();
        // 下载图片
        downloadImage(mADList);
    }

    /**
     * 删除旧的缓存图片
     */
    private void cleanOldImgCache() {
        // Clearing happens before any request is made, so files from ads no longer in the list are
        // removed.
        ImageCacheUtil.deleteSplashADImageFolder();
    }

    /**
     * 下载图片
     */
    private void downloadImage(List<SplashAdBean> mADList) {
        for (SplashAdBean lyAdBean : mADList) {
            String url = lyAdBean.getImage();
            // The path is keyed by image URL, the same key SplashADPage.hasValidAdImage uses to
            // find the file it hashes.
            String cachePath = ImageCacheUtil.getSplashADImagePath(url);
            NetInterfaceManager.getInstance().requestSplashADDownloadImage(true, url, cachePath, listener);
        }
    }

    private SplashADDownloadImageRequest.DownloadImageListener listener = new SplashADDownloadImageRequest.DownloadImageListener() {

        @Override
        public void onDownloadSuccess(File file) {
            // 下载图片成功
            Statistics.onEvent(SpaceApp.getInstance(), "ad_startpage_download_end", "1");
        }

        @Override
        public void onDownloadFailed(String msg) {
            // 下载图片失败
            Statistics.onEvent(SpaceApp.getInstance(), "ad_startpage_download_end", "0");
        }
    };
}
