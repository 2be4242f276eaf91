package org.jz.fl.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import org.jz.fl.db.ImageOptionUtil;

/**
 * Loads the hot-recommend banner's pictures.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(String.valueOf(path), imageView,
                ImageOptionUtil.getNewsImageOptions());
    }
}
