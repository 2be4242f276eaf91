package org.jz.virtual.ly.delegate;

import android.content.Context;

import com.lody.virtual.client.core.VirtualCore;

/**
 * Install and uninstall requests made by apps inside the space.
 */
public class MyAppRequestListener implements VirtualCore.AppRequestListener {
    private final Context mContext;

    public MyAppRequestListener(Context context) {
        mContext = context;
    }
}
