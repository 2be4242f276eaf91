/*
 * Stand-in for ShareSDK's Platform (sign-in and share SDK, not served by a registry): a plain
 * sign-in stand-in. No platform client is installed, so every request is reported to the listener
 * as an error on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Asks the platform client for the user's account; with no client this fails. */
    public void showUser(String account) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR,
                            new IllegalStateException(getName() + " client is not installed"));
                }
            }
        });
    }
}
