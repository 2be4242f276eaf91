/*
 * Plain Dialog, outside the LYBaseDialog flow, showing a loading layout with a message; the window
 * background is replaced by a transparent color drawable so only the layout draws. setMessage
 * returns this to allow chaining before show.
 */
package com.dorratro.reward.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.dorratro.reward.R;

/**
 * 自定义的loading显示
 */
public class LoadingDialog extends Dialog {
	private TextView loadingText;

	public LoadingDialog(Context context) {
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.loading_dialog);
		loadingText = (TextView) findViewById(R.id.loading_text);
	}

	public LoadingDialog setMessage(String message) {
		loadingText.setText(message);
		return this;
	}
}
