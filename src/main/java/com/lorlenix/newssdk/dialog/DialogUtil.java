/*
 * Builds and shows a two-button confirmation dialog with fixed title and message strings, and
 * hands the caller's listener to the confirm button.
 */
package com.lorlenix.newssdk.dialog;

import android.content.Context;

import com.lorlenix.newssdk.R;

public class DialogUtil {
    private static TextViewDialog sDownloadAdNativeDialog;

    public static void showDownloadAdNativeDialog(Context context, LYDialogListener lyDialogListener) {
        // Each call builds a new dialog and replaces the static reference. Cancel has no listener
        // but still closes the dialog through TextViewDialog's click handler.
        sDownloadAdNativeDialog = new TextViewDialog(context);
        sDownloadAdNativeDialog.setTitle(R.string.download_ad_native_title);
        sDownloadAdNativeDialog.setMessage(R.string.download_ad_native_dialog_msg);
        sDownloadAdNativeDialog.setNegativeButton(R.string.dialog_cancel, null);
        sDownloadAdNativeDialog.setPositiveButton(R.string.dialog_confirm, lyDialogListener);
        sDownloadAdNativeDialog.createDialog().show();
    }
}
