package com.lorlenix.newssdk.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlenix.newssdk.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据表操作的基类。所有表共用一个 DBHelper，UI线程、网络线程和线程池都会调用。
 */
public abstract class BaseRepository<T> {

    private static DBHelper sDBHelper;

    public BaseRepository(Context context) {
        synchronized (BaseRepository.class) {
            if (sDBHelper == null) {
                sDBHelper = new DBHelper(context.getApplicationContext());
            }
        }
    }

    protected SQLiteDatabase getDatabase() {
        return sDBHelper.getWritableDatabase();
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

    /**
     * 查询结果由 queryResult 转成对象，没有结果时返回空列表
     */
    public List<T> query(String table, String[] columns, String selection, String[] selectionArgs,
                         String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            return new ArrayList<T>(queryResult(cursor));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean hasColumn(int columnIndex) {
        return columnIndex != -1;
    }

    public abstract List<T> queryResult(Cursor c);

    public abstract ContentValues getContentValues(T t);
}
