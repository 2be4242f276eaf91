/*
 * Decodes bitmaps with options that save memory. Byte arrays are subsampled to fit a size limit
 * scaled to the screen, and files above a banner size are decoded in RGB_565. getScaleOptions
 * reads only the image bounds first, then returns options for the real decode that decodeByteArray
 * performs; if building those options fails, decodeByteArray falls back to unscaled RGB_565. The
 * class also holds a lazily created shared instance and static helpers to recycle and save
 * bitmaps.
 */
package org.jz.virtual.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jz.virtual.utils.support.PlatformUtils;

public class LYBitmapHelper {
    private static final String TAG = "LYBitmapHelper";

    /**
     * Reference screen size; the default sizes below are scaled by the ratio of the real screen to
     * this.
     */
    private static final int WIDTH_SCREEN_DEFAULT = 1280;
    private static final int HEIGHT_SCREEN_DEFAULT = 1920;

    private static final int SIZE_HISTORY_DEFAULT = 78;
    private static final int SIZE_BOOKMAR_DEFAULT = 78;
    private static final int SIZE_ONLINEAPP_DEFAULT = 168;
    private static final int SIZE_BANNER_DEFAULT_WIDTH = 720;
    private static final int SIZE_BANNER_DEFAULT_HEIGHT = 60;

    private static LYBitmapHelper sInstance;

    public static LYBitmapHelper getInstance(){
        if(sInstance == null){
            sInstance = new LYBitmapHelper();
        }
        return sInstance;
    }

    /**
     * opts stays null if getScaleOptions throws, and decodeByteArray then uses the default
     * options.
     */
    public Bitmap decodeHistoryBitmap(byte[] bytes){
        BitmapFactory.Options opts = null;
        try {
            opts = getScaleOptions(bytes, SIZE_HISTORY_DEFAULT, SIZE_HISTORY_DEFAULT);
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return decodeByteArray(bytes, opts);
    }

    public Bitmap decodeBookmarkBitmap(byte[] bytes){
        BitmapFactory.Options opts = null;
        try {
            opts = getScaleOptions(bytes, SIZE_BOOKMAR_DEFAULT, SIZE_BOOKMAR_DEFAULT);
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return decodeByteArray(bytes, opts);
    }

    public Bitmap decodeOnlineAppBitmap(byte[] bytes){
        BitmapFactory.Options opts = null;
        try {
            opts = getScaleOptions(bytes, SIZE_ONLINEAPP_DEFAULT, SIZE_ONLINEAPP_DEFAULT);
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return decodeByteArray(bytes, opts);
    }

    /**
     * The limit is defaultWidth scaled by screenWidth/1280 and defaultHeight by screenHeight/1920,
     * in integer math. With 168 on a 1080x1920 screen the limits are 141x168. A 600x400 image
     * gives scales 0.235 and 0.42, the smaller one wins, and inSampleSize = round(1/0.235) = 4, so
     * the decode is about 150x100. Images within both limits keep inSampleSize 1.
     */
    private BitmapFactory.Options getScaleOptions(byte[] bytes, int defaultWidth, int defaultHeight) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = true;
        DisplayMetrics dm = PlatformUtils.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeidth = dm.heightPixels;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        int outWidth = opts.outWidth;
        int outHeight = opts.outHeight;
        int maxWidth = defaultWidth * screenWidth / WIDTH_SCREEN_DEFAULT;
        int maxHeight = defaultHeight * screenHeidth / HEIGHT_SCREEN_DEFAULT;
        float scale = 1;
        if(outWidth > maxWidth || outHeight > maxHeight){
            float widthScale = ((float)maxWidth) / (float)outWidth;
            float heightScale = ((float)maxHeight) / (float)outHeight;
            if(widthScale < heightScale){
                scale = widthScale;
            }else{
                scale = heightScale;
            }
        }
        opts.inSampleSize = Math.round(1 / scale);
        opts.inJustDecodeBounds = false;
        Log.d(TAG, "getScaleOptions outWidth = " + outWidth + " , outHeight = " + outHeight + " , maxWidth = " + maxWidth + " , " +
                "maxHeight = " + maxHeight + " , scale = " + scale + " , screenWidth = " + screenWidth + " , screenHeidth = " + screenHeidth
                + " ," + "opts.inSampleSize = " + opts.inSampleSize);
        return opts;
    }

    public Bitmap decodeByteArray(byte[] bytes){
        return decodeByteArray(bytes, getDefaultOptions());
    }

    public Bitmap decodeByteArray(byte[] bytes, BitmapFactory.Options opts){
        if(opts == null){
            opts = getDefaultOptions();
        }
        Bitmap bitmap = null;
        try {
            // Empty input gives null without decoding; null input throws inside the try and also
            // gives null.
            if(bytes.length != 0) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            }
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

        return bitmap;
    }

    /**
     * Both branches decode at full size. A file wider than 720 or taller than 60 px uses RGB_565
     * at 2 bytes per pixel, and a smaller one uses the default config. A missing or undecodable
     * file leaves the bounds at -1, and the decode returns null.
     */
    public Bitmap decodeFile(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        Bitmap bitmap = null;
        if(width > SIZE_BANNER_DEFAULT_WIDTH || height > SIZE_BANNER_DEFAULT_HEIGHT){
            bitmap = BitmapFactory.decodeFile(path, getDefaultOptions());
        }else{
            bitmap = BitmapFactory.decodeFile(path);
        }
        return bitmap;
    }

    private BitmapFactory.Options getDefaultOptions(){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return  opts;
    }

    /**
     * Null and already recycled bitmaps are ignored, so this can be called more than once.
     */
    public static void recycleBitmap(Bitmap bitmap){
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    /**
     * Replaces any existing file with a PNG, for which the quality value is ignored. The File is
     * returned even when writing failed.
     */
    public static File saveBitmap(Bitmap bm, String imagePath) {
        File file = new File(imagePath);
        if (file.exists()){
            file.delete();
        }
        FileOutputStream out;
        try{
            out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        }
        catch (FileNotFoundException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        catch (IOException e)
        {
            ThrowableExtension.printStackTrace(e);
        }
        return file;
    }
}
