/*
 * Gives the rest of the program a single, lazily created access point for app list rows, and
 * forwards each write to an AppListDBRepository built on the application context. selectByFilter
 * turns an optional filter string into a LIKE clause on _id and returns the matching rows sorted
 * by display priority, ascending.
 */
package org.jz.virtual.db.manager;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.db.DBConstants;
import org.jz.virtual.db.repository.AppListDBRepository;

public class AppListDBManager implements IDBManager<AppInfo> {

    private static AppListDBManager mAppListDBManager;
    private AppListDBRepository mAppListRepository;

    /**
     * The instance is built on the first call, using the application context from SpaceApp, since
     * the constructor is private.
     */
    public static AppListDBManager getInstance() {
        if (mAppListDBManager == null) {
            mAppListDBManager = new AppListDBManager(SpaceApp.getInstance().getApplicationContext());
        }
        return mAppListDBManager;
    }

    private AppListDBManager(Context context) {
        mAppListRepository = new AppListDBRepository(context);
    }

    /**
     * An empty or null filter passes a null where clause to the query.
     */
    public List<AppInfo> selectByFilter(String filter) {
        String where = getTitleFilter(filter);
        List<AppInfo> list = mAppListRepository.query(DBConstants.TABLE_APP_LIST, null, where, null, null, null, DBConstants.COLUMN_MDISPLAYPRIORITY + DBConstants.ASC, null);
        return list;
    }

    /**
     * Example: the filter ab'c gives the clause _id LIKE '%ab''c%'.
     */
    public String getTitleFilter(String filter) {
        String where = null;
        if (!TextUtils.isEmpty(filter)) {
            // Quotes are doubled so the filter stays inside the SQL string literal
            where = DBConstants.COLUMN_ID + " LIKE '%" + filter.replace("'", "''") + "%'";
        }
        return where;
    }

    @Override
    public long insert(AppInfo appinfo) {
        return mAppListRepository.insertItem(appinfo);
    }

    @Override
    public int update(AppInfo appInfo) {
        return mAppListRepository.updateItem(appInfo);
    }

    @Override
    public int delete(AppInfo appInfo) {
        return mAppListRepository.deleteItem(appInfo);
    }

    @Override
    public void clean() {
        mAppListRepository.deleteAllItem();
    }
}
