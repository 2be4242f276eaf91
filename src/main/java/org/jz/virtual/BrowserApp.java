/*
 * Lighter SpaceApp entry that only stores the application and starts the virtual engine.
 */
package org.jz.virtual;

import android.app.Application;

public class BrowserApp extends SpaceApp {

    public static void init(Application app) {
        mApplication = app;
        initVirtualCore();
    }
}
