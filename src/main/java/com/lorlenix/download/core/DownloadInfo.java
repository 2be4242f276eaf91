package com.lorlenix.download.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * State of one download task. Status: 1 pending, 2 running, 4 paused, 8 successful, 16 failed.
 * Sizes are in bytes.
 */
public class DownloadInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int mDownId;
	private String mUrl;
	private String mTitle;
	private String mLocalPath;
	private boolean mAllowMobileNet;
	private HashMap<String, String> mExtras;
	private int mStatus = 1;
	/**
	 * -1 when there is no reason
	 */
	private int mReason = -1;
	private int mProgress;
	private int mTotal;
	private int mSpeedBPerS;

	public DownloadInfo(int downId, String url, String title, String localPath, boolean allowMobileNet,
			Map<String, String> extras) {
		mDownId = downId;
		mUrl = url;
		mTitle = title;
		mLocalPath = localPath;
		mAllowMobileNet = allowMobileNet;
		mExtras = new HashMap<String, String>(extras);
	}

	/**
	 * Snapshot of another info, handed to observers.
	 */
	public DownloadInfo(DownloadInfo other) {
		this(other.mDownId, other.mUrl, other.mTitle, other.mLocalPath, other.mAllowMobileNet, other.mExtras);
		mStatus = other.mStatus;
		mReason = other.mReason;
		mProgress = other.mProgress;
		mTotal = other.mTotal;
		mSpeedBPerS = other.mSpeedBPerS;
	}

	public int getDownId() {
		return mDownId;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getLocalPath() {
		return mLocalPath;
	}

	public boolean isAllowMobileNet() {
		return mAllowMobileNet;
	}

	/**
	 * null when the request did not put the key
	 */
	public String getStringExtra(String key) {
		return mExtras.get(key);
	}

	public int getStatus() {
		return mStatus;
	}

	public int getReason() {
		return mReason;
	}

	public void setStatus(int status, int reason) {
		mStatus = status;
		mReason = reason;
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		mProgress = progress;
	}

	/**
	 * 0 or less when the size is unknown
	 */
	public int getTotal() {
		return mTotal;
	}

	public void setTotal(int total) {
		mTotal = total;
	}

	public int getSpeedBPerS() {
		return mSpeedBPerS;
	}

	public void setSpeedBPerS(int speed) {
		mSpeedBPerS = speed;
	}
}
