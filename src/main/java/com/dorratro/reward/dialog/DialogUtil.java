package com.dorratro.reward.dialog;

import android.app.Activity;
import android.content.Context;

import com.dorratro.reward.R;

/**
 * Builds and shows the app's dialogs. Each listener gets the dialog's positive action; the
 * negative button only closes the dialog.
 */
public class DialogUtil {

    public static void showScreenAdDialog(Context context, LYDialogListener listener, String imageUrl) {
        ScreenAdDialog dialog = new ScreenAdDialog(context, imageUrl);
        dialog.setPositiveButton(listener);
        dialog.createDialog().show();
    }

    public static void showNicknameDialog(Activity activity, LYDialogListener listener, String nickname) {
        EditTextDialog dialog = new EditTextDialog(activity);
        dialog.setTitle(R.string.ucenter_nickname_title);
        dialog.setEdittextContent(nickname);
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.dialog_confirm, listener);
        dialog.createDialog().show();
        dialog.showKeyboard();
    }

    public static void showAgeDialog(Activity activity, LYDialogListener listener, String age) {
        EditTextDialog dialog = new EditTextDialog(activity);
        dialog.setTitle(R.string.ucenter_age_title);
        dialog.setAgeMode();
        dialog.setEdittextContent(age);
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.dialog_confirm, listener);
        dialog.createDialog().show();
        dialog.showKeyboard();
    }

    public static void showDeleteDialog(Context context, LYDialogListener listener) {
        TextViewDialog dialog = new TextViewDialog(context);
        dialog.setTitle(R.string.delete_app_title);
        dialog.setMessage(R.string.delete_app_message);
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.delete, listener);
        dialog.createDialog().show();
    }

    public static void showUpgradeDialog(Context context, LYDialogListener listener, String updateInfo) {
        TextViewDialog dialog = new TextViewDialog(context);
        dialog.setTitle(R.string.upgrade_dialog_title);
        dialog.setMessage(updateInfo);
        dialog.setMessageAlignLeft();
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.upgrade_now, listener);
        dialog.createDialog().show();
    }

    public static void showCashPromptDialog(Context context, LYDialogListener negativeListener,
                                            LYDialogListener positiveListener, String text) {
        WithdrawCashDialog dialog = new WithdrawCashDialog(context);
        dialog.setTitle(R.string.cash);
        dialog.setAccount(text);
        dialog.setNegativeButton(negativeListener);
        dialog.setPositiveButton(positiveListener);
        dialog.createDialog().show();
    }
}
