package com.dorratro.reward.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Owns the one DBHelper of reward.db; every repository gets its database from here.
 */
public class DBUtil {
    private static DBUtil sInstance;
    private DBHelper mDBHelper;

    private DBUtil(Context context) {
        mDBHelper = new DBHelper(context.getApplicationContext());
    }

    public static synchronized DBUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBUtil(context);
        }
        return sInstance;
    }

    public SQLiteDatabase getDatabase() {
        return mDBHelper.getWritableDatabase();
    }
}
