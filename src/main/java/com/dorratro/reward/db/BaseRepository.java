package com.dorratro.reward.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

/**
 * Table access shared by the repositories of reward.db. Subclasses map rows to beans and back.
 */
public abstract class BaseRepository<T> {
    private DBUtil mDBUtil;

    public BaseRepository(Context context) {
        mDBUtil = DBUtil.getInstance(context);
    }

    protected long insert(String table, String nullColumnHack, ContentValues values) {
        return mDBUtil.getDatabase().insert(table, nullColumnHack, values);
    }

    protected int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDBUtil.getDatabase().update(table, values, whereClause, whereArgs);
    }

    protected int delete(String table, String whereClause, String[] whereArgs) {
        return mDBUtil.getDatabase().delete(table, whereClause, whereArgs);
    }

    protected List<T> query(String table, String[] columns, String selection, String[] selectionArgs,
                            String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = mDBUtil.getDatabase().query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
        try {
            return queryResult(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * getColumnIndex gives -1 for a column the cursor lacks.
     */
    protected boolean hasColumn(int index) {
        return index >= 0;
    }

    public abstract List<T> queryResult(Cursor cursor);

    public abstract ContentValues getContentValues(T t);
}
