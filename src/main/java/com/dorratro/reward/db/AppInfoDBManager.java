/*
 * Serves as the shared access point for table_home_page_app, turning caller requests into
 * selections on a lazily created AppInfoDBRepository. Queries filter by _id substring, exact
 * packageName or sourceType, sort by mDisplayPriority, and return the repository's mapped AppInfo
 * lists. Writes and the sourceType-based bulk deletes forward straight to the repository.
 * getInstance must run first so the singleton exists, and it needs SpaceApp's application context.
 */
package com.dorratro.reward.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import java.util.List;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.bean.AppInfo;

public class AppInfoDBManager implements IDBManager<AppInfo> {

    /**
     * Static so every caller shares one manager and, through it, one repository.
     */
    private static AppInfoDBManager mAppListDBManager;
    private AppInfoDBRepository mAppListRepository;

    public static AppInfoDBManager getInstance() {
        if (mAppListDBManager == null) {
            Context context = SpaceApp.getInstance().getApplicationContext();
            mAppListDBManager = new AppInfoDBManager(context);
        }

        return mAppListDBManager;
    }


    private AppInfoDBManager(Context context) {
        mAppListRepository = new AppInfoDBRepository(context);
    }


    public List<AppInfo> selectByFilter(String filter) {
        String where = getTitleFilter(filter);
        // Ascending priority here and in selectByPackName, while the sourceType queries below sort
        // descending.
        List<AppInfo> list = mAppListRepository.query("table_home_page_app", null,
                where, null, null, null, "mDisplayPriority ASC" , null);
        return list;
    }

    public List<AppInfo> selectByPackName(String packName) {
        String where = getPackNameWhcase(packName);
        List<AppInfo> list = mAppListRepository.query("table_home_page_app", null,
                where, null, null, null, "mDisplayPriority ASC" , null);
        return list;
    }

    /**
     * Selects sourceType 0 rows; selectAllThirdApp takes 1 and selectAllUserAddApp takes 2 and
     * above, so a row with sourceType 3 shows up only in the last of these.
     */
    public List<AppInfo> selectAllSystemApp(){
        List<AppInfo> list = mAppListRepository.query("table_home_page_app", null,
                "sourceType = ?",
                new String[]{"0"}, null, null,
                "mDisplayPriority DESC" , null);
        return list;
    }

    public List<AppInfo> selectAllThirdApp(){
        List<AppInfo> list = mAppListRepository.query("table_home_page_app", null,
                "sourceType = ?",
                new String[]{"1"}, null, null,
                "mDisplayPriority DESC" , null);
        return list;
    }

    public List<AppInfo> selectAllUserAddApp(){
        List<AppInfo> list = mAppListRepository.query("table_home_page_app", null,
                "sourceType >= ?",
                new String[]{"2"}, null, null,
                "mDisplayPriority DESC" , null);
        return list;
    }

    public void deleteAllSystemApp(){
        mAppListRepository.deleteSystem();
    }

    public void deleteAllThirdApp(){
        mAppListRepository.deleteThird();
    }

    public void deleteAllInterfaceApp(){
        mAppListRepository.deleteInterface();
    }

    /**
     * Builds a selection that matches rows whose _id contains {@code filter}.
     *
     * @param filter
     * @return the selection, or null when {@code filter} is empty
     */
    public String getTitleFilter(String filter) {
        String selection = null;
        if (!TextUtils.isEmpty(filter)) {
            selection = "_id LIKE " + DatabaseUtils.sqlEscapeString("%" + filter + "%");
        }
        return selection;
    }

    private String getPackNameWhcase(String packName) {
        // sqlEscapeString wraps the name in single quotes and doubles inner ones, so a package
        // name a'b becomes packageName='a''b'; an empty name gives null and the query then returns
        // all rows.
        return TextUtils.isEmpty(packName) ? null : "packageName=" + DatabaseUtils.sqlEscapeString(packName);
    }


    @Override
    public long insert(AppInfo item) {
        return mAppListRepository.insertItem(item);
    }

    /**
     * Inserts each item of the list.
     *
     * @param linkInfos
     */
    public void insert(List<AppInfo> linkInfos) {
        // Each element is upserted by packageName through insertItem; the results are not
        // collected.
        for (AppInfo info : linkInfos) {
            mAppListRepository.insertItem(info);
        }
    }


    @Override
    public int update(AppInfo item) {
        return mAppListRepository.updateItem(item);
    }


    @Override
    public int delete(AppInfo item) {
        return mAppListRepository.deleteItem(item);
    }

    @Override
    public void clean() {
        // Removes only rows with isOnline 0, as the repository's deleteAllItem defines it.
        mAppListRepository.deleteAllItem();
    }
}
