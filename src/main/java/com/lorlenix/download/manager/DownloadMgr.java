package com.lorlenix.download.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.core.msg.IdMsgData;
import com.lorlenix.download.core.msg.PauseMsgData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP, at most Setting.setMaxDownloadTask at a time. Commands go to one
 * worker thread; tasks are kept in a file so that init(Context) finds them again after a restart.
 */
public class DownloadMgr {
	private static final String TAG = "DownloadMgr";
	private static final int MSG_START = 1;
	private static final int MSG_PAUSE = 2;
	private static final int MSG_DELETE = 3;
	private static final int MSG_DELETE_WITH_FILE = 4;
	private static final int MSG_REDOWNLOAD = 5;
	private static final int STATUS_PENDING = 1;
	private static final int STATUS_RUNNING = 2;
	private static final int STATUS_PAUSED = 4;
	private static final int STATUS_SUCCESSFUL = 8;
	private static final int STATUS_FAILED = 16;
	private static final int REASON_NO_SPACE = 1005;
	/** a pending task not allowed on mobile data waits for Wi-Fi with this reason */
	private static final int REASON_WAITING_FOR_NETWORK = 2;
	private static final int NOTIFY_STATUS = 0;
	private static final int NOTIFY_PROGRESS = 1;
	private static final int NOTIFY_DELETE = 2;

	private static final DownloadMgr sInstance = new DownloadMgr();

	public static class Setting {
		static int sMaxDownloadTask = 1;
		static long sObserverSpaceTime = 500;

		public static void setMaxDownloadTask(int max) {
			sMaxDownloadTask = max;
		}

		public static void setObserverSpaceTime(long ms) {
			sObserverSpaceTime = ms;
		}
	}

	private final LinkedHashMap<Integer, DownloadInfo> mTasks = new LinkedHashMap<Integer, DownloadInfo>();
	/**
	 * id of a running task -> token of its download thread; a thread stops once its token is gone
	 */
	private final HashMap<Integer, Object> mRunning = new HashMap<Integer, Object>();
	private final List<IDownloadObserver> mObservers = new CopyOnWriteArrayList<IDownloadObserver>();
	private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
	private final ExecutorService mDownloader = Executors.newCachedThreadPool();
	private File mStore;
	private Context mContext;
	private int mNextId = 1;
	private long mLastProgressTime;

	public static DownloadMgr getInstance() {
		return sInstance;
	}

