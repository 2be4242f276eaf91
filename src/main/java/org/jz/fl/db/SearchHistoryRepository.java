/*
 * Stores search history rows in the tb_search_history table, matched in practice by title.
 * insertItem first tries updateItem on rows whose title matches, and inserts a new row only when
 * none was updated, so a repeated search refreshes its insert_time instead of adding a duplicate.
 * Rows and entities are converted both ways through queryResult and getContentValues. Every
 * title-based selection goes through getTitleSelection, which doubles single quotes before putting
 * the title into SQL text.
 */
package org.jz.fl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jz.fl.bean.SearchHistory;

public class SearchHistoryRepository extends BaseRepository<SearchHistory> implements IRepository<SearchHistory> {
     public SearchHistoryRepository(Context context) {
        super(context);
    }
    @Override
    public List<SearchHistory> queryResult(Cursor cursor) {
        List<SearchHistory> lists = new ArrayList<>();
        while (cursor.moveToNext()) {
            SearchHistory result = new SearchHistory();
            int idIndex = cursor.getColumnIndex("_id");
            if (hasColumn(idIndex)) {
                int id = cursor.getInt(idIndex);
                result.setId(id);
            }
            int titleIndex = cursor.getColumnIndex("title");
            if (hasColumn(titleIndex)) {
                String title = cursor.getString(titleIndex);
                result.setTitle(title);
            }
            int insertTimeIndex = cursor.getColumnIndex("insert_time");
            if (hasColumn(insertTimeIndex)) {
                long insertTime = cursor.getLong(insertTimeIndex);
                result.setInsertTime(insertTime);
            }
            lists.add(result);
        }
        return lists;
    }
    @Override
    public ContentValues getContentValues(SearchHistory entity) {
        if (entity == null) {
            return null;
        }
        int _id = entity.getId();
        String title = entity.getTitle();
        long insertTime = entity.getInsertTime();
        ContentValues values = new ContentValues();
        if (_id > 0) {
            values.put("_id", _id);
        }
        if (!TextUtils.isEmpty(title)) {
            values.put("title", title);
        }

        values.put("insert_time", insertTime);
        return values;
    }

     /**
      * Doubles single quotes for a SQL string literal, e.g. it's becomes it''s; null or empty
      * input is returned unchanged.
      */
     protected String regularUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            url = Pattern.compile("'+").matcher(url).replaceAll("''");
        }
        return url;
    }
    @Override
    public long insertItem(SearchHistory searchHistory) {
        ContentValues values = getContentValues(searchHistory);
        // Stays -2 when the entity is null or when an existing row with the same title was
        // updated; otherwise the insert result is returned.
        long result = -2L;
        if (values != null) {
            int updateCount = updateItem(searchHistory);
            if (updateCount <= 0) {
                result = insert("tb_search_history", null, values);
            }
        }
        return result;
    }

    @Override
    public int updateItem(SearchHistory searchHistory) {
        ContentValues values = getContentValues(searchHistory);
        String title = searchHistory.getTitle();
        String selection = getTitleSelection(title);
        return update("tb_search_history", values, selection, null);
    }

    @Override
    public int deleteItem(SearchHistory entity) {
        String title = entity.getTitle();
        String selection = getTitleSelection(title);
        return delete("tb_search_history", selection, null);
    }

    @Override
    public void deleteAllItem() {
        delete("tb_search_history",  null, null);
    }

    @Override
    public List<SearchHistory> selectAllItem() {
        return null;
    }
    /**
     * For the title it's the selection is title='it''s'.
     */
    public String getTitleSelection(String title) {
        String selection = "title='" + regularUrl(title) + "'";
        return selection;
    }
}
