package org.jz.fl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Table access shared by the repositories; query never returns null.
 */
public abstract class BaseRepository<T> {
    private Context mContext;

    public BaseRepository(Context context) {
        mContext = context;
    }

    private SQLiteDatabase getDatabase() {
        return DBUtil.getInstance(mContext).getDatabase();
    }

    public List<T> query(String table, String[] columns, String selection, String[] selectionArgs,
                         String groupBy, String having, String orderBy, String limit) {
        List<T> results = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            results.addAll(queryResult(cursor));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return results;
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return getDatabase().insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getDatabase().delete(table, whereClause, whereArgs);
    }

    protected boolean hasColumn(int columnIndex) {
        return columnIndex != -1;
    }

    public abstract List<T> queryResult(Cursor cursor);

    public abstract ContentValues getContentValues(T entity);
}
