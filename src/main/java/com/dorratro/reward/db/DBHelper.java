/*
 * Creates and upgrades the app's SQLite database on top of SQLiteOpenHelper. onCreate builds eight
 * tables with CREATE TABLE IF NOT EXISTS, and onUpgrade replays that creation and then adds the
 * state column that version 2 introduced to the three app tables. Both callbacks first store the
 * database they are handed, and getWritableDatabase returns that stored object before asking the
 * superclass, so code reached from inside a callback gets the database being set up.
 */
package com.dorratro.reward.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.jz.virtual.utils.Log;

public class DBHelper extends SQLiteOpenHelper {
    private final String TAG = "DBHelper";

    /**
     * Set by the first onCreate or onUpgrade in this process and never cleared, so from then on
     * every getWritableDatabase call on this helper returns that same object.
     */
    private SQLiteDatabase mDefaultWritableDatabase = null;

    /**
     * Only names the file and target version; SQLiteOpenHelper opens the file, and runs onCreate
     * or onUpgrade, on the first getWritableDatabase or getReadableDatabase call.
     */
    public DBHelper(Context context) {
        super(context, DBConstants.DATABASE_NAME, null, DBConstants.DATABASE_VERSION);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Inside onCreate or onUpgrade the superclass is still opening the database and would
        // throw IllegalStateException for a recursive call, so the stored instance is handed back
        // instead.
        if (mDefaultWritableDatabase != null) {
            return mDefaultWritableDatabase;
        }
        // Reached while no callback has run yet; this call may itself trigger onCreate or
        // onUpgrade.
        return super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // this call must be before creating any tables.
        mDefaultWritableDatabase = sqLiteDatabase;

        // Every statement uses IF NOT EXISTS, so onUpgrade can rerun this whole method on an old
        // database without failing on tables that already exist; existing tables are left as they
        // are.
        createHomePageApp(sqLiteDatabase);
        createHotApp(sqLiteDatabase);
        createTableLocalApp(sqLiteDatabase);
        createStatistic(sqLiteDatabase);
        createNotice(sqLiteDatabase);
        createTableWhiteList(sqLiteDatabase);
        createTableBlackList(sqLiteDatabase);
        createActiveApp(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // this call must be before any creation or upgrade calls.
        mDefaultWritableDatabase = sqLiteDatabase;
        // SQLiteOpenHelper calls onUpgrade only when the stored version is below the target, so
        // this runs on every upgrade and creates any table an older database lacks.
        if (newVersion>oldVersion) {
            onCreate(sqLiteDatabase);
        }
        // Example: a version 1 database opened with version 2 first gets any missing tables above,
        // then the state column on the home, hot and local app tables. A database created fresh at
        // version 2 goes through onCreate only and never reaches these ALTERs.
        if (oldVersion < 2) {
            addHomeState(sqLiteDatabase);
            addHotState(sqLiteDatabase);
            addLocakState(sqLiteDatabase);
        }
    }

    /**
     * ADD COLUMN fails with an SQLiteException if the table already has state; SQLiteOpenHelper
     * runs onUpgrade in a transaction, so a throw here leaves the stored version unchanged and the
     * log line unreached.
     */
    private void addHomeState(SQLiteDatabase sqLiteDatabase) {
        String sql = "ALTER TABLE " + DBConstants.TABLE_HOME_PAGE_APP + " ADD COLUMN " + DBConstants.COLUMN_STATE + " INTEGER;";
        // execSQL runs one statement and returns no rows; any SQL error surfaces as an exception
        // rather than a return code.
        sqLiteDatabase.execSQL(sql);
        Log.d(TAG, "addHomeState succeed");
    }

    private void addHotState(SQLiteDatabase sqLiteDatabase) {
        String sql = "ALTER TABLE " + DBConstants.TABLE_HOT_APP + " ADD COLUMN " + DBConstants.COLUMN_STATE + " INTEGER;";
        sqLiteDatabase.execSQL(sql);
        Log.d(TAG, "addHotState succeed");
    }

    private void addLocakState(SQLiteDatabase sqLiteDatabase) {
        String sql = "ALTER TABLE " + DBConstants.TABLE_LOCAL_APP + " ADD COLUMN " + DBConstants.COLUMN_STATE + " INTEGER;";
        sqLiteDatabase.execSQL(sql);
        Log.d(TAG, "addLocakState succeed");
    }

    /**
     * The home, hot and local app tables share this exact column layout; a new column must go into
     * all three builders and, for installed databases, into an ALTER step in onUpgrade with a
     * version bump.
     */
    private void createHomePageApp(SQLiteDatabase sqLiteDatabase){
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLE_HOME_PAGE_APP + " ("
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
                + DBConstants.COLUMN_STATE + " INTEGER,"
                + DBConstants.COLUMN_URL + " INTEGER,"
                + DBConstants.COLUMN_OPENTYPE + " INTEGER,"
                + DBConstants.COLUMN_WIFIABLE + " INTEGER,"
                + DBConstants.COLUMN_DOWNLOADURL + " TEXT,"
                + DBConstants.COLUMN_DOWNLOAD_PATH + " TEXT,"
                + DBConstants.COLUMN_WAKE_UP + " TEXT,"
                + DBConstants.COLUMN_INTERVAL_KEY + " TEXT,"
                + DBConstants.COLUMN_KEY_UPDATE_CYCLE + " TEXT,"
                + DBConstants.COLUMN_APP_VER_CODE + " TEXT,"
                + DBConstants.COLUMN_APP_VER_NAME + " TEXT,"
                + DBConstants.COLUMN_INTRO + " TEXT,"
                + DBConstants.COLUMN_DESCRIPTION + " TEXT,"
                + DBConstants.COLUMN_FILE_SIZE + " TEXT,"
                + DBConstants.COLUMN_FILE_SIZE_M + " TEXT,"
                + DBConstants.COLUMN_GRADE + " TEXT,"
                + DBConstants.COLUMN_LOAD_TYPE + " TEXT,"
                + DBConstants.COLUMN_SORT + " TEXT,"
                + DBConstants.COLUMN_ADIMAGES + " TEXT,"
                + DBConstants.COLUMN_SOURCE_TYPE + " INTEGER,"
                + DBConstants.COLUMN_NETID + " INTEGER,"
                + DBConstants.COLUMN_MICONURL + " TEXT"
                + ");";
        // SQLite declared types set affinity, not strict types: text written to url, declared
        // INTEGER, stays text unless it looks like a number.
        sqLiteDatabase.execSQL(sql);

    }

    /**
     * Same layout as the home page table, under the hot app table name.
     */
    private void createHotApp(SQLiteDatabase sqLiteDatabase){
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLE_HOT_APP + " ("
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
                + DBConstants.COLUMN_STATE + " INTEGER,"
                + DBConstants.COLUMN_URL + " INTEGER,"
                + DBConstants.COLUMN_OPENTYPE + " INTEGER,"
                + DBConstants.COLUMN_WIFIABLE + " INTEGER,"
                + DBConstants.COLUMN_DOWNLOADURL + " TEXT,"
                + DBConstants.COLUMN_DOWNLOAD_PATH + " TEXT,"
                + DBConstants.COLUMN_WAKE_UP + " TEXT,"
                + DBConstants.COLUMN_INTERVAL_KEY + " TEXT,"
                + DBConstants.COLUMN_KEY_UPDATE_CYCLE + " TEXT,"
                + DBConstants.COLUMN_APP_VER_CODE + " TEXT,"
                + DBConstants.COLUMN_APP_VER_NAME + " TEXT,"
                + DBConstants.COLUMN_INTRO + " TEXT,"
                + DBConstants.COLUMN_DESCRIPTION + " TEXT,"
                + DBConstants.COLUMN_FILE_SIZE + " TEXT,"
                + DBConstants.COLUMN_FILE_SIZE_M + " TEXT,"
                + DBConstants.COLUMN_GRADE + " TEXT,"
                + DBConstants.COLUMN_LOAD_TYPE + " TEXT,"
                + DBConstants.COLUMN_SORT + " TEXT,"
                + DBConstants.COLUMN_ADIMAGES + " TEXT,"
                + DBConstants.COLUMN_SOURCE_TYPE + " INTEGER,"
                + DBConstants.COLUMN_NETID + " INTEGER,"
                + DBConstants.COLUMN_MICONURL + " TEXT"
                + ");";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Third copy of the shared app layout, for local apps.
     */
    private void createTableLocalApp(SQLiteDatabase sqLiteDatabase){
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLE_LOCAL_APP + " ("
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
                + DBConstants.COLUMN_STATE + " INTEGER,"
                + DBConstants.COLUMN_URL + " INTEGER,"
                + DBConstants.COLUMN_OPENTYPE + " INTEGER,"
                + DBConstants.COLUMN_WIFIABLE + " INTEGER,"
                + DBConstants.COLUMN_DOWNLOADURL + " TEXT,"
                + DBConstants.COLUMN_DOWNLOAD_PATH + " TEXT,"
                + DBConstants.COLUMN_WAKE_UP + " TEXT,"
                + DBConstants.COLUMN_INTERVAL_KEY + " TEXT,"
                + DBConstants.COLUMN_KEY_UPDATE_CYCLE + " TEXT,"
                + DBConstants.COLUMN_APP_VER_CODE + " TEXT,"
                + DBConstants.COLUMN_APP_VER_NAME + " TEXT,"
                + DBConstants.COLUMN_INTRO + " TEXT,"
                + DBConstants.COLUMN_DESCRIPTION + " TEXT,"
                + DBConstants.COLUMN_FILE_SIZE + " TEXT,"
                + DBConstants.COLUMN_FILE_SIZE_M + " TEXT,"
                + DBConstants.COLUMN_GRADE + " TEXT,"
                + DBConstants.COLUMN_LOAD_TYPE + " TEXT,"
                + DBConstants.COLUMN_SORT + " TEXT,"
                + DBConstants.COLUMN_ADIMAGES + " TEXT,"
                + DBConstants.COLUMN_SOURCE_TYPE + " INTEGER,"
                + DBConstants.COLUMN_NETID + " INTEGER,"
                + DBConstants.COLUMN_MICONURL + " TEXT"
                + ");";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * LONG is not an SQLite type name; under the affinity rules it gets NUMERIC affinity, so
     * whole-number times are still stored as 64-bit integers.
     */
    private void createStatistic(SQLiteDatabase sqLiteDatabase){
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLE_STATISTIC + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_PACKAGENAME + " TEXT,"
                + DBConstants.COLUMN_NAME + " TEXT,"
                + DBConstants.COLUMN_STARTTIME + " LONG,"
                + DBConstants.COLUMN_FORGROUND_TIME + " LONG,"
                + DBConstants.COLUMN_CLICK_COUNT + " INTEGER,"
                + DBConstants.COLUMN_MOVE_COUT + " INTEGER,"
                + DBConstants.COLUMN_STATUS + " INTEGER"
                + ");";
        // No column in any table here has NOT NULL or DEFAULT, so an omitted value reads back as
        // NULL, which Cursor.getInt turns into 0.
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * pubDate is declared TEXT, so dates are kept and sorted as strings in whatever format the
     * writer uses.
     */
    private void createNotice(SQLiteDatabase sqLiteDatabase){
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLE_NOTICE + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_NAME + " TEXT,"
                + DBConstants.COLUMN_DESCRIPTION + " TEXT,"
                + DBConstants.COLUMN_DETAIL_URL + " TEXT,"
                + DBConstants.COLUMN_PUB_DATE + " TEXT,"
                + DBConstants.COLUMN_SORT + " INTEGER,"
                + DBConstants.COLUMN_IS_READ + " INTEGER"
                +");";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * Rows pair a name and package with an intent string and an integer isActive flag; nothing
     * here makes package names unique.
     */
    private void createActiveApp(SQLiteDatabase sqLiteDatabase){
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLE_ACTIVE_APP + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_NAME + " TEXT,"
                + DBConstants.COLUMN_PACKAGENAME + " TEXT,"
                + DBConstants.COLUMN_INTENT_URL + " TEXT,"
                + DBConstants.COLUMN_IS_ACTIVE + " INTEGER"
                + ");";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * grade and loadType are INTEGER here, though the app tables declare the same columns TEXT.
     */
    private void createTableWhiteList(SQLiteDatabase sqLiteDatabase){
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLE_WHITE_LIST + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_NAME + " TEXT,"
                + DBConstants.COLUMN_ITEM + " INTEGER,"
                + DBConstants.COLUMN_GRADE + " INTEGER,"
                + DBConstants.COLUMN_SORT + " INTEGER,"
                + DBConstants.COLUMN_LOAD_TYPE + " INTEGER,"
                + DBConstants.COLUMN_PACKAGENAME + " TEXT"
                + ");";
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * These four columns are exactly the ones BlackListDBRepository reads back in queryResult.
     */
    private void createTableBlackList(SQLiteDatabase sqLiteDatabase){
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLE_BLACK_LIST + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_NAME + " TEXT,"
                + DBConstants.COLUMN_HIDE_TYPE + " INTEGER,"
                + DBConstants.COLUMN_PACKAGENAME + " TEXT"
                + ");";
        sqLiteDatabase.execSQL(sql);
    }
}
