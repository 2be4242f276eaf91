package com.lorlenix.download.manager;

import com.lorlenix.download.core.DownloadInfo;

import java.util.HashMap;

/**
 * One file to download: url, file name and the full local path of the target file.
 */
public class DownloadRequest {
	String mUrl;
	String mTitle;
	String mLocalPath;
	boolean mAllowMobileNet;
	ResultCallback mCallback;
	HashMap<String, String> mExtras = new HashMap<String, String>();

	public DownloadRequest(String url, String title, String localPath) {
		mUrl = url;
		mTitle = title;
		mLocalPath = localPath;
	}

	public void setRequestCallback(ResultCallback callback) {
		mCallback = callback;
	}

	public void setAllowByMobileNet(boolean allow) {
		mAllowMobileNet = allow;
	}

	public void putExtra(String key, String value) {
		mExtras.put(key, value);
	}

	public interface ResultCallback {
		/**
		 * @param isExist true when a task for the same url and path already existed; info is then
		 *                that task, else the new one
		 */
		void onResult(boolean isExist, DownloadInfo info);
	}
}
