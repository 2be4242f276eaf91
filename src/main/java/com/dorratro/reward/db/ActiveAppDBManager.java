/*
 * Gives callers one shared entry point for reading and writing active-app rows in
 * table_active_app, handing every operation to an ActiveAppDBRepository that it creates once.
 * getInstance lazily builds the manager from the SpaceApp application context, so it must run
 * before any query. Reads pass a table name, selection and arguments to the repository's query,
 * while insert, update, delete and clean forward to the matching repository methods.
 */
package com.dorratro.reward.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.dorratro.reward.bean.ActiveApp;

import java.util.List;

import org.jz.virtual.SpaceApp;

public class ActiveAppDBManager implements IDBManager<ActiveApp> {

    /**
     * Held statically and created on the first getInstance call; every later call returns this
     * same object.
     */
    private static ActiveAppDBManager DBManager;
    private ActiveAppDBRepository activeAppRepository;

    public static ActiveAppDBManager getInstance() {
        if (DBManager == null) {
            Context context = SpaceApp.getInstance().getApplicationContext();
            DBManager = new ActiveAppDBManager(context);
        }

        return DBManager;
    }


    private ActiveAppDBManager(Context context) {
        activeAppRepository = new ActiveAppDBRepository(context);
    }


    public List<ActiveApp> selectByFilter(String filter) {
        String where = getTitleFilter(filter);
        // A null selection from getTitleFilter means no WHERE clause, so an empty filter returns
        // every row of the table.
        List<ActiveApp> list = activeAppRepository.query("table_active_app", null,
                where, null, null, null, null, null);
        return list;
    }


    public List<ActiveApp> selectByPackageName(String packageName) {
        List<ActiveApp> list = activeAppRepository.query("table_active_app", null,
                "packageName = ?", new String[]{packageName}, null,
                null, null, null);
        return list;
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


    @Override
    public long insert(ActiveApp item) {
        return activeAppRepository.insertItem(item);
    }

    /**
     * Inserts each item of the list.
     *
     * @param linkInfos
     */
    public void insert(List<ActiveApp> linkInfos) {
        // Each element goes through insertItem's update-or-insert path, so an element whose _id is
        // already stored overwrites that row instead of adding one; the returned row results are
        // discarded.
        for (ActiveApp info : linkInfos) {
            activeAppRepository.insertItem(info);
        }
    }


    @Override
    public int update(ActiveApp item) {
        return activeAppRepository.updateItem(item);
    }


    @Override
    public int delete(ActiveApp item) {
        return activeAppRepository.deleteItem(item);
    }

    @Override
    public void clean() {
        activeAppRepository.deleteAllItem();
    }

}
