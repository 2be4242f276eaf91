/*
 * Lazily created singleton that keeps the first Context passed to it; each of its volume queries
 * returns null.
 */
package org.jz.virtual.download;

import android.content.Context;

public class StorageManager {

    private static StorageManager mStorageManager;
    private Context mContext;

    public static StorageManager getInstance(Context cx) {
        if (mStorageManager == null) {
            mStorageManager = new StorageManager(cx);
        }
        return mStorageManager;
    }

    private StorageManager(Context cx) {
        this.mContext = cx;
    }

    public String[] getVolumeList() {
        return null;
    }

    public String getVolumeState(String sVol) {
        return null;
    }

    public String[] getVolumePaths() {
        return null;
    }
}
