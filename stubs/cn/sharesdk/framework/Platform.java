/*
 * Stand-in for ShareSDK's Platform (sign-in and share SDK, not served by a registry): a plain
 * sign-in stand-in. Its platform client signs in the device's one account (made on the first
 * sign-in) and reports it to the listener on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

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

    /** Asks the platform client for the user's account: signs in and hands over id, name and icon. */
    public void showUser(String account) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                db.signIn(getName());
                if (listener != null) {
                    HashMap<String, Object> user = new HashMap<>();
                    user.put("userId", db.getUserId());
                    user.put("userName", db.getUserName());
                    user.put("userIcon", db.getUserIcon());
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
                }
            }
        });
    }
}
