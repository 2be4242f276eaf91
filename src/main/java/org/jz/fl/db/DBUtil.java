package org.jz.fl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the module's one DBHelper; the repositories take their database from here.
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
