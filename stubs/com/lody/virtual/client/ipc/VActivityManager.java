/*
 * Stand-in for VirtualApp's VActivityManager (com.lody.virtual, not served by a registry). The
 * stand-in engine has no app processes: it starts the launch intent on the host.
 */
package com.lody.virtual.client.ipc;

import android.content.Intent;

import com.lody.virtual.client.core.VirtualCore;

public final class VActivityManager {
    private static final VActivityManager sManager = new VActivityManager();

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
        return 0;
    }
}
