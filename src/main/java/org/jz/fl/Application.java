/*
 * Holds one lazily created process-wide instance that a host app sets up through init. Init stores
 * a uuid and three host callbacks, then registers the given Android Application with
 * BaseApplication. It then configures Universal Image Loader, starts the async Baichuan trade SDK
 * init and opens DBUtil. Other classes read the callbacks through getInstance(), so the getters
 * return null until init has run.
 */
package org.jz.fl;

import android.util.Log;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.jz.fl.activity.BaseApplication;
import org.jz.fl.db.DBUtil;

public class Application {

    /**
     * Subdirectory name that StorageUtils.getOwnCacheDirectory resolves into the image disk cache
     * folder.
     */
    public static final String CACHE_PATH = "Example_shop/Cache";

    private static Application sInstance;
    private String mUuid;

    private LoginInterface mLoginInterface;
    private ShareInterface mShareInterface;
    private CouponInterface mCouponInterface;

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static Application getInstance(){
        if (sInstance == null){
            sInstance = new Application();
        }
        return sInstance;
    }

    public static void init(android.app.Application context, String uuid,
                            LoginInterface loginInterface,
                            ShareInterface shareInterface,
                            CouponInterface couponInterface){
        // Ensures sInstance exists before its fields are written below.
        getInstance();
        // Code that reads BaseApplication.getInstance(), such as the network checks in
        // CouponDetailActivity, gets this context even when BaseApplication is not the app's
        // Application class.
        BaseApplication.setInstance(context);
        sInstance.mUuid = uuid;
        sInstance.mLoginInterface = loginInterface;
        sInstance.mShareInterface = shareInterface;
        sInstance.mCouponInterface = couponInterface;
        sInstance.initImageLoader(context);
        sInstance.initTaoBaoSdk(context);
        DBUtil.getInstance(context);
    }

    /**
     * Three loader threads at priority NORM_PRIORITY - 2 (5 - 2 = 3), with one cached size per
     * image in memory. Files get MD5 names in an unlimited disk cache under CACHE_PATH, and LIFO
     * order loads the most recently requested image first.
     */
    public void initImageLoader(android.app.Application context) {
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
        // ImageLoader must be initialised like this before any image is displayed through it.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 异步初始化百川SDK
     */
    private void initTaoBaoSdk(android.app.Application context) {
        // Init is async. H5 is forced only after success, and a failure is logged.
        AlibcTradeSDK.asyncInit(context, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                AlibcTradeSDK.setForceH5(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "Trade SDK init failed: " + code + " " + msg);
            }
        });
    }


    public String getmUuid() {
        return mUuid;
    }

    public LoginInterface getmLoginInterface() {
        return mLoginInterface;
    }

    public ShareInterface getmShareInterface() {
        return mShareInterface;
    }

    public CouponInterface getmCouponInterface() {
        return mCouponInterface;
    }

    /**
     * Log tag that CouponDetailActivity also uses for its callback logging.
     */
    public static String TAG = "CallBackTag";

    public interface LoginInterface{
        String doLogin();
    }

    public interface ShareInterface{
        /**
         * Host share callback that receives picture URL, product name, coupon amount text and an
         * int type.
         */
        boolean doShare(String pictUrl, String productName, String couponAmout, int type);
    }

    public interface CouponInterface{
        /**
         * Host coupon callback; CouponDetailActivity passes a fixed 5.0f and ignores the boolean
         * result.
         */
        boolean getCoupon(float couponAmout);
    }
}
