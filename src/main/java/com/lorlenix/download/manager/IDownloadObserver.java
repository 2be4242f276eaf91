package com.lorlenix.download.manager;

import com.lorlenix.download.core.DownloadInfo;

import java.util.List;

/**
 * Told on the main thread, always with a non-empty list.
 */
public interface IDownloadObserver {
	/**
	 * the tasks whose status changed
	 */
	void onStatusChange(List<DownloadInfo> list);

	/**
	 * the running tasks, at most once per Setting.setObserverSpaceTime
	 */
	void onProgressChange(List<DownloadInfo> list);

	/**
	 * the deleted tasks
	 */
	void onDelete(List<DownloadInfo> list);
}
