/*
 * Installs APKs into the VirtualCore container and decides whether an install intent should be
 * handled there. onRequestInstall hands install a new thread; install parses the archive for its
 * package name, installs it with installPackageSync, broadcasts "action_install_app" on success,
 * reports each outcome through statistics, then starts UpdateService with flags copied from the
 * request intent and pre-optimizes the package. statistics picks an online event or a local
 * StatisticsUtil event depending on ChannelUtil.isLibRequest. isInstallInVA combines the intent's
 * data Uri and extras with VirtualConfig switches.
 */
package org.jz.virtual.virtualcode;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.lody.virtual.client.NativeEngine;
import com.lody.virtual.client.VClient;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstallResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.StatisticsUtil;
import org.jz.virtual.VirtualConfig;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.net.StatisticsRequestManager;
import org.jz.virtual.policy.UpdateService;
import org.jz.virtual.utils.ChannelUtil;
import org.jz.virtual.utils.Log;

public class MethodProxiesHelper {
	public static final String TAG = "Sample_Lib_virtualMe_Helper";
	/**
	 * Created eagerly, so getInstance returns the same instance every time.
	 */
	private static MethodProxiesHelper mMethodProxiesHelper = new MethodProxiesHelper();
	public static final String APPINFO = "APPINFO";
	public static final String PACKAGENAME = "PACKAGENAME";
	public static final String RQINSTALL_FLAG = "RQINSTALL_FLAG";
	public static final String OPEN_FLAG = "OPEN_FLAG";
	public static final String SHORTCUT_FLAG = "SHORTCUT_FLAG";
	private static final String SCHEME_FILE = "file";
	private static final String SCHEME_PACKAGE = "package";

	public static MethodProxiesHelper getInstance() {
		return mMethodProxiesHelper;
	}

	public void onRequestInstall(final String path, final Intent intent) {
		Log.v(TAG, "step_6_00000000000 @@@@_install start");
		// install blocks on installPackageSync, so it runs on a separate thread; callers learn the
		// outcome only from the broadcast and statistics.
		new Thread() {
			public void run() {
				Log.v(TAG, "step_666666666_00000000000 @@@@_install start");
				install(path, intent);
			};
		}.start();
	}

	public void install(String path, Intent intent) {
		Log.v(TAG, "step_6_1 @@@@_install start");
		// One map serves every statistics call in this install; "result" is put only after
		// installing, so the early status "2" report carries an empty map.
		Map<String, String> statisticsValues = new HashMap<String, String>();
		try {
			PackageManager manager = VirtualCore.get().getContext()
					.getPackageManager();
			// The archive is parsed only to report the package name before installing; parse
			// failures are logged and installation still proceeds.
			PackageInfo info = manager.getPackageArchiveInfo(path,
					PackageManager.GET_ACTIVITIES);
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				String packageName = appInfo.packageName;
				Log.v(TAG, "step_6_2 @@@@_install start");
				statistics(statisticsValues, packageName, "2");
			}
		} catch (Exception e) {
			Log.v(TAG, "step_6_3 @@@@_install start Exception"+e.toString());
		}
		Log.v(TAG, "step_6_4 @@@@_install start intall");
		InstallResult installresult = VirtualCore.get().installPackageSync(
				path, 4);
		String packageName = installresult.packageName;
		final Intent installInent = new Intent();
		Log.v(TAG, "step_6_5 @@@@_install start intall packageName"+packageName);
		installInent.setAction("action_install_app");
		// An empty or null package name is replaced by a fixed placeholder so statistics always
		// get a non-empty name.
		if (TextUtils.isEmpty(packageName) || packageName.equals(null)) {
			packageName = "install_fail_packageName_is_null";
		}
		Log.v(TAG, "step_6_6 @@@@_install start intall installresult.isSuccess"+installresult.isSuccess);
		// The failure path reports status "1" through statistics only; installInent is not sent on
		// this path.
		if (!installresult.isSuccess) {
			Log.v(TAG,"step_6_@@@@_install failed: " + installresult.error);
			String statistics_status = "1";
			statisticsValues.put("result", statistics_status);
			installInent.putExtra("result", false);
			statistics(statisticsValues, packageName, statistics_status);
		} else {
			String statistics_status;
			try {
				Log.v("Sample_Lib_virtual","step_7_@@@@_Install90 success res.packageName = "
						+ packageName);
				statistics_status = "0";
				installInent.putExtra("packageName", packageName);
				installInent.putExtra("result", true);
				// If the broadcast throws, the status falls back to "1" and the intent's result
				// extra is overwritten with false.
				VirtualCore.get().getContext().sendBroadcast(installInent);
				statisticsValues.put("result", statistics_status);
			} catch (Exception e) {
				Log.e(TAG, "install Exception: " + e.toString()+"!@@@"+installresult.error);
				statistics_status = "1";
				installInent.putExtra("result", false);
				statisticsValues.put("result", statistics_status);
				e.printStackTrace();
			}
			statistics(statisticsValues, packageName, statistics_status);
			try {
				Log.v(TAG, "step_9_@@@@_install startUpdateService");
				// Both calls share one try, so an exception from startUpdateService skips preOpt;
				// they use installresult.packageName, not the placeholder.
				startUpdateService(path, intent, installresult);
				VirtualCore.get().preOpt(installresult.packageName);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG,
						"onRequestInstall IOException: " + e.toString());
			}

