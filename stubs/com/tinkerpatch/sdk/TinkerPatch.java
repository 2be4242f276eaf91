/*
 * Stand-in for the TinkerPatch SDK (hot-patch service, not served by a registry): keeps its settings
 * and asks for patches, but there is no patch server, so it never finds a patch, applies none and
 * never calls the result callback.
 */
package com.tinkerpatch.sdk;

import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.tinkerpatch.sdk.tinker.callback.ResultCallBack;

public class TinkerPatch {
    private static TinkerPatch sInstance;

    private final DefaultApplicationLike applicationLike;
    private boolean rollbackOnScreenOff;
    private boolean restartOnScreenOff;
    private int fetchIntervalHours;
    private ResultCallBack resultCallBack;
    private long lastFetchTime;

    private TinkerPatch(DefaultApplicationLike applicationLike) {
        this.applicationLike = applicationLike;
    }

    public static synchronized TinkerPatch init(DefaultApplicationLike applicationLike) {
        if (sInstance == null) {
            sInstance = new TinkerPatch(applicationLike);
        }
        return sInstance;
    }

    public static synchronized TinkerPatch with() {
        if (sInstance == null) {
            throw new IllegalStateException("TinkerPatch.init has not been called");
        }
        return sInstance;
    }

    public TinkerPatch reflectPatchLibrary() {
        return this;
    }

    public TinkerPatch setPatchRollbackOnScreenOff(boolean rollback) {
        rollbackOnScreenOff = rollback;
        return this;
    }

    public TinkerPatch setPatchRestartOnSrceenOff(boolean restart) {
        restartOnScreenOff = restart;
        return this;
    }

    public TinkerPatch setFetchPatchIntervalByHours(int hours) {
        fetchIntervalHours = hours;
        return this;
    }

    public TinkerPatch setPatchResultCallback(ResultCallBack callBack) {
        resultCallBack = callBack;
        return this;
    }

    /** The version of the loaded patch; null while none is loaded, which is always. */
    public Integer getPatchVersion() {
        return null;
    }

    public TinkerPatch fetchPatchUpdateAndPollWithInterval() {
        if (System.currentTimeMillis() - lastFetchTime >= fetchIntervalHours * 3600000L) {
            fetchPatchUpdate(false);
        }
        return this;
    }

    /** Asks for a patch: with no patch server there is nothing to download or apply. */
    public TinkerPatch fetchPatchUpdate(boolean immediately) {
        lastFetchTime = System.currentTimeMillis();
        return this;
    }
}
