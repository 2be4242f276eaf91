/*
 * Downloads a file with a GET and writes the raw body bytes to the path given at construction,
 * reporting the outcome to an optional DownloadImageListener. parseNetworkResponse runs on
 * Volley's worker thread and always succeeds with the body. deliverResponse then writes the file
 * through mOnByteArrayDownloadComplete on the delivery thread. Either that write's result or a
 * Volley error reaches the listener, as success or failure.
 */
package org.jz.virtual.net.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.jz.virtual.utils.Log;

public class SplashADDownloadImageRequest extends Request<byte[]> {

    /**
     * Shared by all instances and only logs; the per-request listener is notified separately in
     * deliverError.
     */
    private static com.android.volley.Response.ErrorListener mOnDownloadError = new com.android.volley.Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d(TAG, "onErrorResponse : " + error.toString());
        }
    };

    private String mFilePath;
    /**
     * May be null; both deliver methods check it before calling.
     */
    private DownloadImageListener mFileLoadListener;
    private boolean mIsLYAd;

    public SplashADDownloadImageRequest(boolean isLYAd, String url,
                                        String filePath, DownloadImageListener listener) {
        super(Method.GET, url, mOnDownloadError);

        mIsLYAd = isLYAd;
        mFilePath = filePath;
        mFileLoadListener = listener;
    }

    private static final String TAG = "SplashADDownloadRequest";

    /**
     * Notifies the listener before logging the saved path.
     */
    private void deliverSuccess(File file) {
        if (mFileLoadListener != null) {
            mFileLoadListener.onDownloadSuccess(file);
        }
        if (mIsLYAd) {
        }

        Log.d(TAG, "save file: " + (file == null ? "null" : file.toString()));
    }

    private void deliverFailed(String msg) {
        if (mFileLoadListener != null) {
            mFileLoadListener.onDownloadFailed(msg);
        }
        Log.d(TAG, "deliverFailed: " + msg);
    }

    public static interface DownloadImageListener {
        public void onDownloadSuccess(File file);

        public void onDownloadFailed(String msg);
    }

    /**
     * The disk write runs here, on Volley's delivery thread, which is the main thread with a
     * standard RequestQueue.
     */
    @Override
    protected void deliverResponse(byte[] response) {
        mOnByteArrayDownloadComplete.onResponse(response);
    }

    /**
     * super passes the error to the static logging listener; the per-request listener then gets
     * the error text.
     */
    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        deliverFailed(error.toString());
    }

    // Writes the downloaded bytes to mFilePath and reports the result
    private Response.Listener<byte[]> mOnByteArrayDownloadComplete = new Response.Listener<byte[]>() {

        @Override
        public void onResponse(byte[] response) {
            try {
                File file = new File(mFilePath);

                // Copies in 1024-byte chunks. A 2500-byte body, for example, takes reads of 1024,
                // 1024 and 452 bytes before read returns -1.
                InputStream is = new ByteArrayInputStream(response);
                OutputStream output = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[1024];
                    int read;

                    while ((read = is.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }

                    output.flush();
                } finally {
                    // Closing in finally releases the file handle even when a write throws. That
                    // exception then reaches the outer catch and becomes deliverFailed.
                    output.close();
                }

                deliverSuccess(file);
            } catch (Exception e) {
                // Any exception, such as a missing parent directory or a null path, is reported as
                // a failure instead of a success.
                deliverFailed(e.toString());
            }
        }
    };

    /**
     * Passes the body through unchanged, with cache headers parsed by Volley; there is no status
     * or content check here.
     */
    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
    }

}
