/*
 * Base for dialogs built from a layout resource. The constructor inflates the view returned by
 * inflate() and lets the subclass create its click handler and bind views. The dismiss, cancel and
 * show listeners are only stored until createDialog() sets the content view and hands them to
 * Dialog. Callers therefore set listeners, call createDialog() and then show(), which centers the
 * window and narrows it to the screen width minus 100 pixels. mDialog stays null until
 * createDialog() runs.
 */
package org.jz.fl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import org.jz.fl.R;

public abstract class LYBaseDialog extends Dialog {
    protected Context mContext;
    protected View mContentView;

    protected LYDialogListener mLYPositiveListener;
    protected LYDialogListener mLYNegativeListener;
    protected LYDialogListener mLYNeutralListener;

    protected DialogInterface.OnDismissListener mLYOnDismissListener;
    protected DialogInterface.OnCancelListener mLYOnCancelListener;
    protected DialogInterface.OnShowListener mLYOnShowListener;
    protected LYBaseDialog mDialog;

    public abstract void initClickListener();
    public abstract void initView();
    public abstract int inflate();

    /**
     * Returns false here; subclasses may override it.
     */
    public boolean isNightModeOn() {
        return false;
    }


    public LYBaseDialog(Context context) {
        this(context, R.style.lyDialog);
    }

    public LYBaseDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }
    /**
     * Runs from the constructor, before a subclass's own field initializers, so these callbacks
     * must not rely on initialized subclass fields. initClickListener runs first so the handler
     * exists when initView attaches it, and initContentView must precede initView because views
     * are looked up in mContentView.
     */
    private void init(Context context) {
        mContext = context;
        initClickListener();
        initContentView();
        initView();
    }

    public void initContentView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = inflater.inflate(inflate(), null);
    }

    public LYBaseDialog createDialog() {
        setContentView(mContentView);
        mDialog = this;
        if (mLYOnDismissListener != null) {
            super.setOnDismissListener(mLYOnDismissListener);
        }
        if (mLYOnCancelListener != null) {
            super.setOnCancelListener(mLYOnCancelListener);
        }
        if (mLYOnShowListener != null) {
            super.setOnShowListener(mLYOnShowListener);
        }
        return mDialog;
    }

    @Override
    public void show() {
        super.show();
        // Gravity and width are applied after super.show(), once the window is showing.
        setGravityBottom();
        setFullScreen();
    }

    @Override
    public void setOnShowListener(DialogInterface.OnShowListener mLYOnShowListener) {
        this.mLYOnShowListener = mLYOnShowListener;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener mLYOnDismissListener) {
        this.mLYOnDismissListener = mLYOnDismissListener;
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener mLYOnCancelListener) {
        this.mLYOnCancelListener = mLYOnCancelListener;
    }

    /**
     * Despite its name, this centers the window.
     */
    public void setGravityBottom() {
        getWindow().setGravity(Gravity.CENTER);
    }

    private void setFullScreen() {
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // On a display 1080 pixels wide the dialog becomes 980 pixels wide; the height is left as
        // it is.
        p.width = d.getWidth() - 100;
        getWindow().setAttributes(p);
    }

    // 将光标移动到尾端
    public void setCursorEnd(EditText fileNmeEdit) {
        Editable etext = fileNmeEdit.getText();
        Selection.setSelection(etext, etext.length());
    }
}
