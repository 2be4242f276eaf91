/*
 * Keeps search history rows in their table through a NewsSearchHistoryRepository. Every read goes
 * through selectByFilter, which turns an optional title into a LIKE clause and sorts by
 * insert_time descending, so the latest searches come first. selectAll is the same query with no
 * title.
 */
package com.lorlenix.newssdk.db.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenix.newssdk.NewsSdkApplication;
import com.lorlenix.newssdk.bean.SearchHistoryBean;
import com.lorlenix.newssdk.db.DBConstants;
import com.lorlenix.newssdk.db.manager.imp.IDBManager;
import com.lorlenix.newssdk.db.repository.NewsSearchHistoryRepository;

import java.util.List;

public class NewsSearchHistoryManager implements IDBManager<SearchHistoryBean> {


    private NewsSearchHistoryRepository mNewssearchhistoryrepository;

    private static NewsSearchHistoryManager mChannleManager;


    public static NewsSearchHistoryManager getInstance() {

        if (mChannleManager == null) {
            mChannleManager = new NewsSearchHistoryManager(NewsSdkApplication.getInstance());
        }
        return mChannleManager;
    }
    private NewsSearchHistoryManager(Context context) {
        mNewssearchhistoryrepository = new NewsSearchHistoryRepository(context);
    }

    public List<SearchHistoryBean> selectAll(){
        return selectByFilter(null);
    }

    public List<SearchHistoryBean> selectByFilter(String title){
        String where = getTitleFilter(title);
        List<SearchHistoryBean> newsArr = mNewssearchhistoryrepository.query(DBConstants.TABLE_NEWS_SEARCH_HISTORY, null,
                where, null, null, null, DBConstants.COLUMN_INSERT_TIME +
                        DBConstants.DESC, null);
        return newsArr;
    }

    public String getTitleFilter(String title){
        String where = null;

        // TextUtils.isEmpty treats null and "" alike, so both give a null clause and no title
        // filter.
        if(!TextUtils.isEmpty(title)){
            // quotes are doubled so the title stays inside the SQL literal
            where = DBConstants.COLUMN_TITLE + " LIKE '%" + title.replace("'", "''") + "%'";
        }
        return where;
    }

    @Override
    public long insert(SearchHistoryBean bean) {
        return mNewssearchhistoryrepository.insertItem(bean);
    }

    @Override
    public int update(SearchHistoryBean bean) {
        return mNewssearchhistoryrepository.updateItem(bean);
    }

    @Override
    public int delete(SearchHistoryBean bean) {
        return mNewssearchhistoryrepository.deleteItem(bean);
    }

    @Override
    public void clean() {
        mNewssearchhistoryrepository.deleteAllItem();
    }


}
