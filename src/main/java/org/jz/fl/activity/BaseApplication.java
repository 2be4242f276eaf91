/*
 * Android Application subclass that, in onCreate, configures Universal Image Loader, starts the
 * async Baichuan trade SDK init and opens DBUtil. It exposes a static Application reference, which
 * either its constructor or org.jz.fl.Application.init via setInstance fills.
 */
package org.jz.fl.activity;

import android.app.Application;
import android.content.Context;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.jz.fl.db.DBUtil;

public class BaseApplication extends Application {
	public static final String CACHE_PATH = "Example_shop/Cache";

	/**
	 * Holds whichever Application was registered last, because both the constructor and
	 * setInstance overwrite it.
	 */
	private static Application instance;
	
	/**
	 * Returns null if neither the constructor nor setInstance has run yet.
	 */
	public synchronized static Application getInstance(){
		return instance;
	}
	
	public static void setInstance(Application application){
		instance = application;
	}
	
	/**
	 * Assigns the static reference before onCreate, so getInstance works during the rest of
	 * startup.
	 */
	public BaseApplication(){
		instance = this;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
        initImageLoader(this);
		initTaoBaoSdk();
		DBUtil.getInstance(this);
	}

    /**
     * Same loader settings as org.jz.fl.Application.initImageLoader: 3 threads, LIFO order,
     * MD5-named files in an unlimited disk cache under CACHE_PATH. It is static so any Context can
     * be passed.
     */
    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                CACHE_PATH);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).diskCache(new UnlimitedDiskCache(cacheDir))
                .writeDebugLogs() // Remove for release app
                .build();
        ImageLoader.getInstance().init(config);
    }
	
	/**
	 * 异步初始化百川SDK
	 */
	private void initTaoBaoSdk(){
		// Init runs asynchronously; onSuccess forces H5 pages for trade flows.
		AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
			@Override
			public void onSuccess() {
                AlibcTradeSDK.setForceH5(true);
			}

			@Override
			public void onFailure(int code, String msg) {
				
			}
		});
	}

}
