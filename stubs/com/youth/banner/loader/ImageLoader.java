/*
 * Stand-in for the youth banner library (com.youth.banner 1.4.x, not served by a registry):
 * puts one picture (the path given to Banner.setImages) into an ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
