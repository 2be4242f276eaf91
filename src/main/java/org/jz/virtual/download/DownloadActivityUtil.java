/*
 * Reads the download manager's uncompleted tasks and sorts them by numeric status and reason
 * codes, builds the status text shown next to a task, and on app quit pauses active tasks and then
 * clears the app's notifications. One instance, created when the class loads, is shared through
 * getInstance, and text resources come from the SpaceApp singleton. Each list builder asks
 * DownloadMgr for a fresh uncompleted list and filters it with a private predicate that also logs
 * the codes it tested.
 */
package org.jz.virtual.download;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;

import com.jzsdk.R;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.utils.Log;

public class DownloadActivityUtil {

	/**
	 * Prepended to every result of getSpeedText, so a status with no matching case still yields
	 * this separator alone.
	 */
	public static final String SEPARATOR = " | ";
	/**
	 * Created once when the class loads; the private constructor keeps other code from making a
	 * second instance.
	 */
	private static DownloadActivityUtil mHelper = new DownloadActivityUtil();
	private static final String TAG = "GNDOWNLOAD";
	
	private DownloadActivityUtil() {
		
	}
	
	public static DownloadActivityUtil getInstance() {
		return mHelper;
	}
	
	/**
	 * True for a total of zero or below, so callers can tell that the size cannot be used for
	 * progress math.
	 */
	public boolean isTotalInvalid(DownloadInfo item) {
		return item.getTotal() <= 0;
	}

	public Resources getResources() {
		return SpaceApp.getInstance().getResources();
	}
	
	/**
	 * Picks a string by status code and, for some statuses, by reason code. Status 1 with reason 2
	 * shows the pause text rather than the wait text, so a task waiting on the network reads as
	 * paused. Status 16 with reason 1005 shows the storage message; any other reason shows the
	 * generic failure text.
	 */
	public String getSpeedText(DownloadInfo item) {
		Resources res = DownloadActivityUtil.getInstance().getResources();
		String result = "";
		switch(item.getStatus()) {
		case 8:
			result = res.getString(R.string.download_notifi_successful);
			break;
		case 2:
			String testSpeed = DownloadUtils.formatSize(
					item.getSpeedBPerS());
			result = res.getString(R.string.download_speed, testSpeed);
			break;
		case 4:
			result = res.getString(R.string.download_status_pause);
			break;
		case 1:
			if (reasonisPendingNetwork(item)) {
				result = res.getString(R.string.download_status_pause);
			} else {
				result = res.getString(R.string.download_status_wait);
			}
			break;
		case 16:
			if (1005 ==item.getReason()) {
				result = res.getString(R.string.storage_no_enough_memory);
			} else {
				result = res.getString(R.string.download_status_fail);
			}
			break;
		default:
			break;
		}
		return SEPARATOR + result;
	}

	public Map<String, Integer> getNotifiImagesMap() {

		Map<String, Integer> map = new HashMap<String, Integer>();
		
		return map;
	}

	public Map<String, Integer> getViewHolderImagesMap() {

		Map<String, Integer> map = new HashMap<String, Integer>();
		
		return map;
	}
	public int getImage(DownloadInfo item, Map<String, Integer> map){

		int resId = 0;
		return resId;
	}
	
	/**
	 * Reason code 2 on its own marks a task as waiting on the network; getSpeedText and
	 * pendingNetwork both rely on this test.
	 */
	public boolean reasonisPendingNetwork(DownloadInfo item) {
		return 2 == item.getReason();
	}
	
	/**
	 * Returns a new list on each call, empty when no uncompleted task matches pauseNetwork.
	 */
	public List<DownloadInfo> pauseNetworkList() {
		List<DownloadInfo> downloadList = DownloadMgr.getInstance().getUncompletedList();
		List<DownloadInfo> pauseNetworkList = new ArrayList<DownloadInfo>();
		for (DownloadInfo item : downloadList) {
			if (pauseNetwork(item)) {
				pauseNetworkList.add(item);
			}
		}
		return pauseNetworkList;
	}
	
	public List<DownloadInfo> pendingNetworkList() {
		List<DownloadInfo> downloadList = DownloadMgr.getInstance().getUncompletedList();
		List<DownloadInfo> pendingNetworkList = new ArrayList<DownloadInfo>();
		for (DownloadInfo item : downloadList) {
			if (pendingNetwork(item)) {
				pendingNetworkList.add(item);
			}
		}
		return pendingNetworkList;
	}
	
	public List<DownloadInfo> pendingOrRunningList() {
		List<DownloadInfo> downloadList = DownloadMgr.getInstance().getUncompletedList();
		List<DownloadInfo> pendingOrRunningList = new ArrayList<DownloadInfo>();
		for (DownloadInfo item : downloadList) {
			if (pendingOrRunning(item)) {
				pendingOrRunningList.add(item);
			}
		}
		return pendingOrRunningList;
	}
	
	/**
	 * Both checks must hold. A task with status 4 but reason PAUSE_USER (20001) is left out, so
	 * only network pauses are collected.
	 */
	private boolean pauseNetwork(DownloadInfo item) {
		boolean PauseNK = 4 == item.getStatus();
		boolean PauseNR = DownloadConstants.PAUSE_NETWORK == item.getReason();
		Log.d(TAG, "PauseNK:" + PauseNK + "|" + PauseNR);
		return PauseNK && PauseNR;
	}
	
	/**
	 * Two separate cases match: status 1 with reason 2, or status 2 on a task that may not use
	 * mobile data, whatever its reason. For example, a running task with isAllowMobileNet false is
	 * included even though it is still running.
	 */
	private boolean pendingNetwork(DownloadInfo item) {
		boolean PendingNK = 1 == item.getStatus();
		boolean PendingNR = reasonisPendingNetwork(item);
		boolean RunningNK = 2 == item.getStatus();
		boolean isAllowByMobileNet = item.isAllowMobileNet();
		Log.d(TAG, "PendingNK:(" + PendingNK + "|" + PendingNR + ")|" + RunningNK + "|isAllowByMobileNet:" +
		isAllowByMobileNet + "|status:" + item.getStatus() + "|reason:" + item.getReason());
		return (PendingNK && PendingNR) || (RunningNK && !isAllowByMobileNet);
	}
	
	/**
	 * Matches status 1 or 2 and ignores the reason code. toPause uses this test to find the tasks
	 * to stop on quit.
	 */
	private boolean pendingOrRunning(DownloadInfo item) {
		boolean PendingNK = 1 == item.getStatus();
		boolean RunningNK = 2 == item.getStatus();
		Log.d(TAG, "POR:" + PendingNK + "|" + RunningNK);
		return PendingNK || RunningNK;
	}

	/**
	 * APP退出时的数据收尾工作，暂停所有正在下载，取消所有通知栏
	 */
	public void handlerDownloadListWhenQuit() {
		// Tasks are paused before the notifications are cleared.
		toPause();
		cancelAllNotifi();
	}

	private void toPause() {
		List<DownloadInfo> list = DownloadActivityUtil.getInstance()
				.pendingOrRunningList();
		for (DownloadInfo info : list) {
			// Each task is paused with reason PAUSE_USER, which differs from the PAUSE_NETWORK
			// reason that pauseNetwork looks for.
			DownloadMgr.getInstance().pauseTask(info.getDownId(), DownloadConstants.PAUSE_USER);
		}
	}
	
	/**
	 * 取消所有下载通知栏
	 */
	private void cancelAllNotifi() {
		// cancelAll removes every notification this app has posted, not only the download ones.
		NotificationManager manger = (NotificationManager) SpaceApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		manger.cancelAll();
	}
}
