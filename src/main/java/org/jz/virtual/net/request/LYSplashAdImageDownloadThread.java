/*
 * On its own thread, deletes the splash-ad image folder, then requests one download per ad, each
 * saved to a path derived from the ad's image URL. Deleting first means the folder is emptied
 * before any new image is requested. Each download goes through NetInterfaceManager with the flag
 * true and no listener. The list must be non-null, because run iterates it directly.
 */
package org.jz.virtual.net.request;

import java.util.List;

import org.jz.virtual.bean.ADBean;
import org.jz.virtual.net.NetInterfaceManager;
import org.jz.virtual.utils.ImageCacheUtil;

public class LYSplashAdImageDownloadThread extends Thread {
    private static final int MSG_SPLASH_AD_IMAGE_DOWNLOAD = 300;
    private List<ADBean> mADList;

    public LYSplashAdImageDownloadThread(List<ADBean> adList) {
        mADList = adList;
    }

    @Override
    public void run() {
        cleanOldImgCache();
        downloadImage(mADList);
    }


    private void cleanOldImgCache() {
        ImageCacheUtil.deleteSplashADImageFolder();
    }

    private void downloadImage(List<ADBean> list) {
        for (ADBean ad : list) {
            String url = ad.getImage();
            String savePath = ImageCacheUtil.getSplashADImagePath(url);
            NetInterfaceManager.getInstance().requestSplashADDownloadImage(true,
                    url, savePath, null);
        }
    }
}