			// isUpdate only changes the log text.
			if (installresult.isUpdate) {
				Log.v(TAG, "Update: " + installresult.packageName
						+ " success!");
			} else {
				Log.v(TAG, "Install120: " + installresult.packageName
						+ " success!");
			}
		}
	}

	private void statistics(Map<String, String> statisticsValues,
			String packageName, String statistics_status) {
		// Lib requests send packageName with the status string online; otherwise the local event
		// sends only the map, so the status parameter is not used on that path.
		if (ChannelUtil.isLibRequest()) {
			Log.v(TAG, "step_8_1_@@@@_statisticsAUDIT_TYPE_INSTALL packageName= " + packageName);
			StatisticsRequestManager.getInstance().onEventOnLine(packageName,
					"install", statistics_status);
		} else {
			Log.v(TAG, "step_8_2_@@@@_statisticsWAKEUPAPP_INSTALL packageName= " + packageName);
			StatisticsUtil.getInstance().onEvent(SpaceApp.getInstance(),
					"wakeupapp_install", statisticsValues);
		}
	}

	private void startUpdateService(String path, Intent intent,
			InstallResult installresult) {
		// Flags are read from the request intent under the same keys as the OPEN_FLAG and
		// SHORTCUT_FLAG constants and copied onto the service intent.
		boolean openFlag = intent.getBooleanExtra("OPEN_FLAG", false);
		boolean shortcutFlag = intent.getBooleanExtra("SHORTCUT_FLAG", false);
		Log.v(TAG, "MethodProxies OPEN_FLAG=" + openFlag
				+ "SHORTCUT_FLAG=" + shortcutFlag);
		AppInfo info = new AppInfo();
		info.packageName = installresult.packageName;
		info.path = path;
		Intent intentUpdate = new Intent(SpaceApp.getInstance(),
				UpdateService.class);
		intentUpdate.setAction("fs_action_add_app");
		intentUpdate.putExtra(PACKAGENAME,
				info.packageName);
		intentUpdate.putExtra(OPEN_FLAG, openFlag);
		intentUpdate.putExtra(SHORTCUT_FLAG, shortcutFlag);
		intentUpdate.putExtra(APPINFO, info);

		// setPackage limits resolution to this app, and the service is then started with an
		// explicit component, as Android 5.0 and later require for services.
		intentUpdate.setPackage(SpaceApp.getInstance().getPackageName());
		Intent eintent = new Intent(getExplicitIntent(SpaceApp.getInstance(),
				intentUpdate));
		SpaceApp.getInstance().startService(eintent);
	}

	private Intent getExplicitIntent(Context context, Intent implicitIntent) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent,
				0);
		Intent explicitIntent = null;
		// Exactly one matching service is required; zero or several matches return null.
		if (resolveInfo != null && resolveInfo.size() == 1) {
			ResolveInfo serviceInfo = resolveInfo.get(0);
			String packageName = serviceInfo.serviceInfo.packageName;
			String className = serviceInfo.serviceInfo.name;
			ComponentName component = new ComponentName(packageName, className);
			explicitIntent = new Intent(implicitIntent);
			explicitIntent.setComponent(component);
		}
		return explicitIntent;
	}

	/**
	 * 获取安装包的包名 成功：返回包名 失败：返回null
	 * 
	 * @param filePath
	 *            ：文件路径
	 * @return 包名
	 */
	private String getPackageName(String filePath) {
		// 这里是获取包信息
		String packageName = null;
		try {
			PackageManager pm = SpaceApp.getInstance().getPackageManager();
			Log.v("容器内APP下载的安装包3 filePath", filePath);
			// Flag 1 is PackageManager.GET_ACTIVITIES; a file that cannot be parsed yields null
			// info and so a null name.
			PackageInfo info = pm.getPackageArchiveInfo(filePath, 1);
			if (info != null) {
				packageName = info.packageName;
				Log.e("容器内APP下载的安装包4 packageName", packageName);
			}
		} catch (Exception e) {
			packageName = null;
			Log.e(TAG, "*****  解析未安装的 apk 出现异常 *****"
					+ e.getMessage());
		}
		Log.e("容器内APP下载的安装包5 packageName", packageName);
		return packageName;
	}

	/**
	 * 判断是否在VA内安装该APP
	 */
	public boolean isInstallInVA(Intent intent) {
		boolean rqinstall_flag = intent.getBooleanExtra(
				RQINSTALL_FLAG, false);
		Log.v(TAG, "isInstallInVA MethodProxies rqinstall_flag="
				+ rqinstall_flag + "ChannelUtil.isLibRequest()+"
				+ ChannelUtil.isLibRequest()
				+ "VirtualConfig.installInVA = " + VirtualConfig.installInVA);

		Uri packageUri = intent.getData();

		// 下面这一段的逻辑主要是针对容器内部下载APP的检测,如果当前下载的APP是容器本身的话,那么相当于更新,就不需要阻拦了.
		// Only file Uris get the self-update check. Other schemes go straight to the config rules.
		if (SCHEME_FILE.equals(packageUri.getScheme())) {
			// The file Uri's path is passed through NativeEngine.getRedirectedPath before the
			// archive is parsed.
			File sourceFile = new File(packageUri.getPath());
			String path = NativeEngine.getRedirectedPath(sourceFile
					.getAbsolutePath());
			Log.e(TAG, "容器内APP下载的安装包1" + path);
			Log.e(TAG, "容器内APP下载的安装包2" + packageUri.getScheme());
			// When JUST_UPDATA_SELFAPP is on and the APK's package equals the current virtual
			// app's package, the install is kept in the container before any config rule applies.
			if (VirtualConfig.JUST_UPDATA_SELFAPP
					&& TextUtils.equals(getPackageName(path), VClient.get()
							.getCurrentPackage())) {
				Log.e(TAG, "容器内APP下载的安装包6 "
						+ packageUri.getScheme());
				return true;
			}
		}
		
		// Decision: installInVA true gives true; otherwise a lib request returns the
		// RQINSTALL_FLAG extra (default false), and any other request returns false.
		boolean result = true;
		
		if (!VirtualConfig.installInVA){
			if (ChannelUtil.isLibRequest()){
				result = rqinstall_flag;
			} else {
				Log.v(TAG, "isInstallInVA" + result);
				result = false;
			}
		}
		
		return result;
	}
}
