package org.jz.virtual.policy;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.bean.AppUninstallInfo;
import org.jz.virtual.db.manager.AppListDBManager;
import org.jz.virtual.ly.NetWorkUtils;
import org.jz.virtual.manager.AppManager;
import org.jz.virtual.net.NetInterfaceManager;
import org.jz.virtual.net.StatisticsRequestManager;
import org.jz.virtual.utils.Log;
import org.jz.virtual.virtualcode.MethodProxiesHelper;

/**
 * 容器的后台更新服务，按启动它的动作工作：
 * 无动作（SpaceApp.init）：开始策略管理（每个应用一个触发器，外加接口请求触发器），发送启动统计并补发离线统计；
 * key_update_cycle_99999999（PolicyUpdateRequest）：请求应用列表和要卸载的应用；
 * key_update_cycle_应用id（PolicyUpdateStartApp）：应用已装入容器且 wake_up 为 1 时唤醒它，未装入时下载安装；
 * fs_action_add_app（MethodProxiesHelper 安装完成）：按 SHORTCUT_FLAG 建快捷方式，按 OPEN_FLAG 打开。
 */
public class UpdateService extends Service {
    private static final String TAG = "Zhangku_Lib_virtualFS__UpdateService";
    private static final String ACTION_ADD_APP = "fs_action_add_app";
    private static final String KEY_UPDATE_CYCLE = "key_update_cycle_";
    private static final String KEY_UPDATE_REQUEST = "key_update_cycle_99999999";

    private final AppManager mAppManager = new AppManager();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        Log.d(TAG, "onStartCommand action:" + action);
        if (TextUtils.isEmpty(action)) {
            startWork();
        } else if (KEY_UPDATE_REQUEST.equals(action)) {
            requestData();
        } else if (ACTION_ADD_APP.equals(action)) {
            addApp(intent);
        } else if (action.startsWith(KEY_UPDATE_CYCLE)) {
            updateApp(action);
        }
        return START_NOT_STICKY;
    }

    private void startWork() {
        PolicyMgr.getInstance().startWork(this, AppListDBManager.getInstance().selectByFilter(null));
        StatisticsRequestManager.getInstance().startAppOnline();
        StatisticsRequestManager.getInstance().startAppOffLine();
        StatisticsRequestManager.getInstance().onEventOffLine();
    }

    private void requestData() {
        NetInterfaceManager.getInstance().requsestApplistAd(new Response.Listener<List<AppInfo>>() {
            @Override
            public void onResponse(List<AppInfo> response) {
                // 应用列表变了，按新列表重建触发器
                PolicyMgr.getInstance().stopWork(UpdateService.this);
                PolicyMgr.getInstance().startWork(UpdateService.this,
                        AppListDBManager.getInstance().selectByFilter(null));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "applistad error: " + error);
            }
        }, true);
        NetInterfaceManager.getInstance().requestUninstall(new Response.Listener<List<AppUninstallInfo>>() {
            @Override
            public void onResponse(List<AppUninstallInfo> response) {
                if (response != null) {
                    for (AppUninstallInfo info : response) {
                        mAppManager.uninstallPackage(info.packageName);
                    }
                }
            }
        });
    }

    private void updateApp(String action) {
        List<AppInfo> list = AppListDBManager.getInstance().selectByFilter(null);
        if (list == null) {
            return;
        }
        for (AppInfo info : list) {
            if (action.equals(info.keyUpdateCycle)) {
                if (mAppManager.isAppInstalled(info.packageName)) {
                    if (info.wakeUp == 1) {
                        mAppManager.openApk(info);
                    }
                } else if (info.wifiable != 0 || NetWorkUtils.getInstance().isWifiAvailable(this)) {
                    mAppManager.installAppOnline(info);
                }
                return;
            }
        }
    }

    private void addApp(Intent intent) {
        AppInfo info = (AppInfo) intent.getSerializableExtra(MethodProxiesHelper.APPINFO);
        if (info == null) {
            return;
        }
        if (intent.getBooleanExtra(MethodProxiesHelper.SHORTCUT_FLAG, false)) {
            mAppManager.createShortcut(info);
        }
        if (intent.getBooleanExtra(MethodProxiesHelper.OPEN_FLAG, false)) {
            mAppManager.openApk(info);
        }
    }
}
