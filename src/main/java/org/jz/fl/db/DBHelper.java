/*
 * Opens the app's SQLite database and creates or upgrades its four tables: coupon category, search
 * history, ad and active. onCreate runs every CREATE TABLE IF NOT EXISTS builder, and onUpgrade
 * reuses it so tables missing on an older install are added, then applies the version-2 column
 * addition. The handle passed to either callback is cached and returned from getWritableDatabase
 * in place of the parent's lookup.
 */
package org.jz.fl.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    private final static String TAG = "DBHelper";
    /**
     * Set only inside onCreate and onUpgrade; while it is null, getWritableDatabase falls through
     * to the framework.
     */
    private SQLiteDatabase mDefaultWritableDatabase = null;

    public DBHelper(Context context) {
        super(context, DBConstants.DATABASE_NAME, null,
                DBConstants.DATABASE_VERSION);
    }

    /**
     * Once a callback has stored its handle, that same object is returned on every later call;
     * code reached from inside onCreate or onUpgrade gets the database being built instead of
     * re-entering SQLiteOpenHelper, which rejects a recursive open.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (mDefaultWritableDatabase != null) {
            return mDefaultWritableDatabase;
        } else {
            return super.getWritableDatabase();
        }
    }

    /**
     * No table references another, and each statement is guarded by IF NOT EXISTS, so calling this
     * on an existing database only adds the tables it lacks.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        this.mDefaultWritableDatabase = db;
        createTableCategoryList(db);
        createTableSearchHistory(db);
        createTableAD(db);
        createTableActive(db);
    }

    /**
     * Example: a version 1 install opened at version 2 first runs onCreate, which leaves an
     * existing category table as it was, then adds the category_type column with ALTER TABLE. The
     * System.out lines only trace which branch ran.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.mDefaultWritableDatabase = db;
        System.out.println("DBHelper 1 oldVersion:"+oldVersion+" newVersion:"+newVersion);
        if (newVersion >oldVersion) {
            System.out.println("DBHelper 2");
            onCreate(db);
        }
        System.out.println("DBHelper 3");
        if (oldVersion < 2) {
            System.out.println("DBHelper 4");
            addCategoryType(db);
        }   
    }

    /**
     * category_type is already part of this schema, so a fresh install at version 2 goes through
     * onCreate alone and never takes the ALTER path.
     */
    private void createTableCategoryList(SQLiteDatabase db) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE IF NOT EXISTS ");
        buffer.append(DBConstants.TABLE_COUPON_CATEGORY);
        buffer.append(" (");
        buffer.append(DBConstants.COLUMN_ID);
        buffer.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        buffer.append(DBConstants.COLUMN_DATA_ID);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_NAME);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_SORT);
        buffer.append(" INTEGER,");
        buffer.append(DBConstants.COLUMN_CATE);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_DESCRIPTION);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_KEY_WORD);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_ICON_URL);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_PARENT_ID);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_PARENT_CATE);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_TYPE);
        buffer.append(" INTEGER,");
        buffer.append(DBConstants.COLUMN_CATEGORY_TYPE);
        buffer.append(" INTEGER");
        buffer.append(");");
        String createSQL = buffer.toString();
        db.execSQL(createSQL);
        Log.d(TAG, "createTable category_list succeed");
    }
    
    /**
     * Adds category_type as an INTEGER column with no default, so rows already in the table hold
     * NULL in it.
     */
    private void addCategoryType(SQLiteDatabase db){
        db.execSQL("ALTER TABLE " + DBConstants.TABLE_COUPON_CATEGORY + " ADD COLUMN " + DBConstants.COLUMN_CATEGORY_TYPE + " INTEGER;");
        Log.d(TAG, "addHomeState succeed");
    }

    /**
     * Search history keeps a title and an integer insert_time, which SearchHistoryManager sorts on
     * in descending order.
     */
    private void createTableSearchHistory(SQLiteDatabase db) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE IF NOT EXISTS ");
        buffer.append(DBConstants.TABLE_SEARCH_HISTORY);
        buffer.append(" (");
        buffer.append(DBConstants.COLUMN_ID);
        buffer.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        buffer.append(DBConstants.COLUMN_TITLE);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_INSERT_TIME);
        buffer.append(" INTEGER");
        buffer.append(");");
        String createSQL = buffer.toString();
        db.execSQL(createSQL);
        Log.d(TAG, "createTable searchHistory succeed");
    }

    /**
     * Ad table: a data_id text key plus name, image, url, statistics, density, md5, type, origin,
     * sku and coupon detail columns.
     */
    private void createTableAD(SQLiteDatabase db) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE IF NOT EXISTS ");
        buffer.append(DBConstants.TABLE_AD);
        buffer.append(" (");
        buffer.append(DBConstants.COLUMN_ID);
        buffer.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        buffer.append(DBConstants.COLUMN_DATA_ID);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_NAME);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_IMAGE);
        buffer.append(" INTEGER,");
        buffer.append(DBConstants.COLUMN_URL);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_STATISTICS_URL);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_DENSITY);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_MD5);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_TYPE);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_ORIGIN);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_SKUID);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_COUPON_INFO);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_COUPON_TOTAL_COUNT);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_COUPON_REMAIN_COUNT);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_COUPON_START_TIME);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_COUPON_END_TIME);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_COUPON_CLICK_URL);
        buffer.append(" INTEGER");
        buffer.append(");");
        String createSQL = buffer.toString();
        db.execSQL(createSQL);
        Log.d(TAG, "createTable ad succeed");
    }
    
    /**
     * Active table keyed by _id, with the position column ActiveRepository matches rows on, plus
     * name and pictureUrl.
     */
    private void createTableActive(SQLiteDatabase db) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE IF NOT EXISTS ");
        buffer.append(DBConstants.TABLE_ACTIVE);
        buffer.append(" (");
        buffer.append(DBConstants.COLUMN_ID);
        buffer.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        buffer.append(DBConstants.COLUMN_POSITION);
        buffer.append(" INTEGER,");
        buffer.append(DBConstants.COLUMN_NAME);
        buffer.append(" TEXT,");
        buffer.append(DBConstants.COLUMN_PICTURE_URL);
        buffer.append(" TEXT");
        buffer.append(");");
        String createSQL = buffer.toString();
        db.execSQL(createSQL);
    }
}
