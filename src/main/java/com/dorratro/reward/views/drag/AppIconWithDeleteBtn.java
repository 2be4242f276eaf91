/*
 * Grid cell view that inflates an icon layout into itself and offers setters for the icon image, a
 * delete button and a round download progress bar. Every constructor runs init, which inflates the
 * layout and looks up the child views, so all setters rely on init having finished. The delete
 * button and the progress bar are switched between VISIBLE and GONE, so a hidden one takes no
 * layout space.
 */
package com.dorratro.reward.views.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorratro.reward.R;
import com.dorratro.reward.utils.LYImageLoader;
import com.dorratro.reward.views.RoundProgressBar;

import org.jz.virtual.bean.AppInfo;

public class AppIconWithDeleteBtn extends RelativeLayout {

	private ImageView mItemIcon;
	private ImageView mDeleteBtn;
	private View mView;
	private RoundProgressBar mDownloadProgressBar;
	private ImageView mRating;
	private ImageView mState;
	private FrameLayout mSelectFrameLayout;

	public AppIconWithDeleteBtn(Context context) {
		super(context);
		init(context);
	}

	public AppIconWithDeleteBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AppIconWithDeleteBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Inflating with this as the root attaches the layout directly to this RelativeLayout, so
	 * findViewById searches the new children.
	 */
	private void init(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.online_app_page_grid_item_icon, this);
		mItemIcon = (ImageView) mView.findViewById(R.id.online_app_gridview_item_icon);
		mDeleteBtn = (ImageView) mView.findViewById(R.id.online_app_gridview_item_delete);
		mDownloadProgressBar = (RoundProgressBar) mView.findViewById(R.id.progress);
		mRating = (ImageView) mView.findViewById(R.id.grade);
		mState = (ImageView) mView.findViewById(R.id.state_icon);
		mSelectFrameLayout = (FrameLayout) mView.findViewById(R.id.online_app_gridview_item_selecter);
		setPressListener();
	}

	public void setIconImageBitmap(Bitmap bitmap) {
		mItemIcon.setImageBitmap(bitmap);
	}

	public void setIcon(int res) {
		mItemIcon.setImageResource(res);
	}

	/**
	 * Hands loading to the shared LYImageLoader instance, passing the AppInfo along with the
	 * target icon view.
	 */
	public void setIconByUrl(String url , AppInfo item) {
		LYImageLoader.getInstance(getContext()).displayIconImage(url, mItemIcon , item);
	}

	public void setDeleteBtnListener(View.OnClickListener listener) {
		mDeleteBtn.setOnClickListener(listener);
	}

	/**
	 * Turns off long-click on the progress bar; init calls it once.
	 */
	public void setPressListener() {
		mDownloadProgressBar.setLongClickable(false);
	}

	/**
	 * The tag stays on the delete button, so a listener set through setDeleteBtnListener can read
	 * it from the clicked view.
	 */
	public void setDelteIconTag(final Object tag) {
		mDeleteBtn.setTag(tag);
	}

	public void showDeleteBtn() {
		mDeleteBtn.setVisibility(View.VISIBLE);
	}

	public void hideDeleteBtn() {
		mDeleteBtn.setVisibility(View.GONE);
	}

	/**
	 * ImageView.setAlpha(int) takes 0 to 255, so 128 draws the icon about half transparent.
	 */
	public void setImageAlaph(int alaph) {
		mItemIcon.setAlpha(alaph);
	}

	public void setProgress(int progress) {
		mDownloadProgressBar.setProgress(progress);
	}

	public void showProgressBar() {
		mDownloadProgressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgressBar() {
		mDownloadProgressBar.setVisibility(View.GONE);
	}
}
