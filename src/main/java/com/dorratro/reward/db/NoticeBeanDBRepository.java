/*
 * Stores NoticeBean records in table_notice, keyed by their string _id, using BaseRepository's
 * helpers. insertItem tries an update on that _id first and inserts only when no row changed.
 * getContentValues leaves out empty text fields but always writes sort and isRead. queryResult
 * turns each cursor row back into a NoticeBean.
 */
package com.dorratro.reward.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dorratro.reward.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeBeanDBRepository extends BaseRepository<NoticeBean> implements IRepository<NoticeBean>{

    public NoticeBeanDBRepository(Context context) {
        super(context);
    }

    /**
     * Returns -2 for a null notice, since getContentValues then gives no values, and also when an
     * existing row was updated; otherwise it returns the inherited insert's result.
     */
    @Override
    public long insertItem(NoticeBean noticeBean) {
        long result = -2;
        ContentValues values = getContentValues(noticeBean);
        if (values != null) {
            int updateCount = updateItem(noticeBean);
            if (updateCount <= 0) {
                result = insert("table_notice" , null, values);
            }
        }
        return result;
    }

    /**
     * Matches on the notice's id string. When that id is non-empty it is also in the values, so
     * the update writes the same _id back.
     */
    @Override
    public int updateItem(NoticeBean noticeBean) {
        ContentValues cv = this.getContentValues(noticeBean);
        return update("table_notice", cv, "_id = ?",
                new String[]{noticeBean.getId()});
    }

    /**
     * Only the id decides which row goes; other fields of item are not used.
     */
    @Override
    public int deleteItem(NoticeBean item) {
        return delete("table_notice", "_id = ?",
                new String[]{item.getId()});
    }

    @Override
    public void deleteAllItem() {
        delete("table_notice", null, null);
    }

    @Override
    public List<NoticeBean> selectAllItem() {
        return null;
    }

    /**
     * Reads the cursor from its current position to its end, one NoticeBean per row. Columns the
     * cursor lacks leave the bean's defaults, and an empty cursor gives an empty list rather than
     * null.
     */
    @Override
    public List<NoticeBean> queryResult(Cursor cursor) {
        List<NoticeBean> appList = new ArrayList<>();
        while (cursor.moveToNext()) {
            NoticeBean noticeBean = new NoticeBean();
            int idIndex;
            // _id is read as a string so it matches the String id that the bean and the where
            // clauses use.
            if (hasColumn(idIndex = cursor.getColumnIndex("_id"))) {
                String noticeId = cursor.getString(idIndex);
                noticeBean.setId(noticeId);
            }

            int nameIndex;
            if (hasColumn(nameIndex = cursor.getColumnIndex("name"))) {
                String name = cursor.getString(nameIndex);
                noticeBean.setName(name);
            }

            int descriptionIndex;
            if (hasColumn(descriptionIndex = cursor.getColumnIndex("description"))) {
                String description = cursor.getString(descriptionIndex);
                noticeBean.setDescription(description);
            }

            int detailUrlIndex;
            if (hasColumn(detailUrlIndex = cursor.getColumnIndex("detailUrl"))) {
                String detailUrl = cursor.getString(detailUrlIndex);
                noticeBean.setDetailUrl(detailUrl);
            }

            int pubDateIndex;
            if (hasColumn(pubDateIndex = cursor.getColumnIndex("pubDate"))) {
                String pubDate = cursor.getString(pubDateIndex);
                noticeBean.setPubDate(pubDate);
            }

            int sortIndex;
            if (hasColumn(sortIndex = cursor.getColumnIndex("sort"))) {
                int sort = cursor.getInt(sortIndex);
                noticeBean.setSort(sort);
            }

            int isReadDateIndex;
            // isRead travels as an int both ways: setRead here, and isRead() in getContentValues.
            if (hasColumn(isReadDateIndex = cursor.getColumnIndex("isRead"))) {
                int isRead = cursor.getInt(isReadDateIndex);
                noticeBean.setRead(isRead);
            }
            appList.add(noticeBean);
        }
        return appList;
    }

    /**
     * Returns null for a null notice. Empty or null text fields are left out, so an update keeps
     * their stored values. For example, a notice holding only an id and sort 3 updates _id, sort
     * and isRead and leaves name, description, detailUrl and pubDate untouched.
     */
    @Override
    public ContentValues getContentValues(NoticeBean noticeBean) {
        ContentValues values = null;
        if (noticeBean != null) {
            String id = noticeBean.getId();
            String name = noticeBean.getName();
            String description = noticeBean.getDescription();
            String detailUrl = noticeBean.getDetailUrl();
            String pubDate = noticeBean.getPubDate();
            int sort = noticeBean.getSort();
            int isRead = noticeBean.isRead();

            values = new ContentValues();

            if (!TextUtils.isEmpty(id)) {
                values.put("_id", id);
            }
            if (!TextUtils.isEmpty(name)) {
                values.put("name", name);
            }
            if (!TextUtils.isEmpty(description)) {
                values.put("description", description);
            }
            if (!TextUtils.isEmpty(detailUrl)) {
                values.put("detailUrl", detailUrl);
            }
            if (!TextUtils.isEmpty(pubDate)) {
                values.put("pubDate", pubDate);
            }
            // sort and isRead are written even when they are 0, so an update with isRead 0 marks a
            // stored notice as unread again.
            values.put("sort", sort);
            values.put("isRead", isRead);
        }
        return values;
    }
}
