/*
 * Maps AppInfo objects to and from rows of table_hot_app, through insert, update, delete and query
 * helpers inherited from BaseRepository. Writes go through getContentValues, which turns an
 * AppInfo into column values and leaves out many fields whose value is negative, zero or empty.
 * Reads go through queryResult, which builds one AppInfo per cursor row from whichever columns the
 * cursor holds. insertItem calls updateItem first, so packageName acts as the key that decides
 * between changing a row and adding one. The ad image list is stored as one string joined with
 * SPLIT_STRING and split apart again on read.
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

public class HotAppDBRepository extends BaseRepository<AppInfo> implements IRepository<AppInfo> {

    public HotAppDBRepository(Context context) {
        super(context);
    }

    @Override
    public long insertItem(AppInfo appInfo) {
        // Besides the null-app case, the result also stays -2 when updateItem changed at least one
        // row; only a fresh insert returns the insert helper's own value.
        long result = -2;//-2代表数据非法被忽略

        ContentValues cv = getContentValues(appInfo);
        if (cv != null) {
            // Trying the update first keeps one row per packageName: a matching row is overwritten
            // in place, and the insert runs only when the update touched no row (update <= 0).
            int update = updateItem(appInfo);
            if (update <= 0) {
                result = insert("table_hot_app", null, cv);
            }
        }
        return result;
    }

    @Override
    public int updateItem(AppInfo appInfo) {
        ContentValues cv = getContentValues(appInfo);
        // Rows are matched by packageName, and a null name is sent as the text "null" because of
        // the string concatenation. Columns that getContentValues left out keep their stored
        // values.
        return update("table_hot_app", cv, "packageName = ?", new String[]{"" + appInfo.packageName});
    }

    @Override
    public int deleteItem(AppInfo appInfo) {
        // Removes every row with this packageName and returns the count from the inherited delete
        // helper.
        return delete("table_hot_app", "packageName = ?", new String[]{""
                + appInfo.packageName});
    }

    @Override
    public void deleteAllItem() {
        // Only rows whose isOnline column is 0 are removed; rows with any other isOnline value
        // stay in the table.
        delete("table_hot_app", "isOnline = ?", new String[]{"" + 0});
    }

    /**
     * deleteSystem, deleteThird and deleteInterface each remove all rows with one fixed sourceType
     * value: 0, 1 and 2 respectively.
     */
    public void deleteSystem() {
        delete("table_hot_app", "sourceType = ?", new String[]{"" + 0});
    }


    public void deleteThird() {
        delete("table_hot_app", "sourceType = ?", new String[]{"" + 1});
    }


    public void deleteInterface() {
        delete("table_hot_app", "sourceType = ?", new String[]{"" + 2});
    }

    @Override
    public List<AppInfo> selectAllItem() {
        return null;
    }

    @Override
    public List<AppInfo> queryResult(Cursor cursor) {
        List<AppInfo> appList = new ArrayList<>();
        while (cursor.moveToNext()) {
            AppInfo appInfo = new AppInfo();


            // getContentValues never writes _id, so id is only filled in from this read.
            int column_id = cursor.getColumnIndex("_id");
            if (hasColumn(column_id)) {
                int id = cursor.getInt(column_id);
                appInfo.id = id;
            }

            int column_state = cursor.getColumnIndex("state");
            if (hasColumn(column_state)) {
                int state = cursor.getInt(column_state);
                // Only a stored state of 5 is copied; any other value leaves appInfo.state at its
                // default.
                if(state == 5){
                    appInfo.state = state;
                }
            }

            int column_netid = cursor.getColumnIndex("netId");
            if (hasColumn(column_netid)) {
                int netid = cursor.getInt(column_netid);
                appInfo.netId = netid;
            }

            int column_packagename = cursor.getColumnIndex("packageName");
            if (hasColumn(column_packagename)) {
                String packagename = cursor.getString(column_packagename);
                appInfo.packageName = packagename;
            }
            int column_path = cursor.getColumnIndex("path");
            if (hasColumn(column_path)) {
                String path = cursor.getString(column_path);
                appInfo.path = path;
            }
            int column_fastopen = cursor.getColumnIndex("fastOpen");
            if (hasColumn(column_fastopen)) {
                int fastopen = cursor.getInt(column_fastopen);
                // Booleans are stored as integers: 0 reads as false and any other value as true,
                // matching the 1 or 0 that getContentValues writes.
                if (fastopen == 0) {
                    appInfo.fastOpen = false;
                } else {
                    appInfo.fastOpen = true;
                }
            }
            int iconIndex = cursor.getColumnIndex("icon");
            if (iconIndex != -1) {

                byte[] iconbype = cursor.getBlob(iconIndex);
                // A null blob, as in a row saved without an icon, leaves appInfo.icon unset.
                if (iconbype != null) {
                    appInfo.icon = new AppBitmap(iconbype);
                }
            }
            int column_name = cursor.getColumnIndex("name");
            if (hasColumn(column_name)) {
                String name = cursor.getString(column_name);
                appInfo.name = name;
            }
            int column_clonecount = cursor.getColumnIndex("cloneCount");
            if (hasColumn(column_clonecount)) {
                int clonecount = cursor.getInt(column_clonecount);
                appInfo.cloneCount = clonecount;
            }

            int column_isFirstOpen = cursor.getColumnIndex("isFirstOpen");
            if (hasColumn(column_isFirstOpen)) {
                int isFirstOpen = cursor.getInt(column_isFirstOpen);
                if (isFirstOpen == 0) {
                    appInfo.isFirstOpen = false;
                } else {
                    appInfo.isFirstOpen = true;
                }
            }

            int column_iconurl = cursor.getColumnIndex("mIconUrl");
            if (hasColumn(column_iconurl)) {
                String iconurl = cursor.getString(column_iconurl);
                appInfo.mIconUrl = iconurl;
            }
            int column_deleteble = cursor.getColumnIndex("mDeleteble");
            if (hasColumn(column_deleteble)) {
                int deleteble = cursor.getInt(column_deleteble);
                appInfo.mDeleteble = deleteble;
            }

            int column_displayprority = cursor.getColumnIndex("mDisplayPriority");
            if (hasColumn(column_displayprority)) {
                int displayprority = cursor.getInt(column_displayprority);
                appInfo.mDisplayPriority = displayprority;
            }
            int column_downloadUrl = cursor.getColumnIndex("downloadUrl");
            if (hasColumn(column_downloadUrl)) {
                String downloadurl = cursor.getString(column_downloadUrl);
                appInfo.downloadUrl = downloadurl;
            }
            int column_downloadpath = cursor.getColumnIndex("download_path");
            if (hasColumn(column_downloadpath)) {
                String downloadpath = cursor.getString(column_downloadpath);
                appInfo.downloadPath = downloadpath;
            }
            int column_isonline = cursor.getColumnIndex("isOnline");
            if (hasColumn(column_isonline)) {
                int isonline = cursor.getInt(column_isonline);
                appInfo.isOnline = isonline;
            }
            int column_opentype = cursor.getColumnIndex("openType");
            if (hasColumn(column_opentype)) {
                int opentype = cursor.getInt(column_opentype);
                appInfo.openType = opentype;
            }
            int column_url = cursor.getColumnIndex("url");
            if (hasColumn(column_url)) {
                String url = cursor.getString(column_url);
                appInfo.url = url;
            }
            int column_wifiable = cursor.getColumnIndex("wifiable");
            if (hasColumn(column_wifiable)) {
                int wifiable = cursor.getInt(column_wifiable);
                appInfo.wifiable = wifiable;
            }
            int column_shortcut = cursor.getColumnIndex("shortcut");
            if (hasColumn(column_shortcut)) {
                int shortcut = cursor.getInt(column_shortcut);
                appInfo.shortcut = shortcut;
            }
            int column_wakeup = cursor.getColumnIndex("wakeUp");
            // getColumnIndex returns -1 for a column the cursor lacks, so >= 0 means the column is
            // present.
            if (column_wakeup >= 0) {
                int wakeUp = cursor.getInt(column_wakeup);
                appInfo.wakeUp = wakeUp;
            }
            int column_intervalKey = cursor.getColumnIndex("intervalKey");
            if (column_intervalKey >= 0) {
                int intervalKey = cursor.getInt(column_intervalKey);
                appInfo.intervalKey = intervalKey;
            }
            int column_keyUpdateCycle = cursor.getColumnIndex("keyUpdateCycle");
            if (column_keyUpdateCycle >= 0) {
                String keyUpdateCycle = cursor.getString(column_keyUpdateCycle);
                appInfo.keyUpdateCycle = keyUpdateCycle;
            }
            int column_app_ver_code = cursor.getColumnIndex("app_ver_code");
            if (column_app_ver_code >= 0) {
                String app_ver_code = cursor.getString(column_app_ver_code);
                appInfo.app_ver_code = app_ver_code;
            }
            int column_app_ver_name = cursor.getColumnIndex("app_ver_name");
            if (column_app_ver_name >= 0) {
                String app_ver_name = cursor.getString(column_app_ver_name);
                appInfo.app_ver_name = app_ver_name;
            }
            int column_intro = cursor.getColumnIndex("intro");
            if (column_intro >= 0) {
                String intro = cursor.getString(column_intro);
                appInfo.intro = intro;
            }
            int column_description = cursor.getColumnIndex("description");
            if (column_description >= 0) {
                String description = cursor.getString(column_description);
                appInfo.description = description;
            }
            int column_fileSize = cursor.getColumnIndex("fileSize");
            if (column_fileSize >= 0) {
                String fileSize = cursor.getString(column_fileSize);
                appInfo.fileSize = fileSize;
            }
            int column_fileSizeM = cursor.getColumnIndex("fileSizeM");
            if (column_fileSizeM >= 0) {
                String fileSizeM = cursor.getString(column_fileSizeM);
                appInfo.fileSizeM = fileSizeM;
            }
            int column_grade = cursor.getColumnIndex("grade");
            if (column_grade >= 0) {
                int grade = cursor.getInt(column_grade);
                appInfo.grade = grade;
            }
            int column_loadType = cursor.getColumnIndex("loadType");
            if (column_loadType >= 0) {
                int loadType = cursor.getInt(column_loadType);
                appInfo.loadType = loadType;
            }
            int column_sort = cursor.getColumnIndex("sort");
            if (column_sort >= 0) {
                int sort = cursor.getInt(column_sort);
                appInfo.sort = sort;
            }
            int column_adImages = cursor.getColumnIndex("adImages");
            if (column_adImages >= 0) {
                String adImages = cursor.getString(column_adImages);
                // A null or empty string leaves adImages unset rather than giving an empty list.
                // Example: "a$%$@b$%$@" splits into "a" and "b", since String.split drops the
                // trailing empty piece; empty pieces from two separators in a row are skipped by
                // the check below.
                if(!TextUtils.isEmpty(adImages)){
                    // the separator contains regex metacharacters, so split on it literally
                    String[] adImagesArray = adImages.split(Pattern.quote(SPLIT_STRING));
                    List<String> adImageList = new ArrayList<String>();
                    for (int i = 0; i < adImagesArray.length; i++) {
                        if(!TextUtils.isEmpty(adImagesArray[i])){
                            adImageList.add(adImagesArray[i]);
                        }
                    }
                    appInfo.adImages = adImageList;
                }
            }
            int column_source_type = cursor.getColumnIndex("sourceType");
            if (column_source_type >= 0) {
                int sourceType = cursor.getInt(column_source_type);
                appInfo.sourceType = sourceType;
            }


            appList.add(appInfo);
        }
        return appList;
    }

    @Override
    public ContentValues getContentValues(AppInfo app) {
        // Returns null only for a null app. Many columns are put only when their value passes a
        // check (>= 0, > 0 or non-empty); a left-out column keeps its stored value on update and
        // takes the table's default on insert. The remaining columns are always put, even when
        // null or 0, so they overwrite what is stored.
        ContentValues cv = null;
        if (app != null) {
            int id = app.id;
            int netid = app.netId;
            int state = app.state;
            String packageName = app.packageName;
            String path = app.path;
            boolean fastopen = app.fastOpen;
            AppBitmap icon = app.icon;
            String name = app.name;
            int cloneCount = app.cloneCount;
            boolean isfirstopen = app.isFirstOpen;
            String iconurl = app.mIconUrl;
            int deleteble = app.mDeleteble;
            int displaypriority = app.mDisplayPriority;
            String downloadUrl = app.downloadUrl;
            String downloadpath = app.downloadPath;
            int isOnline = app.isOnline;
            int openType = app.openType;
            String aurl = app.url;
            int mwifiable = app.wifiable;
            int shortcut = app.shortcut;
            int wakeUp = app.wakeUp;
            int intervalKey = app.intervalKey;
            String keyUpdateCycle = app.keyUpdateCycle;
            String app_ver_code = app.app_ver_code;
            String app_ver_name = app.app_ver_name;
            String intro = app.intro;
            String description = app.description;
            String fileSize = app.fileSize;
            String fileSizeM = app.fileSizeM;
            int grade = app.grade;
            int loadType = app.loadType;
            int sort = app.sort;
            int sourceType = app.sourceType;
            List<String> adImages = app.adImages;

            // Every image is followed by SPLIT_STRING, the last one included, so ["a", "b"]
            // becomes "a$%$@b$%$@"; a null or empty list gives "", which is still written below.
            StringBuffer adImagesSB = new StringBuffer();
            if (adImages != null && adImages.size() > 0) {
                for (int i = 0; i < adImages.size(); i++) {
                    adImagesSB.append(adImages.get(i));
                    adImagesSB.append(SPLIT_STRING);
                }
            }

            cv = new ContentValues();
            // A negative netId, state, shortcut, isOnline, openType or wifiable is left out, so an
            // update with such a value keeps the stored column.
            if (netid >= 0) {
                cv.put("netId", netid);
            }
            if (state >= 0) {
                cv.put("state", state);
            }

            if(shortcut >=0){
                cv.put("shortcut", shortcut);
            }

            if (!TextUtils.isEmpty(app_ver_code)) {
                cv.put("app_ver_code", app_ver_code);
            }

            // An empty packageName is not written, so the row cannot later be matched by the
            // packageName lookups in updateItem and deleteItem.
            if (!TextUtils.isEmpty(packageName)) {
                cv.put("packageName", packageName);
            }
            if (!TextUtils.isEmpty(path)) {
                cv.put("path", path);
            }
            // fastOpen and isFirstOpen are always written as 1 or 0, so an update always
            // overwrites both flags.
            if (fastopen) {
                cv.put("fastOpen", 1);
            } else {
                cv.put("fastOpen", 0);
            }
            if (icon != null) {
                cv.put("icon", icon.getBitmapBytes());
            }
            if (!TextUtils.isEmpty(name)) {
                cv.put("name", name);
            }
            // A cloneCount of 0 is left out, so updating with 0 keeps the stored count instead of
            // resetting it.
            if (cloneCount > 0) {
                cv.put("cloneCount", cloneCount);
            }
            if (isfirstopen) {
                cv.put("isFirstOpen", 1);
            } else {
                cv.put("isFirstOpen", 0);
            }
            // iconurl
            if (!TextUtils.isEmpty(iconurl)) {
                cv.put("mIconUrl", iconurl);
            }
            // downloadUrl
            if (!TextUtils.isEmpty(downloadUrl)) {
                cv.put("downloadUrl", downloadUrl);
            }
            // downloadpath
            if (!TextUtils.isEmpty(downloadpath)) {
                cv.put("download_path", downloadpath);
            }
            // isOnline
            if (isOnline >= 0) {
                cv.put("isOnline", isOnline);
            }
            // openType
            if (openType >= 0) {
                cv.put("openType", openType);
            }
            // url
            if (!TextUtils.isEmpty(aurl)) {
                cv.put("url", aurl);
            }
            // wifiable
            if (mwifiable >= 0) {
                cv.put("wifiable", mwifiable);
            }
            // Apart from intervalKey, every value from here on is put unconditionally, so a null
            // string such as keyUpdateCycle, intro or description clears the stored value on
            // update.
            cv.put("wakeUp", wakeUp);

            // Only a positive intervalKey is written; 0 or a negative value keeps the stored one.
            if (intervalKey > 0) {
                cv.put("intervalKey", intervalKey);
            }
            cv.put("keyUpdateCycle", keyUpdateCycle);

            cv.put("mDeleteble", deleteble);

            cv.put("mDisplayPriority", displaypriority);

            cv.put("app_ver_name", app_ver_name);

            cv.put("intro", intro);

            cv.put("description", description);

            cv.put("fileSize", fileSize);

            cv.put("fileSizeM", fileSizeM);

            cv.put("grade", grade);

            cv.put("loadType", loadType);

            cv.put("sort", sort);

            cv.put("sourceType", sourceType);

            cv.put("adImages", adImagesSB.toString());

        }
        return cv;
    }


    /**
     * Separator that joins adImages entries into one stored string; queryResult splits on it
     * literally through Pattern.quote. Rows already saved with a different separator would read
     * back as a single entry, and an image string that contains this separator is split into
     * pieces on read.
     */
    public static final String SPLIT_STRING = "$%$@";
}
