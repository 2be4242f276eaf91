/*
 * Gives the rest of the app one shared entry point to the black-list table: a lazily created
 * single instance wraps a BlackListDBRepository and forwards name searches and single-row insert,
 * update and delete calls to it.
 */
package com.dorratro.reward.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.dorratro.reward.bean.BlackListBean;

import java.util.List;

import org.jz.virtual.SpaceApp;
import org.jz.virtual.db.manager.IDBManager;

public class BlackListDBManager implements IDBManager<BlackListBean> {
    private static BlackListDBManager blackListDBManager;
    private BlackListDBRepository blackListDBRepository;

    /**
     * Created on the first call from the application context held by SpaceApp, so SpaceApp must
     * already exist; every later call returns the same object.
     */
    public static BlackListDBManager getInstance() {
        if (blackListDBManager == null) {
            blackListDBManager = new BlackListDBManager(SpaceApp.getInstance().getApplicationContext());
        }
        return blackListDBManager;
    }

    private BlackListDBManager(Context context) {
        blackListDBRepository = new BlackListDBRepository(context);
    }

    public List<BlackListBean> selectByFilter(String filter) {
        String where = getTitleFilter(filter);
        List<BlackListBean> list = blackListDBRepository.
                query(DBConstants.TABLE_BLACK_LIST, null, where, null, null, null, null, null);
        return list;
    }

    /**
     * Returns null for a null or empty name; otherwise the pattern is quoted, so "Tom's" becomes
     * name LIKE '%Tom''s%'.
     */
    public String getTitleFilter(String name) {
        String selection = null;
        if (!TextUtils.isEmpty(name)) {
            selection = DBConstants.COLUMN_NAME + " LIKE " + DatabaseUtils.sqlEscapeString("%" + name + "%");
        }
        return selection;
    }

    @Override
    public long insert(BlackListBean item) {
        return blackListDBRepository.insertItem(item);
    }

    @Override
    public int update(BlackListBean item) {
        return blackListDBRepository.updateItem(item);
    }

    @Override
    public int delete(BlackListBean item) {
        return blackListDBRepository.deleteItem(item);
    }

    /**
     * Passes through to deleteAllItem, which deletes with no where clause and no arguments.
     */
    @Override
    public void clean() {
        blackListDBRepository.deleteAllItem();
    }
}
