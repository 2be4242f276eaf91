/*
 * Binds one recommended-app row in one of two layouts, chosen by the type the manager passes. Type
 * 0 rows hold only an icon; type 1 rows hold name, intro, size, star rating and a
 * TextRoundCornerProgressBar that doubles as the action button. initHolder must run before
 * bindHolder, since it finds the views bindHolder writes to, and both calls must receive the same
 * type. The button's text, fill and colour come from the app's install state and its attached
 * DownloadInfo, and a click on it is passed back with its AppInfo to the OnClickListener given at
 * creation.
 */
package com.dorratro.reward.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.lorlenix.download.core.DownloadInfo;
import com.lody.virtual.client.core.VirtualCore;
import com.dorratro.reward.BaseApplicationLike;
import com.dorratro.reward.R;
import com.dorratro.reward.adapter.utils.IconUtil;
import com.dorratro.reward.db.AppInfoDBManager;
import com.dorratro.reward.utils.LYImageLoader;
import com.dorratro.reward.utils.StarIconUtil;
import com.dorratro.reward.views.RoundImageView;

import org.jz.virtual.bean.AppInfo;

public class RecommendViewHolder extends BaseViewHolder {

	private static final String TAG = "NewsOnePicViewHolder";
	private OnClickListener mListener;
	public RelativeLayout mRootView;

	public TextView mTitleText;
	public TextView sub;
	public TextView size;
	public RoundImageView mIcon;
	public TextRoundCornerProgressBar mInstall;
	public View mDivider;
	public ImageView star;


	@Override
	public BaseViewHolder initHolder(Context context, View view, int type, OnClickListener listener) {
		mContext = context;
		mView = view;
		mListener = listener;
		// Types other than 0 and 1 look up no views, and bindHolder then binds nothing for them.
		switch (type) {
			case 0:
				initUrlView();
				break;
			case 1:
				initDownloadView();
				break;
		}
		return this;
	}

	private void initDownloadView() {
		mRootView = (RelativeLayout) mView.findViewById(R.id.item_root);
		mTitleText = (TextView) mView.findViewById(R.id.name);
		sub = (TextView) mView.findViewById(R.id.sub);
		size = (TextView) mView.findViewById(R.id.size);
		mIcon = (RoundImageView) mView.findViewById(R.id.icon);
		mInstall = (TextRoundCornerProgressBar) mView.findViewById(R.id.state);
		mDivider = mView.findViewById(R.id.item_divider);
		star = (ImageView) mView.findViewById(R.id.star);
	}
	
	private void initUrlView() {
		mIcon = (RoundImageView) mView.findViewById(R.id.icon);
	}

	@Override
	public void bindHolder(int position, AppInfo bean, int type) {
		switch (type) {
			case 0:
				bindDataUrlType(bean);
				break;
			case 1:
				bindDataDownloadType(position,bean);
				break;
		}
	}
	
	private void bindDataUrlType(final AppInfo info) {
		IconUtil.setBannerIcon(mIcon, info);
		setListener(info);
	}

	private void bindDataDownloadType(int position, final AppInfo info) {
		if(position == 0){
			mDivider.setVisibility(View.GONE);
		}
		mTitleText.setText(info.name);
		sub.setText(info.intro);
		// Shows the open label only when VirtualCore has the package and the local database also
		// has a row for it; a package known to only one of the two still goes through
		// setProgressBar.
		if(VirtualCore.get().isAppInstalled(info.packageName)&& AppInfoDBManager.getInstance().selectByPackName(info.packageName).size() >0 ){
			Log.v(TAG,"已安装，直接打开");
			mInstall.setProgress(0);
			mInstall.setTextProgressColor(BaseApplicationLike.getInstance().getApplicationContext()
					.getResources().getColor(R.color.install_color));
			mInstall.setProgressText(mContext.getString(R.string.open));
		}else{
			setProgressBar(info);
		}

		if(info.fileSizeM.equals("null")){
			size.setText((int) (Math.random() * 100) + "M");
		}else {
			size.setText(info.fileSizeM+"M");
		}
		setListener(info);
		IconUtil.setListItemIcon(mIcon, info);
		String starUrl = StarIconUtil.getInstance().getSlopeStarUrl(info.grade);
		LYImageLoader.getInstance(mContext).displayCornerImage(starUrl, star);
	}

	/**
	 * A holder built for type 0 never looks up mInstall, so URL rows get no click handler; a new
	 * listener capturing the current info is set on every bind, so recycled rows report the right
	 * item.
	 */
	private void setListener(final AppInfo info) {
		if (mInstall != null) {
			mInstall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener != null) {
						mListener.onClick(v,info);
					}
				}
			});
		}
	}

	private void setProgressBar(AppInfo data) {
		DownloadInfo info = data.downloadInfo;
		Resources resources = BaseApplicationLike.getInstance().getApplicationContext().getResources();
		// No download attached: the text comes from data.state alone, with the fill at 0.
		if (info == null) {
			mInstall.setProgress(0);
			// 1: installing, 5: install error
			if(data.state == 1){
				mInstall.setProgressText(mContext.getString(R.string.installing));

			}else if(data.state == 5){
				mInstall.setProgressText(mContext.getString(R.string.install_fail));
			}else {
				mInstall.setProgressText(mContext.getString(R.string.add));
			}
			mInstall.setTextProgressColor(resources.getColor(R.color.install_color));
		} else {
			Log.v(TAG,"setProgressBar data.id = "+data.id +" info.getProgress()="+info.getProgress()+"info.getStatus() = "+info.getStatus());
			// download status: 1 pending, 2 running, 4 paused, 8 successful, 16 failed
			if(info.getStatus() == 4) {
				// Paused shows the fraction already reached; e.g. progress 300 of total 1200 gives
				// (int)(100 * 300 / 1200) = 25.
				double getProgress = data.downloadInfo.getProgress();
				double getTotal = data.downloadInfo.getTotal();
				int progress = (int) (100 * getProgress /getTotal );
				mInstall.setTextProgressColor(resources.getColor(R.color.downloading_color));
				mInstall.setProgress(progress);
				mInstall.setProgressText(mContext.getString(R.string.pasuse));
			}else if(info.getStatus() == 2) {

				double getProgress = data.downloadInfo.getProgress();
				double getTotal = data.downloadInfo.getTotal();
				// A total of 0 shows 0% instead of being divided by; e.g. 450 of 900 gives 50 and
				// the text "50%".
				int progress = getTotal > 0 ? (int) (100 * getProgress /getTotal ) : 0;
				mInstall.setTextProgressColor(resources.getColor(R.color.downloading_color));
				mInstall.setProgressText(progress + "%");
				mInstall.setProgress(progress);
			} else if(info.getStatus() == 8) {
				// RecommendAdapter's success handler sets state 1, so a finished download shows
				// installing; state 5, set by a failed install, shows install_fail.
				if(data.state == 1){
					mInstall.setProgressText(mContext.getString(R.string.installing));

				}else if(data.state == 5){
					mInstall.setProgressText(mContext.getString(R.string.install_fail));
				}
				mInstall.setProgress(0);
				mInstall.setTextProgressColor(resources.getColor(R.color.install_color));
			} else if (info.getStatus() == 1){
				mInstall.setProgressText(mContext.getString(R.string.waiting));
				mInstall.setTextProgressColor(resources.getColor(R.color.install_color));
				mInstall.setProgress(0);
			}else if(info.getStatus() == 16) {
				mInstall.setProgress(0);
				mInstall.setTextProgressColor(resources.getColor(R.color.download_fail));
				mInstall.setProgressText(mContext.getString(R.string.download_fail));
			}
		}
	}

}
