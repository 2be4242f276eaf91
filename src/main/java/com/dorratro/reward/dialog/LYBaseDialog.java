/*
 * Base for the app's dialogs: the constructor stores the context, then calls the subclass hooks
 * initClickListener, initContentView (which inflates the layout id returned by inflate()) and
 * initView, or initView(url) for the url constructor. These run before the subclass constructor
 * body and field initializers, so subclass fields set in these hooks must not get initializers,
 * which would overwrite them. createDialog then sets the content view, stores this in mDialog for
 * the click handlers and registers the saved show, dismiss and cancel listeners. show() places and
 * sizes the window and applies changeTheme.
 */
package com.dorratro.reward.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dorratro.reward.R;

public abstract class LYBaseDialog extends Dialog implements INightModeView{
    protected Context mContext;

    protected View mContentView;

    protected OnShowListener mLYOnShowListener;

    protected OnDismissListener mLYOnDismissListener;

    protected OnCancelListener mLYOnCancelListener;

    /**
     * Null until createDialog runs; subclass click handlers call mDialog.dismiss(), so
     * createDialog must come before any button can be pressed.
     */
    protected LYBaseDialog mDialog;

    protected LYDialogListener mLYNegativeListener, mLYPositiveListener, mLYNeutralListener;

    public LYBaseDialog(Context context) {
        this(context, R.style.lyDialog);
    }

    public LYBaseDialog(Context context, String url) {
        super(context, R.style.lyDialog);
        init(context, url);
    }

    public LYBaseDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        initClickListener();
        initContentView();
        initView();
    }

    private void init(Context context, String url) {
        mContext = context;
        initClickListener();
        initContentView();
        initView(url);
    }

    public void initContentView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = layoutInflater.inflate(inflate(), null);
    }

    public abstract int inflate();

    public abstract void initClickListener();

    public abstract void initView();

    public void initView(String url) {
    }

    /**
     * Listeners passed to the overridden setters after this call are stored but never reach
     * Dialog, so set them before calling it.
     */
    public LYBaseDialog createDialog() {
        setContentView(mContentView);

        mDialog = this;

        // the overridden setters only store the listeners, so register them with Dialog itself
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
        // Runs on every show, so a subclass's placement, size and theme are reapplied each time
        // the dialog appears.
        super.show();
        setGravityBottom();
        setFullScreen();
        changeTheme();
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        mLYOnShowListener = listener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        mLYOnDismissListener = listener;
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        mLYOnCancelListener = listener;
    }

    /**
     * 设置Dialog显示的位置
     *
     */

    public void setGravityBottom() {
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setFullScreen(){
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // Width is the display width in pixels minus 144 px, e.g. 1080 becomes 936; the height
        // keeps its current value.
        p.width = (int) (d.getWidth() - 144);
        getWindow().setAttributes(p);     //设置生效
    }

    @Override
    public void changeTheme(){

    }

    public boolean isNightModeOn(){
        // Always false here, so every isNightModeOn branch in the dialog subclasses keeps the day
        // resources.
        return false;
    }

    /**
     * 设置EditText的光标至尾部
     * @param fileNmeEdit
     */
    public void setCursorEnd(EditText fileNmeEdit){
        Editable etext = fileNmeEdit.getText();
        Selection.setSelection(etext, etext.length());
    }
}
