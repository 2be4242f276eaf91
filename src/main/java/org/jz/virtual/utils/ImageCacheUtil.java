/*
 * Manages a file cache for splash and banner images in the app's folder on external storage, plus
 * helpers for reading assets and computing MD5. Each image URL maps to
 * <folder>/<url.hashCode()>.png, and the path getters create the folder before returning a path.
 * Banner writes are recorded in sNewFileList so that deleteBannerOldImgs can later remove every
 * banner file not written during the current process. Reads decode through LYBitmapHelper, and
 * decoding failures give null.
 */
package org.jz.virtual.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.jz.virtual.SpaceApp;

public class ImageCacheUtil {
    /**
     * Folder paths are built on first use and kept for the process lifetime.
     */
    private static String SPLASH_AD_IMAGE_PATH = null;
    private static String BANNER_IMAGE_PATH = null;
    private static final String EXTENSION = ".png";
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Banner files written by writeImgToCacheFileByUrl in this process; deleteBannerOldImgs keeps
     * exactly these.
     */
    private static List<File> sNewFileList = new ArrayList<File>();

    private static String getSplashADImageCachePath() {
        if (TextUtils.isEmpty(SPLASH_AD_IMAGE_PATH)) {
            StringBuilder splashADImagePath = getImageCachePath();
            splashADImagePath.append("splashad");

            SPLASH_AD_IMAGE_PATH = splashADImagePath.toString();
        }
        return SPLASH_AD_IMAGE_PATH;
    }
    /**
     * Builds <external storage>/Android/data/<package>/cache/ with a trailing separator, so
     * callers append only the folder name.
     */
    private static StringBuilder getImageCachePath() {
        StringBuilder chchePath = new StringBuilder();
        chchePath.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/Android/data/");
        String packageName = SpaceApp.getInstance().getPackageName();
        chchePath.append(packageName).append(File.separator).append("cache").append(File.separator);
        return chchePath;
    }

    private static String getBannerImageCachePath() {
        if (TextUtils.isEmpty(BANNER_IMAGE_PATH)) {
            StringBuilder bannerImagePath = getImageCachePath();
            bannerImagePath.append("banner");
            BANNER_IMAGE_PATH = bannerImagePath.toString();
        }

        return BANNER_IMAGE_PATH;
    }

    /**
     * A file that does not exist decodes to null rather than throwing. As a side effect, the
     * splash folder is created if it is absent.
     */
    public static Bitmap getSplashADBitmap(String url){
        String path = getSplashADImagePath(url);
        File file = new File(path);
        Bitmap bitmap = null;
        try{
            bitmap = LYBitmapHelper.getInstance().decodeFile(file.toString());
        }catch(Exception e){

        }
        return  bitmap;
    }

    public static Bitmap getBannerBitmap(String url){
        String imgPath = getBannerImagePath(url);
        File file = new File(imgPath);
        Bitmap bitmap = null;
        try {
            bitmap = LYBitmapHelper.getInstance().decodeFile(file.toString());
        }catch(Exception e){

        }
        return  bitmap;
    }

