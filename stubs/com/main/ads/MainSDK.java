/*
 * Stand-in for the com.main.ads ad SDK (not served by a registry): a plain stand-in with no ad
 * network behind it. Its ad views show no ad and report the failure through their callbacks.
 */
package com.main.ads;

import android.app.Application;

public class MainSDK {
    private static Application sApplication;

    /** Returns whether an ad network is ready: never, as there is none. */
    public static boolean init(Application application) {
        sApplication = application;
        return false;
    }

    public static void destroy() {
        sApplication = null;
    }
}
