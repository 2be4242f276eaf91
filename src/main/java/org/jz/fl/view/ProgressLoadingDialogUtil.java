/*
 * Lazily created singleton that builds, shows and returns a centered loading dialog with a line of
 * text, leaving the caller to dismiss it.
 */
package org.jz.fl.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jz.fl.R;

public class ProgressLoadingDialogUtil {
    private static ProgressLoadingDialogUtil dialogUtil;

    private ProgressLoadingDialogUtil() {
    }

    public static  ProgressLoadingDialogUtil getInstance(){
        if(null==dialogUtil){
            dialogUtil = new ProgressLoadingDialogUtil();
        } return dialogUtil;

    }

    /**
     * msg is a string resource id, because setText(int) looks it up. The dialog closes on back
     * press but not on a touch outside it, and its window wraps its content despite the
     * FILL_PARENT content params.
     */
    public Dialog createLoadingDialog(Context context, int msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress_dialog_has_textview, null);
        // Only the view with this id, not the inflated root, becomes the dialog's content.
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.progress_dialog_loading_view);
        TextView tipTextView = (TextView) v.findViewById(R.id.progress_dialog_description);
        tipTextView.setText(msg);
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        Window window = loadingDialog.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        // Shown before returning, so callers get a dialog that is already visible.
        loadingDialog.show();
        return loadingDialog;
    }
}
