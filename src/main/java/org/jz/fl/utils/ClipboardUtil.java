package org.jz.fl.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts plain text on the system clipboard.
 */
public class ClipboardUtil {
    private static ClipboardUtil sInstance;

    public static ClipboardUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ClipboardUtil();
        }
        return sInstance;
    }

    public void copy(Context context, String text, CharSequence label) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
