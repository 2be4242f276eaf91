/*
 * Checks that a download can start and adds download requests to DownloadMgr.
 * checkDownloadConditions tests network, storage, a writable target directory and free space in
 * that order, and shows a toast for the first check that fails. enqueueTask builds the target path
 * from the configured download directory plus the description, attaches one shared result
 * callback, and enqueues the request. When the manager reports that a task already exists, the
 * callback deletes that task by its id. A single instance, created when the class loads, is
 * reached through getInstance.
 */
package org.jz.virtual.download;

import android.text.TextUtils;
import android.widget.Toast;

import com.jzsdk.R;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.lorlenix.download.manager.DownloadRequest;

import java.io.File;

import org.json.JSONObject;
import org.jz.virtual.SpaceApp;
import org.jz.virtual.ly.NetWorkUtils;
import org.jz.virtual.utils.PreferanceUtil;
import org.jz.virtual.utils.support.PlatformUtils;

public class DownloadDialogHelperUtil {

	/**
	 * Shared by every request queued by this class; each result is passed on to showResultToast.
	 */
	private DownloadRequest.ResultCallback resultCallback = new DownloadRequest.ResultCallback() {
		@Override
		public void onResult(boolean isExist, DownloadInfo info){
			if (info.getStatus() == 16) {
			}
			showResultToast(isExist, info);

		}
	};

	private static DownloadDialogHelperUtil mHelper = new DownloadDialogHelperUtil();
	private DownloadDialogHelperUtil() {		
	}
	public static DownloadDialogHelperUtil getInstance() {
		return mHelper;
	}
	/**
	 * Returns true only when all four checks pass. isEnoughFileMemory is called with 0 required
	 * bytes.
	 */
	public boolean checkDownloadConditions(String downloadPath) {		
		boolean canDownload = false;
		if (!NetWorkUtils.getInstance().isAvailable(SpaceApp.getInstance())) {
			Toast.makeText(SpaceApp.getInstance(), R.string.no_network, Toast.LENGTH_SHORT).show();
		} else if (!PlatformUtils.isStorageAvaliable()) {
			Toast.makeText(SpaceApp.getInstance(), R.string.no_sdcard_exit, Toast.LENGTH_SHORT).show();
		} else if (!checkCurrentDirCanUse(downloadPath)) {
			Toast.makeText(SpaceApp.getInstance(), R.string.current_dir_no_use, Toast.LENGTH_SHORT).show();
		} else if(!PlatformUtils.isEnoughFileMemory(downloadPath, 0L)){
			int msg = getStorageNoEnoughMsg(downloadPath);
			Toast.makeText(SpaceApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
		} else {
			canDownload = true;
		}
		return canDownload;
	}
	
	/**
	 * A null or empty path returns false without touching the file system. Any other path must
	 * exist and be writable.
	 */
	private boolean checkCurrentDirCanUse(String downloadPath) {
		boolean ret = true;
		File path = null;
		if (!TextUtils.isEmpty(downloadPath)) {
			path = new File(downloadPath);
		}
		if (path == null) {
			ret = false;
		} else if (!path.exists() || !path.canWrite()) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Reached only after checkCurrentDirCanUse has passed, so downloadPath is not null here. For
	 * example, "/storage/sdcard0/Download" picks the internal message, "/storage/sdcard1/x" picks
	 * the external one, and any other path picks the generic message.
	 */
	private int getStorageNoEnoughMsg(String downloadPath) {
		
		int msg;
		if (downloadPath.startsWith(DownloadConstants.SDCARD0)) {
			msg = R.string.internal_storage_no_enough_memory_retry;
		} else if (downloadPath.startsWith(DownloadConstants.SDCARD1)) {
			msg = R.string.external_storage_no_enough_memory_retry;
		} else {			
			msg = R.string.storage_no_enough_memory_retry;
		}
		
		return msg;
	}
	
	/**
	 * With directory "/storage/sdcard0/Download" and description "a.apk", the target path is
	 * "/storage/sdcard0/Download/a.apk", and that path is returned. Mobile data is always allowed,
	 * and isImage is stored as the string "true" or "false".
	 */
	public String enqueueTask(String url,String description,boolean isImage){
		String toastFilePath = getDownloadPath();
		if (TextUtils.isEmpty(toastFilePath)) {
			toastFilePath = PreferanceUtil.getDownloadPath() + File.separator + description; 
		} else {
			toastFilePath = toastFilePath + File.separator + description;
		}
		DownloadRequest request = new DownloadRequest(url, description, toastFilePath);
		request.setRequestCallback(resultCallback);
		request.setAllowByMobileNet(true);
		request.putExtra(DownloadConstants.IS_IMAGE, isImage + "");
		DownloadMgr.getInstance().enqueue(request);
		return toastFilePath;
	}

	/**
	 * Builds the same path and request as the three-argument overload, then copies the listed keys
	 * from extrainfo as string extras. extrainfo must not be null. optString returns a default
	 * string instead of throwing when a key is missing.
	 */
	public String enqueueTask(String url, String description, boolean isImage, JSONObject extrainfo){
		String toastFilePath = getDownloadPath();
		if (TextUtils.isEmpty(toastFilePath)) {
			toastFilePath = PreferanceUtil.getDownloadPath() + File.separator + description;
		} else {
			toastFilePath = toastFilePath + File.separator + description;
		}
		DownloadRequest request = new DownloadRequest(url, description, toastFilePath);
		request.setRequestCallback(resultCallback);
		request.setAllowByMobileNet(getIsAllowByMobileNet());
		request.setAllowByMobileNet(true);
		request.putExtra(DownloadConstants.IS_IMAGE, isImage + "");
		request.putExtra("downloadpath", toastFilePath);
		request.putExtra("show_file_dialog", extrainfo.optString("show_file_dialog"));
		request.putExtra("packname",extrainfo.optString("packname"));
		request.putExtra("name",extrainfo.optString("name"));
		request.putExtra("downloadId", extrainfo.optString("downloadId"));
		request.putExtra("iconurl", extrainfo.optString("iconurl"));
		DownloadMgr.getInstance().enqueue(request);
		return toastFilePath;
	}

	/**
	 * True for every network state except WLAN, including NO_NETWORK.
	 */
	private boolean getIsAllowByMobileNet(){
		int netWorkState = NetWorkUtils.getInstance().getNetWorkState(SpaceApp.getInstance());
		return (netWorkState != DownloadConstants.WLAN);
	}
	/**
	 * Uses the saved "download_path" preference when it is set and falls back to PreferanceUtil's
	 * default directory otherwise.
	 */
	public String getDownloadPath(){		
		String downloadDir = PreferanceUtil.getString("download_path");
		if (TextUtils.isEmpty(downloadDir)) {
			downloadDir = PreferanceUtil.getDownloadPath();
		}	
		
		return downloadDir;
	}
	
	/**
	 * delete the task when it already exists
	 * @param isExist
	 * @param info
	 */
	private void showResultToast(boolean isExist, DownloadInfo info) {
		int downloadToast = R.string.dialog_download_toast;
		if (isExist) {
			int taskExists = R.string.toast_task_exists;
			// The existing task is deleted using the id from the info returned by the callback.
			DownloadMgr.getInstance().deleteTask(info.getDownId());
		}
	}
}
