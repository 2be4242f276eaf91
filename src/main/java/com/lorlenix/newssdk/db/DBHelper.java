/*
 * Opens and creates the app's SQLite database with four tables: channel list, search history, news
 * cache and read history. SQLiteOpenHelper calls onCreate on first open and onUpgrade when
 * DATABASE_VERSION rises. Both callbacks run the same four CREATE TABLE IF NOT EXISTS statements
 * and keep the database in a field that getWritableDatabase returns from then on.
 */
package com.lorlenix.newssdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    private final static String TAG = "DBHelper";


    /**
     * Set inside onCreate and onUpgrade and never cleared, so after the first create or upgrade in
     * this process every getWritableDatabase call returns this handle.
     */
    private SQLiteDatabase mDefaultWritableDatabase = null;

    public DBHelper(Context context) {
        super(context, DBConstants.DATABASE_NAME, null, DBConstants.DATABASE_VERSION);
    }

    /**
     * Returning the handle that is being created lets code running during onCreate or onUpgrade
     * get a writable database. It does so without calling back into SQLiteOpenHelper, which
     * rejects a recursive getWritableDatabase call.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        return mDefaultWritableDatabase != null ? mDefaultWritableDatabase
                : super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        mDefaultWritableDatabase = db;

        createTableChannelList(db);
        createTableSearchHistory(db);
        createTableNewsList(db);
        createTableNewsHistory(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored before the tables are created, as in onCreate, so any getWritableDatabase call
        // made while upgrading gets this database.
        mDefaultWritableDatabase = db;

        // The upgrade only adds missing tables. Each statement uses IF NOT EXISTS, so tables that
        // already exist keep their columns and rows.
        if(newVersion > oldVersion){
            onCreate(db);
        }
    }

    private void createTableChannelList(SQLiteDatabase db){
        // The selected, istop and isnew flags are stored as INTEGER columns; ChannleManager
        // filters selected against 1 and 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBConstants.TABLE_CHANNEL_LIST + " (" +
                DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                DBConstants.COLUMN_DATA_ID +" INTEGER," +
                DBConstants.COLUMN_NAME + " TEXT," +
                DBConstants.COLUMN_ORDER + " INTEGER," +
                DBConstants.COLUMN_SELECTED + " INTEGER," +
                DBConstants.COLUMN_ISTOP + " INTEGER," +
                DBConstants.COLUMN_ISNEW + " INTEGER);");

        Log.d(TAG, "createTable channel_list succeed");
    }

    private void createTableSearchHistory(SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBConstants.TABLE_NEWS_SEARCH_HISTORY + " (" +
                DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                DBConstants.COLUMN_TITLE + " TEXT," +
                DBConstants.COLUMN_INSERT_TIME + " INTEGER);");

        Log.d(TAG, "createTable searchHistory succeed");
    }

    private void createTableNewsList(SQLiteDatabase db){
        // ctime is the column NewsCacheManager sorts on, newest first, and cid is the channel id
        // it filters and trims by. The read history table below uses exactly these columns, so a
        // change here usually needs the same change there.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBConstants.TABLE_NEWS_CACHE_LIST + " (" +
                DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                DBConstants.COLUMN_CTIME + " INTEGER," +
                DBConstants.COLUMN_COMMENT + " INTEGER," +
                DBConstants.COLUMN_SOURCE + " VARCHAR," +
                DBConstants.COLUMN_TITLE + " VARCHAR," +
                DBConstants.COLUMN_URL + " VARCHAR," +
                DBConstants.COLUMN_IMGS + " VARCHAR," +
                DBConstants.COLUMN_IMGCOUNT + " INTEGER," +
                DBConstants.COLUMN_NID + " INTEGER," +
                DBConstants.COLUMN_CID + " INTEGER," +
                DBConstants.COLUMN_ISREAD + " INTEGER," +
                DBConstants.COLUMN_NTYPE + " INTEGER," +
                DBConstants.COLUMN_provider + " VARCHAR);");

        Log.d(TAG, "createTable newsList succeed");
    }

    private void createTableNewsHistory(SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBConstants.TABLE_NEWS_READ_HISTORY + " (" +
                DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                DBConstants.COLUMN_CTIME + " INTEGER," +
                DBConstants.COLUMN_COMMENT + " INTEGER," +
                DBConstants.COLUMN_SOURCE + " VARCHAR," +
                DBConstants.COLUMN_TITLE + " VARCHAR," +
                DBConstants.COLUMN_URL + " VARCHAR," +
                DBConstants.COLUMN_IMGS + " VARCHAR," +
                DBConstants.COLUMN_IMGCOUNT + " INTEGER," +
                DBConstants.COLUMN_NID + " INTEGER," +
                DBConstants.COLUMN_CID + " INTEGER," +
                DBConstants.COLUMN_ISREAD + " INTEGER," +
                DBConstants.COLUMN_NTYPE + " INTEGER," +
                DBConstants.COLUMN_provider + " VARCHAR);");

        Log.d(TAG, "createTable newsList succeed");
    }

}