	/**
	 * Loads the saved tasks; a task that was running when the process ended waits again.
	 */
	@SuppressWarnings("unchecked")
	public synchronized void init(Context context) {
		mStore = new File(context.getFilesDir(), "download_tasks");
		if (mContext != context.getApplicationContext()) {
			mContext = context.getApplicationContext();
			// a change of network may let a task that waits for Wi-Fi start
			mContext.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					mWorker.execute(new Runnable() {
						@Override
						public void run() {
							schedule();
						}
					});
				}
			}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		mTasks.clear();
		mRunning.clear();
		if (mStore.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(mStore))) {
				for (DownloadInfo info : (List<DownloadInfo>) in.readObject()) {
					if (info.getStatus() == STATUS_RUNNING) {
						info.setStatus(STATUS_PENDING, info.getReason());
					}
					mTasks.put(info.getDownId(), info);
					mNextId = Math.max(mNextId, info.getDownId() + 1);
				}
			} catch (Exception e) {
				Log.e(TAG, "load tasks", e);
			}
		}
		schedule();
	}

	public void registerObserver(IDownloadObserver observer) {
		if (!mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	public void unregisterObserver(IDownloadObserver observer) {
		mObservers.remove(observer);
	}

	/**
	 * Adds a task and reports through the request's callback whether a task for the same url and
	 * path already existed (the callback then gets that task).
	 */
	public int enqueue(DownloadRequest request) {
		DownloadInfo info;
		DownloadInfo existing = null;
		synchronized (this) {
			for (DownloadInfo task : mTasks.values()) {
				if (task.getUrl().equals(request.mUrl) && task.getLocalPath().equals(request.mLocalPath)) {
					existing = new DownloadInfo(task);
				}
			}
			info = new DownloadInfo(mNextId++, request.mUrl, request.mTitle, request.mLocalPath,
					request.mAllowMobileNet, request.mExtras);
			mTasks.put(info.getDownId(), info);
			statusChanged(info);
			schedule();
		}
		if (request.mCallback != null) {
			request.mCallback.onResult(existing != null, existing != null ? existing : new DownloadInfo(info));
		}
		return info.getDownId();
	}

	/**
	 * Tasks not yet successful (pending, running, paused, failed); never null.
	 */
	public synchronized List<DownloadInfo> getUncompletedList() {
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		for (DownloadInfo info : mTasks.values()) {
			if (info.getStatus() != STATUS_SUCCESSFUL) {
				list.add(new DownloadInfo(info));
			}
		}
		return list;
	}

	public void pauseTask(int downId, int reason) {
		post(MSG_PAUSE, new PauseMsgData(downId, reason));
	}

	public void startTask(int downId) {
		post(MSG_START, new IdMsgData(downId));
	}

	public void reDownload(int downId) {
		post(MSG_REDOWNLOAD, new IdMsgData(downId));
	}

	public void deleteTask(int downId) {
		post(MSG_DELETE, new IdMsgData(downId));
	}

	public void deleteTask(int downId, boolean deleteFile) {
		post(deleteFile ? MSG_DELETE_WITH_FILE : MSG_DELETE, new IdMsgData(downId));
	}

	private void post(final int what, final IdMsgData data) {
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				handle(what, data);
			}
		});
	}

	private synchronized void handle(int what, IdMsgData data) {
		DownloadInfo info = mTasks.get(data.getDownId());
		if (info == null) {
			return;
		}
		int status = info.getStatus();
		if (what == MSG_PAUSE && (status == STATUS_PENDING || status == STATUS_RUNNING || status == STATUS_PAUSED)) {
			mRunning.remove(info.getDownId());
			info.setStatus(STATUS_PAUSED, ((PauseMsgData) data).getReason());
			info.setSpeedBPerS(0);
			statusChanged(info);
		} else if ((what == MSG_START && status == STATUS_PAUSED) || (what == MSG_REDOWNLOAD && status == STATUS_FAILED)) {
			if (what == MSG_REDOWNLOAD) {
				info.setProgress(0);
			}
			info.setStatus(STATUS_PENDING, -1);
			statusChanged(info);
		} else if (what == MSG_DELETE || what == MSG_DELETE_WITH_FILE) {
			mRunning.remove(info.getDownId());
			mTasks.remove(info.getDownId());
			if (what == MSG_DELETE_WITH_FILE) {
				new File(info.getLocalPath()).delete();
			}
			save();
			notifyObservers(NOTIFY_DELETE, Collections.singletonList(new DownloadInfo(info)));
		}
		schedule();
	}

	/**
	 * Starts pending tasks in order while fewer than Setting.setMaxDownloadTask run; a task not
	 * allowed on mobile data waits for Wi-Fi.
	 */
	private synchronized void schedule() {
		for (DownloadInfo info : mTasks.values()) {
			if (mRunning.size() >= Setting.sMaxDownloadTask) {
				return;
			}
			if (info.getStatus() == STATUS_PENDING && !info.isAllowMobileNet() && !isWifi()) {
				if (info.getReason() != REASON_WAITING_FOR_NETWORK) {
					info.setStatus(STATUS_PENDING, REASON_WAITING_FOR_NETWORK);
					statusChanged(info);
				}
			} else if (info.getStatus() == STATUS_PENDING) {
				final Object token = new Object();
				final DownloadInfo task = info;
				mRunning.put(info.getDownId(), token);
				info.setStatus(STATUS_RUNNING, -1);
				statusChanged(info);
				mDownloader.execute(new Runnable() {
					@Override
					public void run() {
						download(task, token);
					}
				});
			}
		}
	}

	private boolean isWifi() {
		NetworkInfo net = mContext == null ? null
				: ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return net != null && net.isConnected() && net.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private synchronized boolean isCurrent(DownloadInfo info, Object token) {
		return mRunning.get(info.getDownId()) == token;
	}

	/**
	 * Runs on a download thread; continues a partial file with a Range request.
	 */
	private void download(DownloadInfo info, Object token) {
		File file = new File(info.getLocalPath());
		HttpURLConnection conn = null;
		int code = -1;
		try {
			int start = file.exists() && info.getProgress() > 0 ? (int) file.length() : 0;
			conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			if (code == HttpURLConnection.HTTP_OK) {
				start = 0;
			}
			int length = conn.getContentLength();
			OutputStream output;
			synchronized (this) {
				if (!isCurrent(info, token)) {
					return;
				}
				info.setProgress(start);
				info.setTotal(length < 0 ? -1 : start + length);
				file.getParentFile().mkdirs();
				output = new FileOutputStream(file, start > 0);
			}
			byte[] buffer = new byte[8192];
			long tickTime = System.currentTimeMillis();
			int tickProgress = start;
			try (InputStream in = conn.getInputStream(); OutputStream out = output) {
				int n;
				while ((n = in.read(buffer)) != -1) {
					synchronized (this) {
						if (!isCurrent(info, token)) {
							return;
						}
						out.write(buffer, 0, n);
						info.setProgress(info.getProgress() + n);
						long now = System.currentTimeMillis();
						if (now - tickTime >= Setting.sObserverSpaceTime) {
							info.setSpeedBPerS((int) ((info.getProgress() - tickProgress) * 1000L / (now - tickTime)));
							tickTime = now;
							tickProgress = info.getProgress();
							progressChanged(now);
						}
					}
				}
			}
			finish(info, token, STATUS_SUCCESSFUL, -1);
		} catch (IOException e) {
			Log.w(TAG, "download " + info.getUrl() + " failed", e);
			long remaining = info.getTotal() - info.getProgress();
			File dir = file.getParentFile();
			boolean noSpace = dir != null && remaining > 0 && dir.getUsableSpace() < remaining;
			finish(info, token, STATUS_FAILED, noSpace ? REASON_NO_SPACE : code);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private synchronized void finish(DownloadInfo info, Object token, int status, int reason) {
		if (!isCurrent(info, token)) {
			return;
		}
		mRunning.remove(info.getDownId());
		info.setSpeedBPerS(0);
		info.setStatus(status, reason);
		statusChanged(info);
		schedule();
	}

	/**
	 * Saves the tasks and tells the observers about the new status; called with the lock held.
	 */
	private void statusChanged(DownloadInfo info) {
		save();
		notifyObservers(NOTIFY_STATUS, Collections.singletonList(new DownloadInfo(info)));
	}

	/**
	 * Tells the observers the running tasks, at most every Setting.setObserverSpaceTime ms.
	 */
	private void progressChanged(long now) {
		if (now - mLastProgressTime < Setting.sObserverSpaceTime) {
			return;
		}
		mLastProgressTime = now;
		save();
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		for (DownloadInfo info : mTasks.values()) {
			if (info.getStatus() == STATUS_RUNNING) {
				list.add(new DownloadInfo(info));
			}
		}
		notifyObservers(NOTIFY_PROGRESS, list);
	}

	private void notifyObservers(final int kind, final List<DownloadInfo> list) {
		if (list.isEmpty()) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (IDownloadObserver observer : mObservers) {
					if (kind == NOTIFY_STATUS) {
						observer.onStatusChange(list);
					} else if (kind == NOTIFY_PROGRESS) {
						observer.onProgressChange(list);
					} else {
						observer.onDelete(list);
					}
				}
			}
		});
	}

	private void save() {
		if (mStore == null) {
			return;
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(mStore))) {
			out.writeObject(new ArrayList<DownloadInfo>(mTasks.values()));
		} catch (IOException e) {
			Log.e(TAG, "save tasks", e);
		}
	}
}
