package com.lorlenix.download;

import support.Wait;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.lorlenix.download.manager.DownloadRequest;
import com.lorlenix.download.manager.IDownloadObserver;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadMgrTest {
	private final List<Integer> statuses = new ArrayList<>();
	private final List<String> ranges = new ArrayList<>();
	private int progressCalls;
	private int deleted = -1;

	@Test
	public void downloadsPausesResumesAndSurvivesRestart() throws Exception {
		final byte[] data = new byte[100 * 1024];
		new java.util.Random(1).nextBytes(data);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/a.apk", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			int start = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			exchange.sendResponseHeaders(range == null ? 200 : 206, data.length - start);
			try (OutputStream out = exchange.getResponseBody()) {
				for (int i = start; i < data.length; i += 4096) {
					out.write(data, i, Math.min(4096, data.length - i));
					out.flush();
					Thread.sleep(30);
				}
			} catch (InterruptedException ignored) {
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.apk";
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(context.getFilesDir(), "dl/a.apk");
		DownloadMgr mgr = DownloadMgr.getInstance();
		DownloadMgr.Setting.setObserverSpaceTime(100);
		mgr.init(context);
		mgr.registerObserver(new IDownloadObserver() {
			public void onStatusChange(List<DownloadInfo> list) {
				assertEquals(Looper.getMainLooper(), Looper.myLooper());
				statuses.add(list.get(0).getStatus());
			}

			public void onProgressChange(List<DownloadInfo> list) {
				assertEquals(2, list.get(0).getStatus());
				progressCalls++;
			}

			public void onDelete(List<DownloadInfo> list) {
				deleted = list.get(0).getDownId();
			}
		});
		final boolean[] exist = new boolean[2];
		DownloadRequest request = new DownloadRequest(url, "a.apk", file.getPath());
		request.putExtra("downloadId", "7");
		request.setRequestCallback((isExist, info) -> exist[0] = isExist);
		final int id = mgr.enqueue(request);
		assertFalse(exist[0]);
		// not allowed on mobile data (Robolectric's network): it waits until the phone is on Wi-Fi
		Wait.until(() -> mgr.getUncompletedList().get(0).getReason() == 2);
		assertEquals(1, mgr.getUncompletedList().get(0).getStatus());
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

		Wait.until(() -> mgr.getUncompletedList().get(0).getProgress() > 0);
		mgr.pauseTask(id, 20001);
		Wait.until(() -> statuses.contains(4));

		mgr.init(context);
		DownloadInfo saved = mgr.getUncompletedList().get(0);
		assertEquals(id, saved.getDownId());
		assertEquals(4, saved.getStatus());
		assertEquals(20001, saved.getReason());
		assertEquals("7", saved.getStringExtra("downloadId"));
		assertTrue(saved.getProgress() > 0 && saved.getProgress() < data.length);

		mgr.startTask(id);
		Wait.until(() -> statuses.contains(8));
		assertTrue(mgr.getUncompletedList().isEmpty());
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		assertTrue(ranges.get(1).startsWith("bytes=" + saved.getProgress()));
		assertEquals(Arrays.asList(1, 1, 2, 4, 1, 2, 8), statuses);
		assertTrue(progressCalls > 0);

		DownloadRequest again = new DownloadRequest(url, "a.apk", file.getPath());
		again.setRequestCallback((isExist, info) -> exist[1] = isExist && info.getDownId() == id);
		int id2 = mgr.enqueue(again);
		assertTrue(exist[1]);
		mgr.deleteTask(id2, true);
		Wait.until(() -> deleted == id2);
		assertFalse(file.exists());
		server.stop(0);
	}

}
