/*
 * Shared names for the SQLite store: the database file and schema version, the app list table and
 * its column names, and sort-order suffixes. DBHelper builds the table from these names and
 * AppListDBRepository reads and writes rows by them, so the names used in a query must match the
 * ones used to create the columns.
 */
package org.jz.virtual.db;

public class DBConstants {

    public static final int ZERO = 0;
    public static final int NEGATIVE_ONE = -1;
    public static final int CODE_APP = 1000;
    /**
     * Both suffixes begin with a space so they can be appended straight onto a column name, e.g.
     * COLUMN_MDISPLAYPRIORITY + ASC gives "mDisplayPriority ASC", the ordering
     * AppListDBManager.selectByFilter uses.
     */
    public static final String DESC = " DESC";
    public static final String ASC = " ASC";

    private static final String STR_CONTENT = "content://";
    public static final String AUTHORITY = "org.jz.virtual.provider";

    // The name of each column in your database table.
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";

    /**
     * Raising this makes SQLiteOpenHelper call DBHelper.onUpgrade on existing databases, whose
     * oldVersion < 3 branch adds the app_ver_code column.
     */
    public static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "foldingspace.db";

    // ================================DB BEGIN==================================

    public static final String TABLE_APP_LIST = "table_app_list";
    /**
     * Columns of table_app_list; each one gets a definition in DBHelper.createTableChannelList.
     */
    public static final String COLUMN_PACKAGENAME = "packageName";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_FASTOPEN = "fastOpen";
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_CLONECOUNT = "cloneCount";
    public static final String COLUMN_ISFIRSTOPEN = "isFirstOpen";
    public static final String COLUMN_MICONURL = "mIconUrl";
    public static final String COLUMN_DOWNLOADURL = "downloadUrl";
    public static final String COLUMN_DOWNLOAD_PATH = "download_path";
    public static final String COLUMN_MDELETEBLE = "mDeleteble";
    public static final String COLUMN_MDISPLAYPRIORITY = "mDisplayPriority";

    public static final String COLUMN_ONLINE = "isOnline";
    public static final String COLUMN_OPENTYPE = "openType";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_WIFIABLE = "wifiable";
    public static final String COLUMN_SHORTCUT = "shortcut";
    public static final String COLUMN_WAKE_UP = "wakeUp";
    public static final String COLUMN_INTERVAL_KEY = "intervalKey";
    public static final String COLUMN_KEY_UPDATE_CYCLE = "keyUpdateCycle";
    /**
     * New databases get this column from the CREATE statement, and databases older than version 3
     * get it from the upgrade.
     */
    public static final String COLUMN_APP_VER_CODE = "app_ver_code";

}
