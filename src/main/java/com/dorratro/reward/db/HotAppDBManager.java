/*
 * Gives shared access to the hot app table: a lazily created single instance wraps a
 * HotAppDBRepository, builds where clauses and sort orders for name, package and source-type
 * lookups, and forwards inserts, updates and deletes to the repository.
 */
package com.dorratro.reward.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import java.util.List;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.AppInfo;

public class HotAppDBManager implements IDBManager<AppInfo> {
    private static HotAppDBManager hotAppDBManager;
    private HotAppDBRepository hotAppDBRepository;

    /**
     * The first call needs SpaceApp to exist and uses its application context; later calls return
     * the same instance.
     */
    public static HotAppDBManager getInstance() {
        if (hotAppDBManager == null) {
            hotAppDBManager = new HotAppDBManager(SpaceApp.getInstance().getApplicationContext());
        }
        return hotAppDBManager;
    }

    private HotAppDBManager(Context context) {
        hotAppDBRepository = new HotAppDBRepository(context);
    }

    /**
     * Name search sorts by display priority ascending, unlike the source-type lists below, which
     * sort descending.
     */
    public List<AppInfo> selectByFilter(String name) {
        String where = getTitleFilter(name);
        List<AppInfo> list = hotAppDBRepository.
                query(DBConstants.TABLE_HOT_APP, null, where, null, null, null, DBConstants.COLUMN_MDISPLAYPRIORITY + DBConstants.ASC, null);
        return list;
    }
    /**
     * Exact match, not LIKE: "com.example" becomes packageName='com.example'; an empty name gives
     * a null where clause.
     */
    public List<AppInfo> selectByPackName(String packName) {
        String where = getPackNameWhcase(packName);
        List<AppInfo> list = hotAppDBRepository.query(DBConstants.TABLE_HOT_APP, null, where, null, null, null, DBConstants.COLUMN_MDISPLAYPRIORITY + DBConstants.ASC, null);
        return list;
    }
    /**
     * The bound "0" is text, but the column's INTEGER affinity makes SQLite compare it as the
     * number 0.
     */
    public List<AppInfo> selectAllSystemApp() {
        List<AppInfo> list = hotAppDBRepository.
                query(DBConstants.TABLE_HOT_APP, null, DBConstants.COLUMN_SOURCE_TYPE + " = ?", new String[]{"0"}, null, null, DBConstants.COLUMN_MDISPLAYPRIORITY + DBConstants.DESC, null);
        return list;
    }
    public List<AppInfo> selectAllThirdApp() {
        List<AppInfo> list = hotAppDBRepository.
                query(DBConstants.TABLE_HOT_APP, null, DBConstants.COLUMN_SOURCE_TYPE + " = ?", new String[]{"1"}, null, null, DBConstants.COLUMN_MDISPLAYPRIORITY + DBConstants.DESC, null);
        return list;
    }
    /**
     * Takes every sourceType of 2 or above, so values 2, 3 and higher all land in this list.
     */
    public List<AppInfo> selectAllUserAddApp() {
        List<AppInfo> list = hotAppDBRepository.
                query(DBConstants.TABLE_HOT_APP, null, DBConstants.COLUMN_SOURCE_TYPE + " >= ?", new String[]{"2"}, null, null, DBConstants.COLUMN_MDISPLAYPRIORITY + DBConstants.DESC, null);
        return list;
    }


    /**
     * Each delete helper forwards to its own HotAppDBRepository method, and that method decides
     * which rows are removed.
     */
    public void deleteAllSystemApp() {
        hotAppDBRepository.deleteSystem();
    }

    public void deleteAllThirdApp() {
        hotAppDBRepository.deleteThird();
    }

    public void deleteAllInterfaceApp() {
        hotAppDBRepository.deleteInterface();
    }

    public String getTitleFilter(String name) {
        String selection = null;
        if (!TextUtils.isEmpty(name)) {
            selection = DBConstants.COLUMN_NAME + " LIKE " + DatabaseUtils.sqlEscapeString("%" + name + "%");
        }
        return selection;
    }

    private String getPackNameWhcase(String packName) {
        String selection = null;
        if (TextUtils.isEmpty(packName)) {
            return selection;
        }
        return  DBConstants.COLUMN_PACKAGENAME + "=" + DatabaseUtils.sqlEscapeString(packName);
    }

    @Override
    public long insert(AppInfo item) {
        return hotAppDBRepository.insertItem(item);
    }

    /**
     * Inserts one by one through insertItem with no shared transaction here, so a failure part-way
     * leaves earlier items stored; an empty list does nothing.
     */
    public void insert(List<AppInfo> linkInfos) {
        for (AppInfo info : linkInfos) {
            hotAppDBRepository.insertItem(info);
        }
    }

    @Override
    public int update(AppInfo item) {
        return hotAppDBRepository.updateItem(item);
    }

    @Override
    public int delete(AppInfo item) {
        return hotAppDBRepository.deleteItem(item);
    }

    @Override
    public void clean() {
        hotAppDBRepository.deleteAllItem();
    }
}
