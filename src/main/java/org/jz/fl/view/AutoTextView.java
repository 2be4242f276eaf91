/*
 * TextView that reports each click to its listener with the Integer held in its tag (0 unless
 * changed) and its current text; setonTextViewClickListener stores the listener and makes the view
 * its own click handler.
 */
package org.jz.fl.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class AutoTextView extends TextView implements View.OnClickListener {

	private onTextViewClickListener mClickListener;
	
	public AutoTextView(Context context) {
		super(context);
		if (getTag() == null) {
			setTag(Integer.valueOf(0));
		}
	}

	public void setonTextViewClickListener(onTextViewClickListener listener) {
		mClickListener = listener;
		setOnClickListener(this);
	}

	public interface onTextViewClickListener {
		public void onTextViewClick(int position, String text);
	}

	@Override
	public void onClick(View v) {
		mClickListener.onTextViewClick((Integer) v.getTag(), ((TextView) v)
				.getText().toString());
	}
}
