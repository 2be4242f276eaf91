/*
 * Maps app records to and from rows of table_local_app, keyed by package name, using the insert,
 * update, delete and column helpers inherited from BaseRepository. insertItem calls updateItem
 * first and inserts only when no row was updated, so saving a package that already has a row
 * overwrites that row instead of adding another. getContentValues turns an AppInfo into column
 * values and leaves out fields that fail its checks, such as negative numbers or empty text, so an
 * update keeps the stored values for those columns. queryResult walks a cursor and builds one
 * AppInfo per row, filling only the fields whose columns the cursor holds. The ad image list is
 * kept as one string joined with SPLIT_STRING and is split back into a list on read.
 */
package com.dorratro.reward.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jz.virtual.bean.AppBitmap;
import org.jz.virtual.bean.AppInfo;

public class LocalAppDBRepository extends BaseRepository<AppInfo> implements IRepository<AppInfo>{

    public static final String SPLIT_STRING = "$%$@";
    public LocalAppDBRepository(Context context) {
        super(context);
    }

    /**
     * Returns -2 in two cases: when appInfo is null, because getContentValues then gives no
     * values, or when an existing row with the same packageName was updated. Otherwise it returns
     * whatever the inherited insert reports for the new row.
     */
    @Override
    public long insertItem(AppInfo appInfo) {
        long result = -2;
        ContentValues values = getContentValues(appInfo);
        if (values != null) {
            // updateItem builds its own ContentValues again, so the values here are used only for
            // the null test and for the insert.
            int updateCount = updateItem(appInfo);
            if (updateCount <= 0) {
                result = insert("table_local_app",
                        null,
                        values);
            }
        }
        return result;
    }

    /**
     * Updates every row whose packageName equals the app's, writing only the columns
     * getContentValues put, and returns the count the inherited update reports. A null packageName
     * becomes the text "null" through the string concatenation, so the where argument is that
     * four-letter text, not a SQL NULL.
     */
    @Override
    public int updateItem(AppInfo appInfo) {
        ContentValues cv = this.getContentValues(appInfo);
        return update("table_local_app", cv, "packageName = ?",
                new String[]{appInfo.packageName + ""});
    }

    /**
     * Matches by packageName under the same "null" text rule as updateItem; no other field of item
     * affects which rows go.
     */
    @Override
    public int deleteItem(AppInfo item) {
        return delete("table_local_app", "packageName = ?",
                new String[]{item.packageName + ""});
    }

    /**
     * Passing no where clause and no arguments removes every row of table_local_app.
     */
    @Override
    public void deleteAllItem() {
        delete("table_local_app", null, null);
    }

    @Override
    public List<AppInfo> selectAllItem() {
        return null;
    }

