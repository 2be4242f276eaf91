/*
 * Holds the names shared by the SQLite layer: the database file and version read by DBHelper, the
 * table and column names used both in its CREATE TABLE statements and in the managers' filters and
 * sort clauses, and content URIs built from the provider authority plus a table name. The only
 * values computed at run time are the Uri objects, which are parsed once when the class loads.
 */
package com.lorlenix.newssdk.db;

import android.net.Uri;

public class DBConstants {
    // Database
    public final static String DATABASE_NAME = "qidianzixun.db";
    /**
     * DBHelper passes this to SQLiteOpenHelper. Raising it makes an existing install run
     * onUpgrade, which re-runs the CREATE TABLE IF NOT EXISTS statements.
     */
    public final static int DATABASE_VERSION = 2;

    // Common
    public final static String COLUMN_ID = "_id";
    public final static String COLUMN_INSERT_TIME = "insert_time";
    public final static String COLUMN_SELECTED = "selected";
    public final static String COLUMN_ISTOP = "istop";
    public final static String COLUMN_ISNEW = "isnew";
    public final static String COLUMN_ISREAD = "isread";

    /**
     * The leading space lets these be appended straight to a column name, so COLUMN_ORDER + ASC
     * gives "orderId ASC".
     */
    public final static String ASC = " ASC";
    public final static String DESC = " DESC";


    // NEWS_CHANNEL
    public final static String TABLE_CHANNEL_LIST = "tb_channel_list";
    public final static String COLUMN_DATA_ID = "data_id";
    public final static String COLUMN_NAME = "name";
    public final static String COLUMN_ORDER = "orderId";

    // NEWS_SEARCH_HISTORY
    public final static String TABLE_NEWS_SEARCH_HISTORY = "tb_search_history";
    /**
     * Also reused as a column of the news cache and read history tables.
     */
    public final static String COLUMN_TITLE = "title";

    // NEWS_LIST
    public final static String TABLE_NEWS_CACHE_LIST = "tb_news_list";
    public final static String COLUMN_CTIME = "ctime";
    public final static String COLUMN_COMMENT = "comment";
    public final static String COLUMN_SOURCE = "source";
    public final static String COLUMN_URL = "url";
    public final static String COLUMN_IMGS = "imgs";
    public final static String COLUMN_IMGCOUNT = "imgcount";
    public final static String COLUMN_NID = "nid";
    public final static String COLUMN_CID = "cid";
    public final static String COLUMN_NTYPE = "ntype";
    public final static String COLUMN_provider = "provider";

    /**
     * NewsCacheManager adds a channel filter only for ids greater than ZERO.
     */
    public final static int ZERO = 0;
    public final static int NEGATIVE_ONE = -1;

    // CodeMatcher
    public final static int CODE_CHANNEL = 1000;
    public final static int CODE_NEWS_SEARCH_HISTORY = 1001;
    public final static int CODE_NEWS_CACHE_LIST = 1002;
    public final static int CODE_NEWS_READ_HISTORY = 1003;

    // Uri
    public final static String AUTHORITY = "com.news.yazhidao.provider";
    private final static String STR_CONTENT = "content://";
    public final static Uri URI_CHANNEL = Uri.parse(STR_CONTENT + AUTHORITY + "/" + TABLE_CHANNEL_LIST);
    public final static Uri URI_NEWS_SEARCH_HISTORY = Uri.parse(STR_CONTENT + AUTHORITY + "/" + TABLE_NEWS_SEARCH_HISTORY);
    public final static Uri URI_NEWS_CACHE_LIST = Uri.parse(STR_CONTENT + AUTHORITY + "/" + TABLE_NEWS_CACHE_LIST);


    // History
    public final static String TABLE_NEWS_READ_HISTORY = "tb_news_history";
    public final static Uri URI_NEWS_READ_HISTORY = Uri.parse(STR_CONTENT + AUTHORITY + "/" + TABLE_NEWS_READ_HISTORY);
}
