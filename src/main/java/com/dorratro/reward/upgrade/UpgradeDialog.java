/*
 * Builds the upgrade dialog on LYBaseDialog, with a checking panel, a completed panel and one
 * positive button. initView attaches whatever mClickListener holds at that moment, so
 * initClickListener has to run first or the button gets no listener. The setters reach views that
 * initView looks up, so they work only after it. A click calls the stored positive listener if
 * there is one, then dismisses the dialog. changeTheme recolours the backgrounds, button, dividers
 * and text from resources.
 */
package com.dorratro.reward.upgrade;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratro.reward.R;
import com.dorratro.reward.dialog.LYBaseDialog;
import com.dorratro.reward.dialog.LYDialogListener;

public class UpgradeDialog extends LYBaseDialog {

	private View mTopViewDivider;
	private View mCenterView;
	private View mCheckLayout,mCompleteLayout;
	private TextView mTitle,mCheckMessage,mCompleteMessage,mPositive;
	private ImageView mCompleteImage;
	private View mBottomDivider;

	/**
	 * Created in initClickListener and attached to the positive button in initView.
	 */
	private View.OnClickListener mClickListener;

	public UpgradeDialog(Context context){
		super(context);
	}

	@Override
	public void setTitle(int id) {
		mTitle.setText(id);
	}

	/**
	 * mLYPositiveListener is inherited; passing null leaves a button that only dismisses the
	 * dialog.
	 */
	public void setPositiveButton(int id,LYDialogListener listener){
		mPositive.setText(id);
		mLYPositiveListener = listener;
	}

	@Override
	public void initClickListener(){
		mClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mLYPositiveListener!=null) {
					mLYPositiveListener.onClick(v);
				}
				// Dismissal follows on every click, whether or not a listener was set.
				mDialog.dismiss();
			}
		};
	}

	@Override
	public void initView() {
		mTopViewDivider = mContentView.findViewById(R.id.dialog_title_divider);
		mCenterView = mContentView.findViewById(R.id.dialog_center_layout_progress);
		mTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
		mCheckLayout = mContentView.findViewById(R.id.check_layout);
		mCompleteLayout = mContentView.findViewById(R.id.complete_layout);
		mCheckMessage = (TextView) mContentView.findViewById(R.id.check_message_confirm_text);
		mCompleteMessage = (TextView) mContentView.findViewById(R.id.complete_message_confirm_text);
		mCompleteImage = (ImageView) mContentView.findViewById(R.id.complete_message_confirm_image);
		mPositive = (TextView) mContentView.findViewById(R.id.positive);
		mBottomDivider = mContentView.findViewById(R.id.dialog_bottom_divider);

		mPositive.setOnClickListener(mClickListener);
	}

	public void setCheckState() {
		mCheckLayout.setVisibility(View.VISIBLE);
		mCompleteLayout.setVisibility(View.GONE);
	}

	/**
	 * The completed panel also relabels the button and clears its listener, so any earlier
	 * callback stops running and the button just closes the dialog.
	 */
	public void setCompeleteState() {
		mCheckLayout.setVisibility(View.GONE);
		mCompleteLayout.setVisibility(View.VISIBLE);
		setPositiveButton(R.string.dialog_confirm, null);
	}

	@Override
	public int inflate() {
		return R.layout.dialog_updrade;
	}

	@Override
	public void changeTheme() {
		// The base theme is applied first, and the helpers below then set the specific views.
		super.changeTheme();
		changeBgTheme();
		changeBtnTheme();
		changeDividerTheme();
		changeTextTheme();
	}

	private void changeBgTheme() {
		int titleBg = R.color.dialog_title_bgcolor;
		int centerBg = R.color.white;
		mTitle.setBackgroundResource(titleBg);
		mCenterView.setBackgroundResource(centerBg);
	}

	private void changeBtnTheme() {
		int btnSelector = R.drawable.dialog_btn_bg_selector;
		mPositive.setBackgroundResource(btnSelector);
	}

	private void changeDividerTheme() {
		int linePic = R.color.dialog_divider;
		mTopViewDivider.setBackgroundResource(linePic);
		mBottomDivider.setBackgroundResource(linePic);
	}

	private void changeTextTheme() {
		// Title and both messages share the content text colour, while the button uses the
		// pressed-text colour.
		int titleTextColor = getResColorById(R.color.content_textcolor);
		int contentTextColor = getResColorById(R.color.content_textcolor);
		int positiveTextColor = getResColorById(R.color.text_press);
		mTitle.setTextColor(titleTextColor);
		mCheckMessage.setTextColor(contentTextColor);
		mCompleteMessage.setTextColor(contentTextColor);
		mPositive.setTextColor(positiveTextColor);
	}

	/**
	 * Turns a colour resource id into a colour value through the dialog's context resources.
	 */
	private int getResColorById(int resourseId){
		return mContext.getResources().getColor(resourseId);
	}
}