    /**
     * Reads from the cursor's current position to its end with moveToNext. A fresh cursor sits
     * before its first row, so it yields one AppInfo per row in cursor order, and an empty cursor
     * yields an empty list rather than null. Each field is set only when its column is in the
     * cursor; otherwise it keeps what the AppInfo constructor gave it. Closing the cursor is not
     * done here.
     */
    @Override
    public List<AppInfo> queryResult(Cursor cursor) {
        List<AppInfo> appList = new ArrayList<AppInfo>();
        while (cursor.moveToNext()) {
            AppInfo appInfo = new AppInfo();
            int idIndex;
            int column_netid;
            int packagenameIndex;
            int pathIndex;
            int fastOpenIndex;
            int iconIndex;
            int nameIndex;
            int cloneCountIndex;
            int isFirstOpenIndex;
            int mIconUrlIndex;
            int mDeletebleIndex;
            int mDisplayPriorityIndex;
            int downloadUrlIndex;
            int downloadPathIndex;
            int onlineIndex;
            int openTypeIndex;
            int urlIndex;
            int wifiAbleIndex;
            int shortcutIndex;
            int wakeUpIndex;
            int intervalKeyIndex;
            int keyUpdateCycleIndex;
            int appVerionCodeIndex;
            int appVersionNameIndex;
            int introIndex;
            int descriptionIndex;
            int packageSizeIndex;
            int packageSizeMIndex;
            int gradeIndex;
            int loadTypeIndex;
            int sortIndex;
            int adImagesIndex;
            int sourceTypeIndex;
            // getColumnIndex gives -1 for a column that is not in the cursor's projection; the
            // icon check and the later 0 <= checks skip a column on exactly that value.
            if (hasColumn(idIndex = cursor.getColumnIndex("_id"))) {
                int column_id = cursor.getInt(idIndex);
                appInfo.id = column_id;
            }

            if (hasColumn(column_netid = cursor.getColumnIndex("netId"))) {
                int column_netid1 = cursor.getInt(column_netid);
                appInfo.netId = column_netid1;
            }

            int stateIndex;
            if (hasColumn(stateIndex = cursor.getColumnIndex("state"))) {
                int state = cursor.getInt(stateIndex);
                // Only a stored state of 5 is copied onto the app; any other number, such as 3,
                // leaves appInfo.state at its default.
                if (state == 5)
                    appInfo.state = state;
            }

            if (hasColumn(packagenameIndex = cursor.getColumnIndex("packageName"))) {
                String column_packagename = cursor.getString(packagenameIndex);
                appInfo.packageName = column_packagename;
            }

            if (hasColumn(pathIndex = cursor.getColumnIndex("path"))) {
                String column_path = cursor.getString(pathIndex);
                appInfo.path = column_path;
            }

            // Any nonzero value reads as true, which matches the 1 or 0 that getContentValues
            // writes for this flag.
            if (hasColumn(fastOpenIndex = cursor.getColumnIndex("fastOpen"))) {
                int column_fast_open = cursor.getInt(fastOpenIndex);
                if (column_fast_open == 0)
                    appInfo.fastOpen = false;
                else
                    appInfo.fastOpen = true;
            }

            iconIndex = cursor.getColumnIndex("icon");
            if (iconIndex != -1) {
                byte[] iconbype = cursor.getBlob(iconIndex);
                // When the column holds no blob, no AppBitmap is built and icon keeps its default.
                if (iconbype != null) {
                    appInfo.icon = new AppBitmap(iconbype);
                }
            }

            if (hasColumn(nameIndex = cursor.getColumnIndex("name"))) {
                String column_name = cursor.getString(nameIndex);
                appInfo.name = column_name;
            }

            if (hasColumn(cloneCountIndex = cursor.getColumnIndex("cloneCount"))) {
                int column_clone = cursor.getInt(cloneCountIndex);
                appInfo.cloneCount = column_clone;
            }

            // Same zero or nonzero rule as fastOpen.
            if (hasColumn(isFirstOpenIndex = cursor.getColumnIndex("isFirstOpen"))) {
                int column_isfirst = cursor.getInt(isFirstOpenIndex);
                if (column_isfirst == 0)
                    appInfo.isFirstOpen = false;
                else
                    appInfo.isFirstOpen = true;
            }

            if (hasColumn(mIconUrlIndex = cursor.getColumnIndex("mIconUrl"))) {
                String iconUrl = cursor.getString(mIconUrlIndex);
                appInfo.mIconUrl = iconUrl;
            }

            if (hasColumn(mDeletebleIndex = cursor.getColumnIndex("mDeleteble"))) {
                int mDeleteble = cursor.getInt(mDeletebleIndex);
                appInfo.mDeleteble = mDeleteble;
            }

            if (hasColumn(mDisplayPriorityIndex = cursor.getColumnIndex("mDisplayPriority"))) {
                int mDisplayPriority = cursor.getInt(mDisplayPriorityIndex);
                appInfo.mDisplayPriority = mDisplayPriority;
            }

            if (hasColumn(downloadUrlIndex = cursor.getColumnIndex("downloadUrl"))) {
                String downloadUrl = cursor.getString(downloadUrlIndex);
                appInfo.downloadUrl = downloadUrl;
            }
            if (hasColumn(downloadPathIndex = cursor.getColumnIndex("download_path"))) {
                String downloadPath = cursor.getString(downloadPathIndex);
                appInfo.downloadPath = downloadPath;
            }
            if (hasColumn(onlineIndex = cursor.getColumnIndex("isOnline"))) {
                int online = cursor.getInt(onlineIndex);
                appInfo.isOnline = online;
            }
            if (hasColumn(openTypeIndex = cursor.getColumnIndex("openType"))) {
                int opentype = cursor.getInt(openTypeIndex);
                appInfo.openType = opentype;
            }
            if (hasColumn(urlIndex = cursor.getColumnIndex("url"))) {
                String url = cursor.getString(urlIndex);
                appInfo.url = url;
            }
            if (hasColumn(wifiAbleIndex = cursor.getColumnIndex("wifiable"))) {
                int wifiAble = cursor.getInt(wifiAbleIndex);
                appInfo.wifiable = wifiAble;
            }
            if (hasColumn(shortcutIndex = cursor.getColumnIndex("shortcut"))) {
                int shortcut = cursor.getInt(shortcutIndex);
                appInfo.shortcut = shortcut;
            }
            if (0 <= (wakeUpIndex = cursor.getColumnIndex("wakeUp"))) {
                int wakeUp = cursor.getInt(wakeUpIndex);
                appInfo.wakeUp = wakeUp;
            }
            if (0 <= (intervalKeyIndex = cursor.getColumnIndex("intervalKey"))) {
                int intervalKey = cursor.getInt(intervalKeyIndex);
                appInfo.intervalKey = intervalKey;
            }
            if (0 <= (keyUpdateCycleIndex = cursor.getColumnIndex("keyUpdateCycle"))) {
                String keyUpdateCycle = cursor.getString(keyUpdateCycleIndex);
                appInfo.keyUpdateCycle = keyUpdateCycle;
            }
            if (0 <= (appVerionCodeIndex = cursor.getColumnIndex("app_ver_code"))) {
                String appVerionCode = cursor.getString(appVerionCodeIndex);
                appInfo.app_ver_code = appVerionCode;
            }
            if (0 <= (appVersionNameIndex = cursor.getColumnIndex("app_ver_name"))) {
                String appVersionName = cursor.getString(appVersionNameIndex);
                appInfo.app_ver_name = appVersionName;
            }
            if (0 <= (introIndex = cursor.getColumnIndex("intro"))) {
                String intro = cursor.getString(introIndex);
                appInfo.intro = intro;
            }
            if (0 <= (descriptionIndex = cursor.getColumnIndex("description"))) {
                String description = cursor.getString(descriptionIndex);
                appInfo.description = description;
            }
            if (0 <= (packageSizeIndex = cursor.getColumnIndex("fileSize"))) {
                String packageSize = cursor.getString(packageSizeIndex);
                appInfo.fileSize = packageSize;
            }
            if (0 <= (packageSizeMIndex = cursor.getColumnIndex("fileSizeM"))) {
                String packageSizeM = cursor.getString(packageSizeMIndex);
                appInfo.fileSizeM = packageSizeM;
            }
            if (0 <= (gradeIndex = cursor.getColumnIndex("grade"))) {
                int grade = cursor.getInt(gradeIndex);
                appInfo.grade = grade;
            }
            if (0 <= (loadTypeIndex = cursor.getColumnIndex("loadType"))) {
                int loadType = cursor.getInt(loadTypeIndex);
                appInfo.loadType = loadType;
            }
            if (0 <= (sortIndex = cursor.getColumnIndex("sort"))) {
                int sort = cursor.getInt(sortIndex);
                appInfo.sort = sort;
            }
            if (0 <= (adImagesIndex = cursor.getColumnIndex("adImages"))) {
                String adImages = cursor.getString(adImagesIndex);
                // A null or empty string, which is what getContentValues stores for an empty list,
                // leaves adImages at its default instead of setting an empty list.
                if (!TextUtils.isEmpty(adImages)) {
                    // the separator holds regex metacharacters, so it is matched literally
                    String[] adImageArray = adImages.split(Pattern.quote(SPLIT_STRING));
                    List<String> adImageList = new ArrayList<String>();
                    for (int i = 0; i < adImageArray.length; i++) {
                        // Empty pieces are dropped, so "a$%$@$%$@b$%$@" splits into "a", "" and
                        // "b" and becomes the list ["a","b"].
                        if (!TextUtils.isEmpty(adImageArray[i])) {
                            adImageList.add(adImageArray[i]);
                        }
                    }
                    appInfo.adImages = adImageList;
                }
            }
            if (0 <= (sourceTypeIndex = cursor.getColumnIndex("sourceType"))) {
                int sourceType = cursor.getInt(sourceTypeIndex);
                appInfo.sourceType = sourceType;
            }
            appList.add(appInfo);
        }
        return appList;
    }

