/*
 * Singleton that registers one observer with DownloadMgr when its instance is built, so download
 * status changes reach it for as long as the class is loaded. On each status change it gathers the
 * tasks with status 8, passes their files to the media scanner, and hands the whole change list to
 * showSucceedToast. That method shows a success toast for each such task only when the app is in
 * the foreground and STATE.DOWNLOAD_TOAST is set. Image paths get an image message; other files
 * get the title plus a translated path.
 */
package org.jz.virtual.download;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.Toast;

import com.jzsdk.R;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.lorlenix.download.manager.IDownloadObserver;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.jz.virtual.STATE;
import org.jz.virtual.SpaceApp;
import org.jz.virtual.utils.FileOpenUtils;
import org.jz.virtual.utils.Log;
import org.jz.virtual.utils.support.PlatformUtils;

public class DownloadFacade {
	
	private static final String TAG = "DownloadFacade";
	private DownloadInfo mInfo;
	/**
	 * Built while the class loads, so the constructor's observer registration happens once.
	 */
	private static DownloadFacade sInstance = new DownloadFacade();
	private Activity mActivity;

	public static DownloadFacade getInstance() {
		return sInstance;
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Instance field initializers run before the constructor body, so mObserver is already set
	 * when it is registered.
	 */
	private IDownloadObserver mObserver = new IDownloadObserver() {

		@Override
		public void onStatusChange(List<DownloadInfo> changedInfos) {
			if (isExitBrowser()) {
				return;
			}
			
			if (isShowOpenFileDialog()) {
				return;
			}			
			
			List<DownloadInfo> completeDownloadList = completeDownloadNow(changedInfos);
			if (completeDownloadList.size() > 0) {
				showOPenFile(completeDownloadList.get(0));
			}
			
			// Every completed file is scanned here, whatever the toast settings are.
			for (DownloadInfo item : completeDownloadList) {
				PlatformUtils.fileToGalleryScan(item.getLocalPath());
				Log.d(TAG, "Media.scanFile:" + item.getLocalPath());
			}

			showSucceedToast(changedInfos);
		}
		
		private boolean isExitBrowser(){
			return false;
		}
		
		private boolean isShowOpenFileDialog() {
			return false;
		}

		// Keeps the input order and returns an empty list when no task has status 8.
		private List<DownloadInfo> completeDownloadNow(List<DownloadInfo> changedInfos) {
			List<DownloadInfo> completeDownloadList = new ArrayList<DownloadInfo>();
			for (DownloadInfo info : changedInfos) {
				if (info.getStatus() == 8) {
					completeDownloadList.add(info);
				}
			}
			return completeDownloadList;
		}
		
		private void showOPenFile(DownloadInfo info) {
		}

		@Override
		public void onProgressChange(List<DownloadInfo> changedInfos) {
			if (isExitBrowser()) {
				return;
			}
		}

		@Override
		public void onDelete(List<DownloadInfo> deletedInfos) {
		}

	};

	private DownloadFacade() {

		DownloadMgr.getInstance().registerObserver(mObserver);
	}

	/**
	 * 应用在前台且开启提示时显示下载成功的提示
	 * 
	 * @param changedInfos
	 */
	private void showSucceedToast(List<DownloadInfo> changedInfos) {
		// Toasts appear only when both checks pass; otherwise the completed tasks were still
		// scanned by the observer.
		boolean isRuning = SpaceApp.isRunningForeground();
		if (isRuning && STATE.DOWNLOAD_TOAST) {
			showDownloadToast(changedInfos);
		}
	}

	/**
	 * 显示下载成功的提示
	 * @param changedInfos
	 */
	private void showDownloadToast(List<DownloadInfo> changedInfos) {
		// For a change list with statuses [2, 8], only the second entry produces a toast.
		for (int i = 0; i < changedInfos.size(); i++) {
			DownloadInfo info = changedInfos.get(i);
			if (8 == info.getStatus()) {
				String filePath = info.getLocalPath();
				String message;
				if (FileOpenUtils.isImageSuffix(filePath)) {
					message = getImageMsg(filePath);
				} else {
					message = getMsg(info);
				}
				PlatformUtils.fileToGalleryScan(filePath);
				Toast.makeText(SpaceApp.getInstance(), message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 获取提示信息
	 * @param filePath
	 * @return
	 */
	private String getImageMsg(String filePath) {
		Resources resources = SpaceApp.getInstance().getResources();
		return resources.getString(
				R.string.toast_download_image_succeed, filePath);
	}
	
	/**
	 * 获取提示信息
	 * @param info
	 * @return
	 */
	private String getMsg(DownloadInfo info) {
		Resources resources = SpaceApp.getInstance().getResources();
		String localPath = info.getLocalPath();
		// The raw local path goes through Util.translateDownloadPath before it is formatted into
		// the message together with the title.
		localPath = Util.translateDownloadPath(SpaceApp.getInstance() , localPath);
		return resources.getString(R.string.toast_download_succeed,
				info.getTitle(), localPath);
	}

	/**
	 * Decodes percent-escapes as UTF-8 (URLDecoder also turns '+' into a space). If decoding
	 * throws, the input is returned unchanged.
	 */
	private String getUTF8FileName(String filename) {
		try {
			return URLDecoder.decode(filename, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return filename;
		}
	}

}
