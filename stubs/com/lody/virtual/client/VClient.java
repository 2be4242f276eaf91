/*
 * Stand-in for VirtualApp's VClient (com.lody.virtual, not served by a registry). The stand-in
 * engine runs no app inside this process: there is a current virtual package only while the
 * engine carries out a request of the space's app in front, such as its request to install an APK,
 * which the engine's install hook hands to the host's helper (MethodProxiesHelper) when the host
 * keeps the APK in the space, else to the system installer.
 */
package com.lody.virtual.client;

import android.content.Intent;
import android.net.Uri;

import com.lody.virtual.client.core.VirtualCore;

import java.io.File;

import org.jz.virtual.virtualcode.MethodProxiesHelper;

public final class VClient {
    private static final VClient sClient = new VClient();
    private String mCurrentPackage;

    public static VClient get() {
        return sClient;
    }

    public String getCurrentPackage() {
        return mCurrentPackage;
    }

    /**
     * The app of the space in front (front: its launch intent) opens the installer for an APK
     * (request: the file, then the boolean extras its intent carries). False when front is no app of the space.
     */
    public boolean requestInstall(Intent front, String... request) {
        if (front == null || !VirtualCore.get().isAppInstalled(front.getPackage())) {
            return false;
        }
        File apk = new File(request[0]).getAbsoluteFile();
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk),
                "application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 1; i < request.length; i++) {
            intent.putExtra(request[i], true);
        }
        mCurrentPackage = front.getPackage();
        try {
            if (MethodProxiesHelper.getInstance().isInstallInVA(intent)) {
                MethodProxiesHelper.getInstance().onRequestInstall(NativeEngine.getRedirectedPath(apk.getPath()), intent);
            } else {
                VirtualCore.get().getContext().startActivity(intent);
            }
        } finally {
            mCurrentPackage = null;
        }
        return true;
    }
}
