/*
 * Singleton front for the active table: it builds an optional name-filter clause and hands reads
 * and writes to one ActiveRepository made from the application context. selectAll and
 * selectByFilter both go through getTitleFilter. insert, update, delete and clean pass straight to
 * the repository's matching item method.
 */
package org.jz.fl.db;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.jz.fl.activity.BaseApplication;
import org.jz.fl.bean.ActiveBean;

public class ActiveManager implements IDBManager<ActiveBean> {
    private ActiveRepository activeRepository;
    private static ActiveManager mChannleManager;

    /**
     * Creates the instance on first call only, binding its repository to the application context,
     * so later calls share one repository.
     */
    public static ActiveManager getInstance() {
        if (mChannleManager == null) {
            mChannleManager = new ActiveManager(BaseApplication
                    .getInstance());
        }
        return mChannleManager;
    }

    private ActiveManager(Context context) {
        this.activeRepository = new ActiveRepository(context);
    }

    public List<ActiveBean> selectAll() {
        return selectByFilter(null);
    }

    /**
     * A null or empty filter yields a null selection, so every row is returned; no ordering clause
     * is passed, so row order is not set here.
     */
    public List<ActiveBean> selectByFilter(String titleFilter) {
        String selection = getTitleFilter(titleFilter);
        List<ActiveBean> results = activeRepository.query(DBConstants.TABLE_ACTIVE,
                null, selection, null, null, null, null, null);
        return results;
    }

    /**
     * Example: "sale" becomes name LIKE '%sale%'; any % or _ typed in the filter still acts as a
     * LIKE wildcard.
     */
    public String getTitleFilter(String titleFilter) {
        String selection = null;
        if (!TextUtils.isEmpty(titleFilter)) {
            // single quotes are doubled so the filter stays inside the SQL literal
            selection = DBConstants.COLUMN_NAME + " LIKE '%" + titleFilter.replace("'", "''")
                    + "%'";
        }
        return selection;
    }

    @Override
    public long insert(ActiveBean item) {
        return activeRepository.insertItem(item);
    }

    @Override
    public int update(ActiveBean item) {
        return activeRepository.updateItem(item);
    }

    @Override
    public int delete(ActiveBean item) {
        return activeRepository.deleteItem(item);
    }

    @Override
    public void clean() {
        activeRepository.deleteAllItem();
    }

}
