/*
 * Stand-in for VirtualApp's VActivityManager (com.lody.virtual, not served by a registry). The
 * stand-in engine has no app processes: it starts the launch intent on the host, and reports the
 * opened app to the host as the space's app processes do (status_change onResume), then onPause
 * once a screen of the host comes back to the front; a touch on that app is reported as its process
 * reports it (action_statistic: a tap a click, a drag a move).
 */
package com.lody.virtual.client.ipc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lody.virtual.client.core.VirtualCore;

public final class VActivityManager {
    private static final VActivityManager sManager = new VActivityManager();
    /** The space's app in front, until a host screen resumes. */
    private String mFront;
    private Application mWatched;

    public static VActivityManager get() {
        return sManager;
    }

    /** Returns 0 when the intent was started, -1 when there is nothing to start. */
    public int startActivity(Intent intent, int userId) {
        if (intent == null) {
            return -1;
        }
        VirtualCore.get().getContext().startActivity(intent);
        VirtualCore.get().onAppOpened(intent.getPackage(), userId);
        watchHost();
        mFront = intent.getPackage();
        report("status_change", mFront, "onResume");
        return 0;
    }

    /** A finger on the app outside the host in front (front: its intent); false when that is no app of the space. */
    public boolean touch(Intent front, boolean moved) {
        if (front == null || mFront == null || !mFront.equals(front.getPackage())) {
            return false;
        }
        report("action_statistic", mFront, moved ? "event_move" : "event_click");
        return true;
    }

    private void watchHost() {
        Application host = (Application) VirtualCore.get().getContext().getApplicationContext();
        if (host == mWatched) {
            return;
        }
        mWatched = host;
        host.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (mFront != null) {
                    String left = mFront;
                    mFront = null;
                    report("status_change", left, "onPause");
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void report(String action, String packageName, String status) {
        Context host = VirtualCore.get().getContext();
        Intent intent = new Intent(action).putExtra("status", status).putExtra("package", packageName)
                .putExtra("appName", packageName);
        host.sendBroadcast(intent, host.getPackageName() + ".permission.SAFE_ACCESS");
    }
}
