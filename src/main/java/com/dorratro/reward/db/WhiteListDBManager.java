package com.dorratro.reward.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.dorratro.reward.bean.WhiteListBean;

import java.util.List;

import org.jz.virtual.SpaceApp;

public class WhiteListDBManager implements IDBManager<WhiteListBean> {
    private static WhiteListDBManager whiteListDBManager;
    private WhiteListDBRepository whiteListDBRepository;

    public static WhiteListDBManager getInstance() {
        if (whiteListDBManager == null) {
            whiteListDBManager = new WhiteListDBManager(SpaceApp.getInstance().getApplicationContext());
        }
        return whiteListDBManager;
    }

    private WhiteListDBManager(Context context) {
        whiteListDBRepository = new WhiteListDBRepository(context);
    }

    public List<WhiteListBean> selectByFilter(String filter) {
        String where = getTitleFilter(filter);
        return whiteListDBRepository.query(DBConstants.TABLE_WHITE_LIST, null, where, null, null, null, null, null);
    }

    /**
     * As in BlackListDBManager: a null or empty filter selects every row.
     */
    public String getTitleFilter(String name) {
        String selection = null;
        if (!TextUtils.isEmpty(name)) {
            selection = DBConstants.COLUMN_NAME + " LIKE " + DatabaseUtils.sqlEscapeString("%" + name + "%");
        }
        return selection;
    }

    public void insert(List<WhiteListBean> list) {
        for (WhiteListBean bean : list) {
            whiteListDBRepository.insertItem(bean);
        }
    }

    @Override
    public long insert(WhiteListBean item) {
        return whiteListDBRepository.insertItem(item);
    }

    @Override
    public int update(WhiteListBean item) {
        return whiteListDBRepository.updateItem(item);
    }

    @Override
    public int delete(WhiteListBean item) {
        return whiteListDBRepository.deleteItem(item);
    }

    @Override
    public void clean() {
        whiteListDBRepository.deleteAllItem();
    }
}