    public static String getSplashADImagePath(String url){
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(getSplashADImageCachePath());
        try {
            File dir = new File(strBuilder.toString());
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // String.hashCode can be negative and can repeat. A URL hashing to -42 becomes
        // .../splashad/-42.png, and two URLs with equal hashes share one file.
        int fileName = url.hashCode();
        strBuilder.append(File.separator).append(fileName).append(EXTENSION);

        return strBuilder.toString();
    }

    private static String getBannerImagePath(String url) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(getBannerImageCachePath());
        try {
            File dir = new File(strBuilder.toString());
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        int fileName = url.hashCode();
        strBuilder.append(File.separator).append(fileName).append(EXTENSION);

        return strBuilder.toString();
    }

    /**
     * Deletes the cached files and then the folder right away. A failed delete is ignored.
     */
    public static void deleteSplashADImageFolder(){
        // Only entries directly inside the folder are deleted, and File.delete removes a directory
        // only when it is empty, so a leftover subfolder keeps the folder in place.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(getSplashADImageCachePath());
        try {
            File dir = new File(strBuilder.toString());
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            dir.delete();
        } catch (Exception e) {
        }
    }


    /**
     * Deletes every banner file absent from sNewFileList. File.equals compares paths, which match
     * because both lists build them from the same cached folder string. If nothing was written
     * this run, all banner files are deleted.
     */
    public static void deleteBannerOldImgs() {
        List<File> currentDirFileList = getBannerCurrentDirFile();
        for (int i = 0; i < currentDirFileList.size(); i++) {
            File imgFile = currentDirFileList.get(i);
            if(!sNewFileList.contains(imgFile)){
                if(imgFile.delete()) {
                }else{
                }
            }
        }
    }

    /**
     * Streams the file through MD5 in 1 KB chunks and returns 32 uppercase hex characters, or null
     * if the file cannot be opened or read.
     */
    public static String getFileMD5(String filename) {
        InputStream fis;
        byte[] buffer = new byte[1024];
        int numRead;
        String result = null;
        try {
            fis = new FileInputStream(filename);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            while ((numRead = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, numRead);
            }
            fis.close();
            result = toHexString(md5.digest());
        } catch(Exception e){
        }
        return result;
    }

    /**
     * Writes two characters per byte, high nibble first. The byte 0xAB (-85 in Java) gives "A"
     * from (b & 0xf0) >>> 4 and "B" from b & 0xf; masking before the shift keeps the sign bits out
     * of the index.
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0xf]);

        }
        return sb.toString();
    }

    public static boolean writeImgToCacheFileByUrl(String url, Bitmap bitmap) {
        boolean success = false;
        if (bitmap != null) {
            String imgPath = getBannerImagePath(url);
            if (!TextUtils.isEmpty(imgPath)) {
            	FileOutputStream fileOutputStream = null;
                try {
                    File file = new File(imgPath);
                    // The result is ignored; FileOutputStream creates or truncates the file either
                    // way.
                    if(file.createNewFile()) {
                    }
                    fileOutputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    // Recorded only after a successful compress and flush, so deleteBannerOldImgs
                    // keeps this file.
                    sNewFileList.add(file);
                    success = true;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    try {
                        if (fileOutputStream != null) {
                        	fileOutputStream.close();
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

        }
        return success;
    }

    /**
     * Empty when the banner folder is missing, since listFiles then returns null.
     */
    private static List<File> getBannerCurrentDirFile() {
        List<File> fileList = new ArrayList<File>();
        File imgFile = new File(getBannerImageCachePath());
        File[] images = imgFile.listFiles();
        if (images != null) {
            for(File image:images){
                fileList.add(image);
            }
        }

        return fileList;
    }

    /**
     * Reads an asset fully and decodes it with the online-app size limit; a missing asset gives
     * null.
     */
    public static Bitmap getPropertiesIcon(String path){
        Bitmap icon = null;
        ByteArrayOutputStream outStream = getByteArrayOutputStream(path);
        if(outStream != null){
            byte[] data = outStream.toByteArray();
            icon = LYBitmapHelper.getInstance().decodeOnlineAppBitmap(data);
        }

        return icon;

    }

    public static String getContentFromAssetFile(String path){
        String content = null;
        try {
            ByteArrayOutputStream outStream = getByteArrayOutputStream(path);
            if(outStream != null){
                byte[] buff = outStream.toByteArray();
                // Decodes with the platform default charset, which is UTF-8 on Android.
                content = new String(buff, Charset.defaultCharset());
            }
        }catch(Exception e){

        }
        return  content;

    }

    /**
     * Returns null when the asset cannot be opened, since the buffer is created only after open
     * succeeds. A failure part way through reading returns the bytes read so far.
     */
    private static ByteArrayOutputStream getByteArrayOutputStream(String path){
        InputStream inputStream = null;
        ByteArrayOutputStream outStream = null;
        try{
            AssetManager assetManager =  SpaceApp.getInstance().getResources().getAssets();
            inputStream =  assetManager.open(path);
            byte[] buffer = new byte[1024];
            int len = -1;
            outStream = new ByteArrayOutputStream();

            while ((len = inputStream.read(buffer)) != -1){
                outStream.write(buffer, 0, len);
            }
        }catch(Exception e){

        }finally{
            try{
                if(inputStream != null){
                    inputStream.close();
                }
            }catch (Exception e){

            }
        }
        return  outStream;
    }
}
