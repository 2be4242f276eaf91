/*
 * Opens and creates the SQLite database that holds the app list table, using the file name and
 * version from DBConstants. On first creation it runs the CREATE TABLE statement. On upgrade it
 * runs that statement again, which does nothing if the table exists because of IF NOT EXISTS, and
 * it adds the app_ver_code column when the old version is below 3. The database handle passed to
 * either callback is kept and returned from getWritableDatabase from then on.
 */
package org.jz.virtual.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.jz.virtual.utils.Log;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";
    /**
     * Null until onCreate or onUpgrade runs; after that, getWritableDatabase hands out this handle
     * instead of asking the superclass.
     */
    private SQLiteDatabase mDefaultWritableDatabase = null;

    public DBHelper(Context context) {
        super(context, DBConstants.DATABASE_NAME, null, DBConstants.DATABASE_VERSION);
    }

    /**
     * If code running inside onCreate or onUpgrade calls this, it gets the handle already being
     * set up, since SQLiteOpenHelper rejects a recursive open.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase database;
        if (null != mDefaultWritableDatabase) {
            database = mDefaultWritableDatabase;
        } else {
            database = super.getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        mDefaultWritableDatabase = db;
        createTableChannelList(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mDefaultWritableDatabase = db;
        // Because the CREATE uses IF NOT EXISTS, running it again on an existing database leaves
        // the table and its rows untouched.
        if (newVersion > oldVersion) {
            onCreate(db);
        }
        // Databases created before version 3 lack app_ver_code; ALTER TABLE ADD COLUMN adds it as
        // TEXT, and existing rows hold NULL there.
        if (oldVersion < 3) {
            addAppVersioncode(db);
        }
    }

    /**
     * The _id column autoincrements, so a row inserted without an _id value, as the repository
     * does when id is 0 or less, gets the next id assigned.
     */
    private void createTableChannelList(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DBConstants.TABLE_APP_LIST + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_PACKAGENAME + " TEXT,"
                + DBConstants.COLUMN_PATH + " TEXT,"
                + DBConstants.COLUMN_FASTOPEN + " INTEGER,"
                + DBConstants.COLUMN_NAME + " TEXT,"
                + DBConstants.COLUMN_CLONECOUNT + " INTEGER,"
                + DBConstants.COLUMN_ICON + " BLOB,"
                + DBConstants.COLUMN_ISFIRSTOPEN + " INTEGER,"
                + DBConstants.COLUMN_MDISPLAYPRIORITY + " INTEGER,"
                + DBConstants.COLUMN_MDELETEBLE + " INTEGER,"
                + DBConstants.COLUMN_ONLINE + " INTEGER,"
                + DBConstants.COLUMN_SHORTCUT + " INTEGER,"
                + DBConstants.COLUMN_URL + " INTEGER,"
                + DBConstants.COLUMN_OPENTYPE + " INTEGER,"
                + DBConstants.COLUMN_WIFIABLE + " INTEGER,"
                + DBConstants.COLUMN_DOWNLOADURL + " TEXT,"
                + DBConstants.COLUMN_DOWNLOAD_PATH + " TEXT,"
                + DBConstants.COLUMN_WAKE_UP + " TEXT,"
                + DBConstants.COLUMN_INTERVAL_KEY + " TEXT,"
                + DBConstants.COLUMN_KEY_UPDATE_CYCLE + " TEXT,"
                + DBConstants.COLUMN_APP_VER_CODE + " TEXT,"
                + DBConstants.COLUMN_MICONURL + " TEXT);");
        Log.d(TAG, "createTable channel_list succeed");
    }

    /**
     * Called only from onUpgrade when oldVersion is below 3.
     */
    private void addAppVersioncode(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_APP_LIST + " ADD COLUMN "
                + DBConstants.COLUMN_APP_VER_CODE + " TEXT;");
        Log.d(TAG, "addFinalUrlColumn succeed");
    }
}
