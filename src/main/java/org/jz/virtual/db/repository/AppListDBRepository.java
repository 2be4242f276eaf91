/*
 * Maps AppInfo objects to and from rows of the app list table, using insert, update, delete and
 * query helpers inherited from BaseRepository. Writes go through getContentValues, which copies a
 * field only when it passes a check for that field, so columns left out of the values are not
 * written. insertItem first tries an update by _id and inserts only when no row matched. Reads go
 * through queryResult, which walks a cursor and fills one AppInfo per row from whichever columns
 * the cursor carries.
 */
package org.jz.virtual.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jz.virtual.bean.AppBitmap;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.db.DBConstants;

public class AppListDBRepository extends BaseRepository<AppInfo> implements
    IRepository<AppInfo> {

  public AppListDBRepository(Context context) {
    super(context);
  }

  /**
   * Example: for an AppInfo with id 5 that matches a stored row, the update changes 1 row and -2
   * comes back with no insert. For id 0, the update matches nothing, so the insert runs without
   * _id and returns the insert's result.
   */
  @Override
  public long insertItem(AppInfo AppInfo) {

    // -2 comes back both for a null AppInfo and when the update step changed a row, so a caller
    // gets a value from insert only on the insert path.
    long flag = -2;
    ContentValues contentValues = getContentValues(AppInfo);
    if (null != contentValues) {
      int updateColumn = updateItem(AppInfo);
      if (updateColumn <= 0) {
        flag = insert(DBConstants.TABLE_APP_LIST, null, contentValues);
      }
    }
    return flag;
  }

  /**
   * Rows are matched on _id only. When id > 0, the values also carry _id, which sets it to the
   * same value it already has.
   */
  @Override
  public int updateItem(AppInfo appinfo) {

    ContentValues cv = getContentValues(appinfo);
    return update(
        DBConstants.TABLE_APP_LIST,
        cv,
        DBConstants.COLUMN_ID + " = ?",
        new String[]{appinfo.id + ""});
  }

  /**
   * _id is the primary key, so at most one row matches.
   */
  @Override
  public int deleteItem(AppInfo item) {
    return delete(DBConstants.TABLE_APP_LIST, DBConstants.COLUMN_ID + " = ?",
        new String[]{item.id + ""});
  }

  /**
   * Only rows whose isOnline is 0 are removed; rows with any other isOnline value stay.
   */
  @Override
  public void deleteAllItem() {
    delete(DBConstants.TABLE_APP_LIST, DBConstants.COLUMN_ONLINE + " = ?", new String[]{"0"});
  }

  @Override
  public List<AppInfo> selectAllItem() {

    return null;
  }

  /**
   * The loop starts from the cursor's current position, so a fresh cursor positioned before the
   * first row yields its rows in query order. The cursor is not closed here.
   */
  @Override
  public List<AppInfo> queryResult(Cursor cursor) {
    List<AppInfo> appList = new ArrayList<AppInfo>();

    while (cursor.moveToNext()) {
      AppInfo appinfo = new AppInfo();
      int column_id = cursor.getColumnIndex(DBConstants.COLUMN_ID);
      if (hasColumn(column_id)) {
        int id = cursor.getInt(column_id);
        appinfo.id = id;
      }

      int column_packageName = cursor.getColumnIndex(DBConstants.COLUMN_PACKAGENAME);
      if (hasColumn(column_packageName)) {
        String packageName = cursor.getString(column_packageName);
        appinfo.packageName = packageName;
      }

      int column_path = cursor.getColumnIndex(DBConstants.COLUMN_PATH);
      if (hasColumn(column_path)) {
        String path = cursor.getString(column_path);
        appinfo.path = path;
      }

      int column_fastOpen = cursor.getColumnIndex(DBConstants.COLUMN_FASTOPEN);
      if (hasColumn(column_fastOpen)) {
        int fastopen = cursor.getInt(column_fastOpen);
        // getContentValues stores this as 1 or 0; any nonzero value reads back as true.
        if (fastopen == 0) {
          appinfo.fastOpen = false;
        } else {
          appinfo.fastOpen = true;
        }
      }

      int column_icon = cursor.getColumnIndex(DBConstants.COLUMN_ICON);
      // A NULL blob comes back as null and leaves icon unset rather than building an AppBitmap
      // from nothing.
      if (column_icon != -1) {
        byte[] iconbype = cursor.getBlob(column_icon);
        if (iconbype != null) {
          AppBitmap myAppBitmap = new AppBitmap(iconbype);
          appinfo.icon = myAppBitmap;
        }
      }

      int column_name = cursor.getColumnIndex(DBConstants.COLUMN_NAME);
      if (hasColumn(column_name)) {
        String name = cursor.getString(column_name);
        appinfo.name = name;
      }

      int column_cloneCount = cursor.getColumnIndex(DBConstants.COLUMN_CLONECOUNT);
      if (hasColumn(column_cloneCount)) {
        int cloneCount = cursor.getInt(column_cloneCount);
        appinfo.cloneCount = cloneCount;
      }

      int column_isfirstOpen = cursor.getColumnIndex(DBConstants.COLUMN_ISFIRSTOPEN);
      if (hasColumn(column_isfirstOpen)) {
        if (cursor.getInt(column_isfirstOpen) == 0) {
          appinfo.isFirstOpen = false;
        } else {
          appinfo.isFirstOpen = true;
        }
      }

      int column_mIconUrl = cursor.getColumnIndex(DBConstants.COLUMN_MICONURL);
      if (hasColumn(column_mIconUrl)) {
        String miconUrl = cursor.getString(column_mIconUrl);
        appinfo.mIconUrl = miconUrl;
      }

      int column_mDeleteble = cursor.getColumnIndex(DBConstants.COLUMN_MDELETEBLE);
      if (hasColumn(column_mDeleteble)) {
        int mDeleteble = cursor.getInt(column_mDeleteble);
        appinfo.mDeleteble = mDeleteble;
      }

      int column_mDisplayPriority = cursor.getColumnIndex(DBConstants.COLUMN_MDISPLAYPRIORITY);
      if (hasColumn(column_mDisplayPriority)) {
        int mDisplayPriority = cursor.getInt(column_mDisplayPriority);
        appinfo.mDisplayPriority = mDisplayPriority;
      }

      int column_downloadUrl = cursor.getColumnIndex(DBConstants.COLUMN_DOWNLOADURL);
      if (hasColumn(column_downloadUrl)) {
        String downloadUrl = cursor.getString(column_downloadUrl);
        appinfo.downloadUrl = downloadUrl;
      }

      int column_downloadPath = cursor.getColumnIndex(DBConstants.COLUMN_DOWNLOAD_PATH);
      if (hasColumn(column_downloadPath)) {
        String downloadPath = cursor.getString(column_downloadPath);
        appinfo.downloadPath = downloadPath;
      }

      int column_isOnline = cursor.getColumnIndex(DBConstants.COLUMN_ONLINE);
      if (hasColumn(column_isOnline)) {
        int isOnline = cursor.getInt(column_isOnline);
        appinfo.isOnline = isOnline;
      }

      int column_openType = cursor.getColumnIndex(DBConstants.COLUMN_OPENTYPE);
      if (hasColumn(column_openType)) {
        int opentype = cursor.getInt(column_openType);
        appinfo.openType = opentype;
      }

      int column_url = cursor.getColumnIndex(DBConstants.COLUMN_URL);
      if (hasColumn(column_url)) {
        String url = cursor.getString(column_url);
        appinfo.url = url;
      }

      int column_wifiable = cursor.getColumnIndex(DBConstants.COLUMN_WIFIABLE);
      if (hasColumn(column_wifiable)) {
        int wifiable = cursor.getInt(column_wifiable);
        appinfo.wifiable = wifiable;
      }

      int column_shortcut = cursor.getColumnIndex(DBConstants.COLUMN_SHORTCUT);
      if (hasColumn(column_shortcut)) {
        int shortcut = cursor.getInt(column_shortcut);
        appinfo.shortcut = shortcut;
      }

      int column_wakeup = cursor.getColumnIndex(DBConstants.COLUMN_WAKE_UP);
      // The column is declared TEXT while getContentValues writes an int; getInt converts the
      // stored text back to a number.
      if (column_wakeup >= 0) {
        int wakeup = cursor.getInt(column_wakeup);
        appinfo.wakeUp = wakeup;
      }

      int column_intervalKey = cursor.getColumnIndex(DBConstants.COLUMN_INTERVAL_KEY);
      if (column_intervalKey >= 0) {
        int intervalKey = cursor.getInt(column_intervalKey);
        appinfo.intervalKey = intervalKey;
      }

      int column_keyUpdateCycle = cursor.getColumnIndex(DBConstants.COLUMN_KEY_UPDATE_CYCLE);
      if (column_keyUpdateCycle >= 0) {
        String keyUpdateCycle = cursor.getString(column_keyUpdateCycle);
        appinfo.keyUpdateCycle = keyUpdateCycle;
      }

      int column_appVerionCode = cursor.getColumnIndex(DBConstants.COLUMN_APP_VER_CODE);
      if (column_appVerionCode >= 0) {
        String appVerionCode = cursor.getString(column_appVerionCode);
        appinfo.app_ver_code = appVerionCode;
      }

      // An entry is added even when none of the columns were present, so each cursor row gives
      // exactly one AppInfo.
      appList.add(appinfo);
    }
    return appList;
  }

  /**
   * Returns null for a null AppInfo, which insertItem treats as nothing to write. Strings are
   * written only when non-empty. Ints are written only when they pass a sign test, except wakeUp,
   * mDeleteble and mDisplayPriority, which are always written, as are the two booleans and
   * keyUpdateCycle. Example: an AppInfo with id 0, name "Maps" and cloneCount 0 yields no _id and
   * no cloneCount entry, so an insert leaves cloneCount NULL.
   */
  @Override
  public ContentValues getContentValues(AppInfo appInfo) {
    ContentValues values = null;

    if (appInfo == null) {
      return values;
    }

    int id = appInfo.id;
    String packageName = appInfo.packageName;
    String path = appInfo.path;
    boolean fastOpen = appInfo.fastOpen;
    AppBitmap icon = appInfo.icon;
    String name = appInfo.name;
    int cloneCount = appInfo.cloneCount;
    boolean isFirstOpen = appInfo.isFirstOpen;
    String mIconUrl = appInfo.mIconUrl;
    int mDeleteble = appInfo.mDeleteble;
    int mDisplayPriority = appInfo.mDisplayPriority;
    String downloadUrl = appInfo.downloadUrl;
    String downloadPath = appInfo.downloadPath;
    int isOnline = appInfo.isOnline;
    int openType = appInfo.openType;
    String url = appInfo.url;
    int wifiable = appInfo.wifiable;
    int shortcut = appInfo.shortcut;
    int wakeUp = appInfo.wakeUp;
    int intervalKey = appInfo.intervalKey;
    String keyUpdateCycle = appInfo.keyUpdateCycle;
    String appVerionCode = appInfo.app_ver_code;

    values = new ContentValues();
    // A zero or negative id is left out so that an insert lets the table assign one.
    if (id > 0) {
      values.put(DBConstants.COLUMN_ID, id);
    }

    // For shortcut, isOnline, openType and wifiable, a negative value is left out and the stored
    // value is kept, while 0 is written.
    if (shortcut >= 0) {
      values.put(DBConstants.COLUMN_SHORTCUT, shortcut);
    }

    if (!TextUtils.isEmpty(appVerionCode)) {
      values.put(DBConstants.COLUMN_APP_VER_CODE, appVerionCode);
    }

    if (!TextUtils.isEmpty(packageName)) {
      values.put(DBConstants.COLUMN_PACKAGENAME, packageName);
    }

    if (!TextUtils.isEmpty(path)) {
      values.put(DBConstants.COLUMN_PATH, path);
    }

    // The booleans are always written as 1 or 0, so every update overwrites fastOpen and
    // isFirstOpen.
    if (fastOpen) {
      values.put(DBConstants.COLUMN_FASTOPEN, 1);
    } else {
      values.put(DBConstants.COLUMN_FASTOPEN, 0);
    }

    // A null icon leaves the column out rather than clearing it.
    if (null != icon) {
      byte[] iconbype = icon.getBitmapBytes();
      values.put(DBConstants.COLUMN_ICON, iconbype);
    }

    if (!TextUtils.isEmpty(name)) {
      values.put(DBConstants.COLUMN_NAME, name);
    }

    // A count of 0 is not written, so an update cannot reset a stored nonzero cloneCount to 0.
    if (cloneCount > 0) {
      values.put(DBConstants.COLUMN_CLONECOUNT, cloneCount);
    }

    if (isFirstOpen) {
      values.put(DBConstants.COLUMN_ISFIRSTOPEN, 1);
    } else {
      values.put(DBConstants.COLUMN_ISFIRSTOPEN, 0);
    }

    if (!TextUtils.isEmpty(mIconUrl)) {
      values.put(DBConstants.COLUMN_MICONURL, mIconUrl);
    }

    if (!TextUtils.isEmpty(downloadUrl)) {
      values.put(DBConstants.COLUMN_DOWNLOADURL, downloadUrl);
    }

    if (!TextUtils.isEmpty(downloadPath)) {
      values.put(DBConstants.COLUMN_DOWNLOAD_PATH, downloadPath);
    }

    if (isOnline >= 0) {
      values.put(DBConstants.COLUMN_ONLINE, isOnline);
    }

    if (openType >= 0) {
      values.put(DBConstants.COLUMN_OPENTYPE, openType);
    }

    if (!TextUtils.isEmpty(url)) {
      values.put(DBConstants.COLUMN_URL, url);
    }

    if (wifiable >= 0) {
      values.put(DBConstants.COLUMN_WIFIABLE, wifiable);
    }

    // This is written with no check, unlike the other ints above, so every update overwrites
    // wakeUp.
    values.put(DBConstants.COLUMN_WAKE_UP, wakeUp);

    if (intervalKey > 0) {
      values.put(DBConstants.COLUMN_INTERVAL_KEY, intervalKey);
    }

    // This is put even when null, so an update with a null keyUpdateCycle sets the column to NULL.
    values.put(DBConstants.COLUMN_KEY_UPDATE_CYCLE, keyUpdateCycle);

    values.put(DBConstants.COLUMN_MDELETEBLE, mDeleteble);
    values.put(DBConstants.COLUMN_MDISPLAYPRIORITY, mDisplayPriority);

    return values;
  }
}
