/*
 * Singleton front for the search history table: it turns an optional title fragment into a LIKE
 * clause and reads the matching rows with the largest insert_time first. Writes pass straight to
 * one SearchHistoryRepository built on the application context.
 */
package org.jz.fl.db;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.jz.fl.activity.BaseApplication;
import org.jz.fl.bean.SearchHistory;

public class SearchHistoryManager implements IDBManager<SearchHistory> {
    private SearchHistoryRepository mNewssearchhistoryrepository;
    private static SearchHistoryManager mChannleManager;

    /**
     * Creates the instance on first call only; later calls return the same object and repository.
     */
    public static SearchHistoryManager getInstance() {

        if (mChannleManager == null) {
            mChannleManager = new SearchHistoryManager(BaseApplication
                    .getInstance());
        }
        return mChannleManager;
    }

    private SearchHistoryManager(Context context) {
        this.mNewssearchhistoryrepository = new SearchHistoryRepository(context);
    }

    public List<SearchHistory> selectAll() {
        return selectByFilter(null);
    }

    /**
     * A null or empty filter gives a null selection, which lists every row;
     * COLUMN_INSERT_TIME+DESC expands to "insert_time DESC".
     */
    public List<SearchHistory> selectByFilter(String titleFilter) {
        String selection = getTitleFilter(titleFilter);
        List<SearchHistory> results = mNewssearchhistoryrepository.query(DBConstants.TABLE_SEARCH_HISTORY,
                null, selection, null, null, null, DBConstants.COLUMN_INSERT_TIME+DBConstants.DESC, null);
        return results;
    }

    /**
     * Example: "shoe" becomes title LIKE '%shoe%'; any % or _ typed in the filter still acts as a
     * wildcard.
     */
    public String getTitleFilter(String titleFilter) {
        String selection = null;
        if (!TextUtils.isEmpty(titleFilter)) {
            // single quotes are doubled so the filter stays inside the SQL literal
            selection = DBConstants.COLUMN_TITLE + " LIKE '%" + titleFilter.replace("'", "''")
                    + "%'";
        }
        return selection;
    }

    @Override
    public long insert(SearchHistory item) {
        return mNewssearchhistoryrepository.insertItem(item);
    }

    @Override
    public int update(SearchHistory item) {
        return mNewssearchhistoryrepository.updateItem(item);
    }

    @Override
    public int delete(SearchHistory item) {
        return mNewssearchhistoryrepository.deleteItem(item);
    }

    @Override
    public void clean() {
        mNewssearchhistoryrepository.deleteAllItem();
    }

}
