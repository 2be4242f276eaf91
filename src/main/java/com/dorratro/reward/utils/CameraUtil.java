package com.dorratro.reward.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 头像: pick from the gallery (result 201) or take a photo into the external cache as output.png
 * (result 202), then crop it (301) into {@link #mCutUri}.
 */
public class CameraUtil {
    /**
     * Where the last crop intent writes its image.
     */
    public static Uri mCutUri;

    public static void openPhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 201);
    }

    public static void openPic(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = getUri(activity, new File(activity.getExternalCacheDir(), "output.png"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 202);
    }

    public static Intent CutForPhoto(Activity activity, Uri uri) {
        return cut(activity, uri);
    }

    public static Intent CutForCamera(Activity activity, String dir, String fileName) {
        return cut(activity, getUri(activity, new File(dir, fileName)));
    }

    private static Intent cut(Activity activity, Uri input) {
        mCutUri = getUri(activity, new File(activity.getExternalCacheDir(), "cut.png"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCutUri);
        // The clip carries the write grant of the output to the crop app.
        intent.setClipData(ClipData.newRawUri(null, mCutUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
