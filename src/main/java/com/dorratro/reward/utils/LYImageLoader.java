package com.dorratro.reward.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorratro.reward.R;
import com.dorratro.reward.adapter.utils.IconUtil;
import com.dorratro.reward.db.AppInfoDBManager;

import org.jz.virtual.bean.AppBitmap;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.utils.BytesBitmap;
import org.jz.virtual.utils.ThreadPoolUtil;

/**
 * Wraps the process-wide Universal Image Loader instance. Creating this singleton configures it
 * once, with an unlimited disk cache in the app cache directory.
 */
public class LYImageLoader {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private static LYImageLoader mInstance;
    /**
     * RGB_565 uses two bytes per pixel instead of four for ARGB_8888, and it drops transparency. A
     * 100x100 image takes 20,000 bytes instead of 40,000.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private DisplayImageOptions cornerOptions;
    private DisplayImageOptions mainIconOption;

    /**
     * Builds new options on every call. The stub image shows while the load runs.
     */
    public DisplayImageOptions getShowStubOptions(int showStubImageRes) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(showStubImageRes).build();

    }

    /**
     * The context is used only on the first call. Later calls ignore their argument.
     */
    public static LYImageLoader getInstance(Context appContext) {
        if (mInstance == null) {
            mInstance = new LYImageLoader(appContext);
        }
        return mInstance;
    }

    private LYImageLoader(Context context) {
        // Corners are rounded with the R.dimen.icon_circle size, in pixels.
        cornerOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.icon_circle)))
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mainIconOption = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        init(context);
    }

    public void init(Context context) {
        ImageLoaderConfiguration mConfiguration = new ImageLoaderConfiguration.Builder(
                context).discCache(new UnlimitedDiskCache(context.getCacheDir(), null))
                .build();

        // Calling init again without destroy keeps the first configuration.
        imageLoader.init(mConfiguration);
    }

    public void loadBitmap(String uri, ImageView imgIcon) {
        try {
            // Errors thrown by displayImage are logged and swallowed, so callers get no failure
            // signal.
            imageLoader.displayImage(uri, imgIcon, getDefaultOptions());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayIconImage(String uri, ImageView imgIcon, final AppInfo item) {
        try {
            imageLoader.displayImage(uri, imgIcon, mainIconOption, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                // Failed and cancelled loads fall back to default_app_icon, and so does an
                // exception while formatting.
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ((ImageView) view).setImageResource(R.drawable.default_app_icon);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    try {
                        // On success the formatted icon is stored on item and written to the
                        // database off the UI thread, then shown.
                        final Bitmap filtBitmap = IconUtil.formatIconBitmap(loadedImage);
                        if (filtBitmap != null) {
                            item.icon = new AppBitmap(BytesBitmap.getBytes(filtBitmap));
                            ThreadPoolUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    AppInfoDBManager.getInstance().update(item);
                                }
                            });
                            ((ImageView) view).setImageBitmap(filtBitmap);
                        }
                    } catch (Exception e) {
                        ((ImageView) view).setImageResource(R.drawable.default_app_icon);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    ((ImageView) view).setImageResource(R.drawable.default_app_icon);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayCornerImage(String uri, ImageView imgIcon) {
        try {
            imageLoader.displayImage(uri, imgIcon, getCornerOptions());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBitmap(String url, ImageView imgIcon, int showStubImageRes) {
        try {
            imageLoader.displayImage(url, imgIcon, getShowStubOptions(showStubImageRes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBitmap(String url, ImageView imgIcon, ImageLoadingListener listener) {
        try {
            imageLoader.displayImage(url, imgIcon, getDefaultOptions(), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void loadImage(String uri, ImageLoadingListener listener) {
        // Loads without a view. The null target size makes the library use its configured maximum
        // size.
        imageLoader.loadImage(uri, null, getDefaultOptions(), listener);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public DisplayImageOptions getDefaultOptions() {
        return options;
    }


    public DisplayImageOptions getCornerOptions() {
        return cornerOptions;
    }


}
