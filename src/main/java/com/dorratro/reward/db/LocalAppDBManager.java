package com.dorratro.reward.db;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.AppInfo;

public class LocalAppDBManager implements org.jz.virtual.db.manager.IDBManager<AppInfo> {

    /**
     * Lazily created on first call with the application context. The null check is unsynchronized,
     * so the first call is expected on one thread.
     */
    public static LocalAppDBManager getInstance() {
        if (localAppDBManager == null) {
            localAppDBManager = new LocalAppDBManager(SpaceApp.getInstance().getApplicationContext());
        }
        return localAppDBManager;
    }

    private LocalAppDBManager(Context context) {
        localAppDBRepository = new LocalAppDBRepository(context);
    }

    public List<AppInfo> selectByFilter(String appTitle) {
        String appTitleFilter = getTitleFilter(appTitle);
        List<AppInfo> appInfos = localAppDBRepository.query("table_local_app", null, appTitleFilter, null, null, null, null, null);
        return appInfos;
    }

    /**
     * Builds a raw WHERE clause matching the title anywhere in name. Null or empty titles give
     * null, meaning no filter. Quotes are doubled, so O'Brien becomes name LIKE '%O''Brien%'. A %
     * or _ in the title still acts as a LIKE wildcard.
     */
    public String getTitleFilter(String title) {
        String filter = null;
        if (!TextUtils.isEmpty(title)) {
            // escape quotes so the title stays inside the SQL string literal
            filter = "name LIKE '%" + title.replace("'", "''") + "%'";
        }
        return filter;
    }

    @Override
    public long insert(AppInfo appInfo) {
        return localAppDBRepository.insertItem(appInfo);
    }

    /**
     * Inserts items one by one and discards each result. A null list throws.
     */
    public void insert(List<AppInfo> appInfoList) {
        for (AppInfo appInfo : appInfoList) {
            localAppDBRepository.insertItem(appInfo);
        }
    }

    @Override
    public int update(AppInfo t) {
        return localAppDBRepository.updateItem(t);
    }

    @Override
    public int delete(AppInfo t) {
        return localAppDBRepository.deleteItem(t);
    }

    @Override
    public void clean() {
        localAppDBRepository.deleteAllItem();
    }

    private LocalAppDBRepository localAppDBRepository;
    private static LocalAppDBManager localAppDBManager;
}