    /**
     * Returns null for a null app, and insertItem then returns -2 without touching the table. Each
     * AppInfo field is copied into a local first; only the checks below decide which columns reach
     * the ContentValues.
     */
    @Override
    public ContentValues getContentValues(AppInfo app) {
        ContentValues values = null;

        if (app != null) {
            int id = app.id;
            int netId = app.netId;
            int state = app.state;
            String packageName = app.packageName;
            String path = app.path;
            boolean fastOpen = app.fastOpen;
            AppBitmap icon = app.icon;
            String name = app.name;
            int cloneCount = app.cloneCount;
            boolean isFirstOpen = app.isFirstOpen;
            String iconUrl = app.mIconUrl;
            int deleteble = app.mDeleteble;
            int priority = app.mDisplayPriority;
            String downloadUrl = app.downloadUrl;
            String downloadPath = app.downloadPath;
            int online = app.isOnline;
            int opentype = app.openType;
            String url = app.url;
            int wifiable = app.wifiable;
            int shortcut = app.shortcut;
            int wakeUp = app.wakeUp;
            int intervalKey = app.intervalKey;
            String keyUpdateCycle = app.keyUpdateCycle;

            String appVerionCode = app.app_ver_code;
            String appVersionName = app.app_ver_name;
            String intro = app.intro;
            String description = app.description;
            String packageSize = app.fileSize;
            String packageSizeM = app.fileSizeM;
            int grade = app.grade;
            int loadType = app.loadType;
            int sort = app.sort;
            int sourceType = app.sourceType;

            List<String> adImages = app.adImages;
            // Each entry is followed by SPLIT_STRING, so a non-empty list always ends in a
            // separator, and a null or empty list gives an empty string.
            StringBuffer adImageArray = new StringBuffer();
            if (adImages != null && adImages.size() > 0) {
                for (int i = 0; i < adImages.size(); i++) {
                    adImageArray.append(adImages.get(i));
                    adImageArray.append(SPLIT_STRING);
                }
            }

            values = new ContentValues();

            // Negative numbers are left out here and for state, shortcut, isOnline, openType and
            // wifiable. For example, with netId at -1 the key is not put, so an update keeps the
            // stored netId and an insert does not set it.
            if (netId >= 0) {
                values.put("netId", netId);
            }
            if (state >= 0) {
                values.put("state", state);
            }
            if (shortcut >= 0) {
                values.put("shortcut", shortcut);
            }
            // Null or empty text is skipped for this column and also for packageName, path, name,
            // mIconUrl, downloadUrl and download_path, so an update never blanks those stored
            // values.
            if (!TextUtils.isEmpty(appVerionCode)) {
                values.put("app_ver_code", appVerionCode);
            }

            if (!TextUtils.isEmpty(packageName)) {
                values.put("packageName", packageName);
            }

            if (!TextUtils.isEmpty(path)) {
                values.put("path", path);
            }

            // Both boolean flags are always written as 1 or 0, so an update turns a stored 1 back
            // to 0 whenever the app's field is false.
            if (fastOpen) {
                values.put("fastOpen", 1);
            } else {
                values.put("fastOpen", 0);
            }

            if (icon != null) {
                // The bytes put here are the blob that queryResult later passes to new AppBitmap.
                values.put("icon", icon.getBitmapBytes());
            }

            if (!TextUtils.isEmpty(name)) {
                values.put("name", name);
            }

            // cloneCount and intervalKey are put only when above zero, so a 0 never overwrites a
            // stored count or key.
            if (cloneCount > 0) {
                values.put("cloneCount", cloneCount);
            }

            if (isFirstOpen) {
                values.put("isFirstOpen", 1);
            } else {
                values.put("isFirstOpen", 0);
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                values.put("mIconUrl", iconUrl);
            }
            if (!TextUtils.isEmpty(downloadUrl)) {
                values.put("downloadUrl", downloadUrl);
            }
            if (!TextUtils.isEmpty(downloadPath)) {
                values.put("download_path", downloadPath);
            }
            if (online >= 0) {
                values.put("isOnline", online);
            }
            if (opentype >= 0) {
                values.put("openType", opentype);
            }
            if (!TextUtils.isEmpty(url)) {
                values.put("url", url);
            }
            if (wifiable >= 0) {
                values.put("wifiable", wifiable);
            }
            // wakeUp and every column from keyUpdateCycle onward are put without a check, so an
            // update rewrites them each time, storing NULL for null text and 0 for zero numbers.
            values.put("wakeUp", wakeUp);

            if (intervalKey > 0) {
                values.put("intervalKey", intervalKey);
            }
            values.put("keyUpdateCycle", keyUpdateCycle);
            values.put("mDeleteble", deleteble);
            values.put("mDisplayPriority", priority);

            values.put("app_ver_name", appVersionName);
            values.put("intro", intro);
            values.put("description", description);
            values.put("fileSize", packageSize);
            values.put("fileSizeM", packageSizeM);
            values.put("grade", grade);
            values.put("loadType", loadType);
            values.put("sort", sort);
            values.put("sourceType", sourceType);
            // An empty list writes an empty string, which replaces any images stored before and
            // reads back as no list at all.
            values.put("adImages", adImageArray.toString());
        }
        return values;
    }
}
