/*
 * Holds the database file name and schema version, the table and column names, the sort suffixes
 * and the category_type codes used by the helper, repositories and managers.
 */
package org.jz.fl.db;

public class DBConstants {
    /**
     * Both suffixes start with a space so they can be appended straight to a column name:
     * COLUMN_SORT + ASC gives "sort ASC".
     */
    public static final String ASC = " ASC";
    public static final String DESC = " DESC";
    public static final int NEGATIVE_ONE = -1;

    public final static String DATABASE_NAME = "jinzhi_dianshang.db";
    /**
     * Raising this number makes DBHelper.onUpgrade run on existing installs, given the old and new
     * versions.
     */
    public final static int DATABASE_VERSION = 2;


    public static final String TABLE_SEARCH_HISTORY = "tb_search_history";
    public static final String TABLE_COUPON_CATEGORY = "tb_coupon_category";
    public static final String TABLE_AD = "tb_ad";
    public static final String TABLE_ACTIVE = "tb_active";
    
    /**
     * Text key the coupon category repository matches on for update and delete, separate from the
     * autoincrement _id.
     */
    public static final String COLUMN_DATA_ID = "data_id";
    /**
     * Autoincrement primary key in each of the four tables DBHelper creates.
     */
    public final static String COLUMN_ID = "_id";
    public final static String COLUMN_POSITION = "position";
    public final static String COLUMN_TITLE = "title";
    public final static String COLUMN_IMAGE = "image";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_STATISTICS_URL = "statisticsUrl";
    public static final String COLUMN_DENSITY = "density";
    public static final String COLUMN_MD5 = "md5";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_ORIGIN = "origin";
    public static final String COLUMN_SKUID = "skuId";
    public static final String COLUMN_COUPON_INFO = "couponInfo";
    public static final String COLUMN_COUPON_TOTAL_COUNT = "couponTotalCount";
    public static final String COLUMN_COUPON_REMAIN_COUNT = "couponRemainCount";
    public static final String COLUMN_COUPON_START_TIME = "couponStartTime";
    public static final String COLUMN_COUPON_END_TIME = "couponEndTime";
    public static final String COLUMN_COUPON_CLICK_URL = "couponClickUrl";

    public final static String COLUMN_INSERT_TIME = "insert_time";
    
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_SORT = "sort";
    public static final String COLUMN_CATE = "cate";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_KEY_WORD = "keyWord";
    public static final String COLUMN_ICON_URL = "iconUrl";
    public static final String COLUMN_PARENT_ID = "parentId";
    public static final String COLUMN_PICTURE_URL = "pictureUrl";
    public static final String COLUMN_PARENT_CATE = "parentCate";
    public final static String COLUMN_CATEGORY_TYPE = "category_type";
    
    /**
     * category_type codes: 0 is what the home queries and deleteHomeCategory select, 1 what the
     * category queries and deleteTabCategory select.
     */
    public final static int CATEGORY_TYPE_HOME = 0;
    public final static int CATEGORY_TYPE_CATEGORY = 1;
    public final static int CATEGORY_TYPE_HAOHUO = 2;
}
