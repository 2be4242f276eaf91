/*
 * Keeps the host Application in a static field. The first init call builds a single instance,
 * whose constructor sets up the image loader, statistics, the analytics scenario type and listener
 * data, in that order. Later init calls replace the stored Application but do not rerun that
 * setup.
 */
package com.lorlenix.newssdk;

import android.app.Application;

import com.lorlenix.newssdk.listener.ListenerSingleInstance;
import com.lorlenix.newssdk.utils.Statistics;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class NewsSdkApplication {
    public static final String CACHE_PATH = "newssdk/Cache";
    private static Application mApplication;
    private static NewsSdkApplication instance;

    /**
     * Runs only from init, after mApplication is assigned, because each setup step below reads
     * that field.
     */
    private NewsSdkApplication() {
        initImagerLoader();
        Statistics.init();
        MobclickAgent.setScenarioType(mApplication, MobclickAgent.EScenarioType.E_UM_NORMAL);
        initNidData();
    }

    private void initNidData() {
        ListenerSingleInstance.getInstance().init();
    }

    private void initProgress(int allContLength, int currentProgress) {

    }

    private void initLySDK() {
    }


    public void obtainSDKConfig() {

    }


    private void initImagerLoader() {
        try {
            File cacheDir = StorageUtils.getOwnCacheDirectory(
                    mApplication, CACHE_PATH);
            // Three loader threads run at NORM_PRIORITY - 2 (5 - 2 = 3), and the newest requests
            // are served first (LIFO). Disk files get MD5 names in an unbounded cache, and memory
            // keeps one size per image.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    mApplication)
                    // 线程池内加载的数量
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .diskCache(new UnlimitedDiskCache(cacheDir))
                    .writeDebugLogs()
                    .build();
            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            // image loading stays uninitialized on failure
        }
    }


    /**
     * Returns null until init has run.
     */
    public static Application getInstance() {
        return mApplication;
    }


    public static void init(Application application) {
        // This is assigned before the instance check so the constructor sees it.
        mApplication = application;
        if (null == instance) {
            instance = new NewsSdkApplication();
        }
    }

}
