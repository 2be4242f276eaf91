/*
 * Base for dialogs whose content comes from a layout the subclass names. Construction runs
 * initClickListener, then inflates the layout into mContentView, then runs initView, so subclasses
 * can attach listeners built in the first step to views found in the last. Callers then configure
 * the dialog and call createDialog, which attaches the content and the stored listeners. Then they
 * call show, which centres the window, sets its width and applies the theme.
 */
package com.lorlenix.newssdk.dialog;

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

import com.lorlenix.newssdk.R;
import com.lorlenix.newssdk.fragment.imp.INightModeView;

/**
 * @ClassName: LYBaseDialog
 * @Description: BaseDialog基类，所有对话框都需要继承
 */
public abstract class LYBaseDialog extends Dialog implements INightModeView{
	protected Context mContext;
	protected LYBaseDialog mDialog;
	protected View mContentView;
	protected OnShowListener mLYOnShowListener;
	protected OnDismissListener mLYOnDismissListener;
	protected OnCancelListener mLYOnCancelListener;

	/** 左侧按钮监听 */
	protected LYDialogListener mLYNegativeListener;
	/** 右侧按钮监听 */
	protected LYDialogListener mLYPositiveListener;
	/** 中间按钮监听 */
	protected LYDialogListener mLYNeutralListener;

	public LYBaseDialog(Context context) {
		this(context, R.style.lyDialog);
	}

	public LYBaseDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	/**
	 * The order matters: click listeners exist before initView attaches them, and the content view
	 * exists before initView looks up its children. These steps run inside the superclass
	 * constructor, so a subclass field initializer would overwrite what they set.
	 */
	private void init(Context context) {
		mContext = context;
		initClickListener();
		initContentView();
		initView();
	}

	/**
	 * @Title: 子类通过layoutId来加入布局
	 */
	public void initContentView() {
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = inflater.inflate(inflate(), null);
	}

	/**
	 * @Title: createDialog
	 * @Description: 设置内容视图和监听事件
	 */
	public LYBaseDialog createDialog() {
		// mDialog is only assigned here, and TextViewDialog's button handler dismisses through it,
		// so this must run before a button can be clicked. The setters below only store listeners
		// and this is where they reach the platform dialog, so setting one later has no effect
		// unless createDialog runs again.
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

	public abstract void initClickListener();

	public abstract void initView();

	/**
	 * @Title: inflate
	 * @Description 返回layoutId
	 */
	public abstract int inflate();

	@Override
	public void show() {
		super.show();
		setGravityBottom();
		setFullScreen();
		changeTheme();
	}
	
	/**
	 * Overrides Dialog's setter to store the listener only; createDialog passes it on.
	 */
	public void setOnShowListener(OnShowListener lyOnShowListener) {
		mLYOnShowListener = lyOnShowListener;
	}

	public void setOnDismissListener(OnDismissListener lyOnDismissListener) {
		mLYOnDismissListener = lyOnDismissListener;
	}

	public void setOnCancelListener(OnCancelListener lyOnCancelListener) {
		mLYOnCancelListener = lyOnCancelListener;
	}

	public void setGravityBottom() { 
		getWindow().setGravity(Gravity.CENTER); 
	}

	/**
	 * @Title: setFullScreen
	 * @Description: 设置全屏
	 * @return void
	 */
	private void setFullScreen() {
		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Width is the display width in pixels minus 100, so 1080 becomes 980; height keeps the
		// window's existing value.
		lp.width = display.getWidth() - 100;
		getWindow().setAttributes(lp);
	}

	public void setCursorEnd(EditText fileNmeEdit) {
		Editable text = fileNmeEdit.getText();
		Selection.setSelection(text, text.length());
	}

	@Override
	public void changeTheme(){
	};

	public boolean isNightModeOn() {
		return false;
	}
}
