package org.jz.virtual.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import org.jz.virtual.db.DBHelper;

/**
 * Table access shared by the repositories: each subclass maps its rows to T and back.
 */
public abstract class BaseRepository<T> {

    private DBHelper mDBHelper;

    public BaseRepository(Context context) {
        mDBHelper = new DBHelper(context);
    }

    public abstract List<T> queryResult(Cursor cursor);

    public abstract ContentValues getContentValues(T item);

    protected long insert(String table, String nullColumnHack, ContentValues values) {
        return mDBHelper.getWritableDatabase().insert(table, nullColumnHack, values);
    }

    protected int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDBHelper.getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    protected int delete(String table, String whereClause, String[] whereArgs) {
        return mDBHelper.getWritableDatabase().delete(table, whereClause, whereArgs);
    }

    public List<T> query(String table, String[] columns, String selection, String[] selectionArgs,
                         String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = mDBHelper.getWritableDatabase().query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
        try {
            return queryResult(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Cursor.getColumnIndex gives -1 for a column the query did not return.
     */
    protected boolean hasColumn(int columnIndex) {
        return columnIndex >= 0;
    }
}
