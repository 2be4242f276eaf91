/*
 * Keeps search terms in tb_search_history, matching rows by title. Titles pass through regularUrl
 * both when written and when used to match in updateItem and deleteItem, so a title with quotes is
 * stored and looked up in the same rewritten form. insertItem updates the row with that title,
 * which rewrites its insert_time, and inserts only when none matched. getTitleSelection builds the
 * same match as literal SQL text.
 */
package com.lorlenix.newssdk.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lorlenix.newssdk.bean.SearchHistoryBean;
import com.lorlenix.newssdk.db.repository.imp.IRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsSearchHistoryRepository extends BaseRepository<SearchHistoryBean> implements IRepository<SearchHistoryBean> {

    public NewsSearchHistoryRepository(Context mContext) {
        super(mContext);
    }

    @Override
    public List<SearchHistoryBean> queryResult(Cursor c) {
        // Builds one entry per remaining cursor row, reading _id, title and insert_time only when
        // hasColumn accepts each index.
        List<SearchHistoryBean> list = new ArrayList<>();

        while (c.moveToNext()) {
            SearchHistoryBean searchHistory = new SearchHistoryBean();

            int historyId_idx = c.getColumnIndex("_id");
            if (hasColumn(historyId_idx)) {
                int historyId = c.getInt(historyId_idx);
                searchHistory.setId(historyId);
            }
            int title_idx = c.getColumnIndex("title");
            if (hasColumn(title_idx)) {
                String title = c.getString(title_idx);
                searchHistory.setTitle(title);
            }

            int insertTime_idx = c.getColumnIndex("insert_time");
            if (hasColumn(insertTime_idx)) {
                long insertTime = c.getLong(insertTime_idx);
                searchHistory.setInsertTime(insertTime);
            }

            list.add(searchHistory);
        }
        return list;
    }


    @Override
    public ContentValues getContentValues(SearchHistoryBean searchHistory) {
        // Returns null only for a null entry; insert_time is always written, even when 0.
        ContentValues values = null;
        if (searchHistory != null) {
            int id = searchHistory.getId();
            String title = searchHistory.getTitle();
            if (!TextUtils.isEmpty(title)) {
                // The stored title is the rewritten one, so "it's" is saved as "it''s".
                title = regularUrl(title);
            }
            long insertTime = searchHistory.getInsertTime();
            values = new ContentValues();
            // _id is written only when positive, so an entry with id 0 leaves the column out of
            // the values.
            if (id > 0) {
                values.put("_id", id);
            }
            if (!TextUtils.isEmpty(title)) {
                values.put("title", title);
            }

            values.put("insert_time", insertTime);
        }
        return values;
    }

    /**
     * 将连续的单引号替换为两个单引号，用于 SQL 字符串转义
     */
    protected String regularUrl(String domain) {
        // Each run of one or more quotes collapses to exactly two: "it's" becomes "it''s" and
        // "a'''b" becomes "a''b"; null or empty input comes back unchanged.
        if (!TextUtils.isEmpty(domain)) {
            String patternStr = "'+";
            String replace = "''";
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(domain);
            domain = matcher.replaceAll(replace);
        }
        return domain;
    }

    @Override
    public long insertItem(SearchHistoryBean searchHistoryBean) {
        ContentValues values = null;
        values = getContentValues(searchHistoryBean);

        if (values != null) {
            // An existing row with the same rewritten title gets the new insert_time and the
            // method returns -2; a new row is inserted only when zero rows match.
            int updateCount = updateItem(searchHistoryBean);
            if (updateCount <= 0) {
                return insert("tb_search_history", null, values);
            }
        } else {
            return -2;
        }
        return -2;
    }

    @Override
    public int updateItem(SearchHistoryBean searchHistoryBean) {
        ContentValues cv = getContentValues(searchHistoryBean);
        String title = searchHistoryBean.getTitle();
        // Matching on regularUrl(title) compares against the stored form, and the bound argument
        // needs no further escaping; a null title becomes the argument text "null".
        return update("tb_search_history", cv, "title = ?", new String[]{"" + regularUrl(title)});
    }

    @Override
    public int deleteItem(SearchHistoryBean searchHistory) {
        String title = searchHistory.getTitle();
        return delete("tb_search_history", "title = ?", new String[]{"" + regularUrl(title)});
    }

    @Override
    public void deleteAllItem() {
        delete("tb_search_history", null, null);
    }

    @Override
    public List<SearchHistoryBean> selectAllItem() {
        // Always null; rows are read back only through queryResult.
        return null;
    }

    /**
     * Builds a literal selection such as title='it''''s', which matches the stored form it''s, for
     * callers that pass no bound arguments.
     */
    public String getTitleSelection(String title) {
        // regularUrl leaves a null title null and String.valueOf turns it into "null", so a null
        // title gives the selection title='null'.
        String selection = "title" + "=" + "'" + String.valueOf(regularUrl(title)).replace("'", "''") + "'";
        return selection;
    }
}
