/*
 * Converts AppInfo beans to and from table_home_page_app rows, building on BaseRepository's
 * insert, update, delete and query helpers. getContentValues flattens a bean into column values,
 * leaving out fields that hold negative or empty values, and insertItem uses it to update the row
 * with the same packageName before falling back to an insert. queryResult does the reverse for
 * every cursor row. The adImages list is stored as one string joined and split with SPLIT_STRING,
 * and bulk deletes pick rows by sourceType or isOnline.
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

public class AppInfoDBRepository extends BaseRepository<AppInfo> implements IRepository<AppInfo> {

    /**
     * Appended after every ad image when writing and matched literally when reading, so it must
     * not occur inside an image string or that entry would come back split in two.
     */
    public static final String SPLIT_STRING = "$%$@";

    public AppInfoDBRepository(Context context) {
        super(context);
    }


    // Updates the existing row first and inserts only when no row was updated.
    @Override
    public long insertItem (AppInfo item) {
        // Stays -2 when the item is null or an existing row with the same packageName was updated;
        // otherwise it takes the insert helper's result.
        long result = -2;
        ContentValues values = getContentValues(item);
        // The null check must come before updateItem, which reads item.packageName without
        // checking the item.
        if (values != null) {
            int updateCount = updateItem(item);
            if (updateCount <= 0) {
                result = insert("table_home_page_app", null, values);
            }
        }

		return result;
    }


    @Override
    public int updateItem(AppInfo item) {
        ContentValues cv = getContentValues(item);
        return update("table_home_page_app", cv,
                "packageName = ?", new String[]{"" + item.packageName});
    }


    @Override
    public int deleteItem(AppInfo item) {
        // Deletes by packageName, so every row sharing the bean's package name is removed, not
        // just the one with its id.
        return delete("table_home_page_app", "packageName = ?",
                new String[]{""+item.packageName});
    }


    @Override
    public void deleteAllItem() {
        // Deletes only rows with isOnline 0; rows with any other isOnline value survive clean.
        delete("table_home_page_app", "isOnline = ?",
                new String[]{"0"});
    }

    public void deleteSystem() {
        // sourceType 0 here, 1 in deleteThird and 2 in deleteInterface; rows with sourceType 3 or
        // higher are never removed by these three.
        delete("table_home_page_app", "sourceType = ?",
                new String[]{"0"});
    }

    public void deleteThird() {
        delete("table_home_page_app", "sourceType = ?",
                new String[]{"1"});
    }

    public void deleteInterface() {
        delete("table_home_page_app", "sourceType = ?",
                new String[]{"2"});
    }


    @Override
    public List<AppInfo> selectAllItem() {
        return null;
    }


    @Override
    public List<AppInfo> queryResult(Cursor cursor) {
        List<AppInfo> appList = new ArrayList<AppInfo>();
        // Starts from the cursor's current position, so a fresh cursor yields one AppInfo per row
        // in the cursor's order.
        while (cursor.moveToNext()) {
            AppInfo appInfo = new AppInfo();

            // Each column is read only when hasColumn accepts its index, so a projection without
            // it leaves the field as new AppInfo() set it.
            int index = cursor.getColumnIndex("_id");
            if (hasColumn(index)) {
                int id = cursor.getInt(index);
                appInfo.id = id;
            }

            index = cursor.getColumnIndex("state");
            if (hasColumn(index)) {
                int state = cursor.getInt(index);
                // Only state 5 is restored from the database.
                if(state == 5){
                    appInfo.state = state;
                }
            }

            index = cursor.getColumnIndex("netId");
            if (hasColumn(index)) {
                int netId = cursor.getInt(index);
                appInfo.netId = netId;
            }

            index = cursor.getColumnIndex("packageName");
            if (hasColumn(index)) {
                String packagename = cursor.getString(index);
                appInfo.packageName = packagename;
            }

            index = cursor.getColumnIndex("path");
            if (hasColumn(index)) {
                String path = cursor.getString(index);
                appInfo.path = path;
            }

            index = cursor.getColumnIndex("fastOpen");
            // Any nonzero stored value reads back as true, matching the 1 or 0 that
            // getContentValues writes.
            if (hasColumn(index)) {
                int fastOpen = cursor.getInt(index);
                if (fastOpen == 0) {
                    appInfo.fastOpen = false;
                } else {
                    appInfo.fastOpen = true;
                }

            }


            index = cursor.getColumnIndex("icon");
            // getColumnIndex returns -1 for an absent column; a NULL blob leaves icon unset
            // instead of wrapping null bytes.
            if(index != -1){
                final byte[] iconbype = cursor.getBlob(index);
                if(iconbype != null){
                    appInfo.icon = new AppBitmap(iconbype);
                }
            }


            index = cursor.getColumnIndex("name");
            if (hasColumn(index)) {
                String name = cursor.getString(index);
                appInfo.name = name;
            }


            index = cursor.getColumnIndex("cloneCount");
            if (hasColumn(index)) {
                int cloneCount = cursor.getInt(index);
                appInfo.cloneCount = cloneCount;
            }

            index = cursor.getColumnIndex("isFirstOpen");
            if (hasColumn(index)) {
                int isFirstOpen = cursor.getInt(index);
                if (isFirstOpen == 0) {
                    appInfo.isFirstOpen = false;
                } else {
                    appInfo.isFirstOpen = true;
                }

            }

            index = cursor.getColumnIndex("mIconUrl");
            if (hasColumn(index)) {
                String iconurl = cursor.getString(index);
                appInfo.mIconUrl = iconurl;
            }

            index = cursor.getColumnIndex("mDeleteble");
            if (hasColumn(index)) {
                int del = cursor.getInt(index);
                appInfo.mDeleteble = del;
            }

            index = cursor.getColumnIndex("mDisplayPriority");
            if (hasColumn(index)) {
                // mDisplayPriority is the column the manager's queries sort on.
                int priority = cursor.getInt(index);
                appInfo.mDisplayPriority = priority;
            }

            index = cursor.getColumnIndex("downloadUrl");
            if (hasColumn(index)) {
                String url = cursor.getString(index);
                appInfo.downloadUrl = url;
            }
            index = cursor.getColumnIndex("download_path");
            if (hasColumn(index)) {
                String path = cursor.getString(index);
                appInfo.downloadPath = path;
            }
            index = cursor.getColumnIndex("isOnline");
            if (hasColumn(index)) {
                int online = cursor.getInt(index);
                appInfo.isOnline = online;
            }
            index = cursor.getColumnIndex("openType");
            if (hasColumn(index)) {
                int opentype = cursor.getInt(index);
                appInfo.openType = opentype;
            }
            index = cursor.getColumnIndex("url");
            if (hasColumn(index)) {
                String url = cursor.getString(index);
                appInfo.url = url;
            }

            index = cursor.getColumnIndex("wifiable");
            if (hasColumn(index)) {
                int wifiable = cursor.getInt(index);
                appInfo.wifiable = wifiable;
            }

            index = cursor.getColumnIndex("shortcut");
            if (hasColumn(index)) {
                int shortcut = cursor.getInt(index);
                appInfo.shortcut = shortcut;
            }

            index = cursor.getColumnIndex("wakeUp");
            // From here columns are tested with index >= 0 directly rather than through hasColumn.
            if (index >= 0) {
                int wakeUp = cursor.getInt(index);
                appInfo.wakeUp = wakeUp;
            }

            index = cursor.getColumnIndex("intervalKey");
            if (index >= 0) {
                int intervalKey = cursor.getInt(index);
                appInfo.intervalKey = intervalKey;
            }

            index = cursor.getColumnIndex("keyUpdateCycle");
            if (index >= 0) {
                String mKeyUpdateCycle = cursor.getString(index);
                appInfo.keyUpdateCycle = mKeyUpdateCycle;
            }

            index = cursor.getColumnIndex("app_ver_code");
            if (index >= 0) {
                String app_ver_code = cursor.getString(index);
                appInfo.app_ver_code = app_ver_code;
            }

            index = cursor.getColumnIndex("app_ver_name");
            if (index >= 0) {
                String app_ver_name = cursor.getString(index);
                appInfo.app_ver_name = app_ver_name;
            }


            index = cursor.getColumnIndex("intro");
            if (index >= 0) {
                String intro = cursor.getString(index);
                appInfo.intro = intro;
            }

            index = cursor.getColumnIndex("description");
            if (index >= 0) {
                String description = cursor.getString(index);
                appInfo.description = description;
            }

            index = cursor.getColumnIndex("fileSize");
            if (index >= 0) {
                String fileSize = cursor.getString(index);
                appInfo.fileSize = fileSize;
            }

            index = cursor.getColumnIndex("fileSizeM");
            if (index >= 0) {
                String fileSizeM = cursor.getString(index);
                appInfo.fileSizeM = fileSizeM;
            }

            index = cursor.getColumnIndex("grade");
            if (index >= 0) {
                int grade = cursor.getInt(index);
                appInfo.grade = grade;
            }

            index = cursor.getColumnIndex("loadType");
            if (index >= 0) {
                int loadtype = cursor.getInt(index);
                appInfo.loadType = loadtype;
            }

            index = cursor.getColumnIndex("sort");
            if (index >= 0) {
                int sort = cursor.getInt(index);
                appInfo.sort = sort;
            }

            index = cursor.getColumnIndex("adImages");
            if (index >= 0) {
                String adImages = cursor.getString(index);
                // An empty or NULL column leaves adImages as new AppInfo() set it, which is what
                // an empty stored list comes back as.
                if(!TextUtils.isEmpty(adImages))
                {
                    // Pattern.quote makes the separator match literally, since $ is a regex
                    // anchor. For a stored value of a, SPLIT_STRING, b, SPLIT_STRING, split yields
                    // a and b because String.split drops trailing empty strings; the loop below
                    // still filters empty pieces left by back-to-back separators.
                    String[] adImageArray = adImages.split(Pattern.quote(SPLIT_STRING));
                    List<String> adImageList = new ArrayList<String>();
                    for(int i = 0 ; i < adImageArray.length; i++)
                    {
                        if(!TextUtils.isEmpty(adImageArray[i])) {
                            adImageList.add(adImageArray[i]);
                        }
                    }
                    appInfo.adImages = adImageList;
                }
            }

            index = cursor.getColumnIndex("sourceType");
            if (index >= 0) {
                int sourceType = cursor.getInt(index);
                appInfo.sourceType = sourceType;
            }

            appList.add(appInfo);
        }

        return appList;
    }


    @Override
    public ContentValues getContentValues(AppInfo appInfo) {
        if (appInfo == null) {
            return null;
        }

        ContentValues values = null;
        // id is read but never put into the values, so neither insert nor update sets _id from the
        // bean.
        int id = appInfo.id;
        int netId = appInfo.netId;
        int state = appInfo.state;
        String packageName = appInfo.packageName;
        String path = appInfo.path;
        boolean fastOpen = appInfo.fastOpen;
        AppBitmap icon = appInfo.icon;
        String name = appInfo.name;
        int cloneCount = appInfo.cloneCount;
        boolean isFirstOpen = appInfo.isFirstOpen;
        String iconUrl = appInfo.mIconUrl;
        int mDeletelb = appInfo.mDeleteble;
        int mDisplayPri = appInfo.mDisplayPriority;
        String url = appInfo.downloadUrl;
        String path2 = appInfo.downloadPath;
        int isOnline = appInfo.isOnline;
        int openType = appInfo.openType;
        String containurl = appInfo.url;
        int wifiable = appInfo.wifiable;
        int shortcut = appInfo.shortcut;
        int wakeUp = appInfo.wakeUp;
        int intervalKey = appInfo.intervalKey;
        String mKeyUpdateCycle = appInfo.keyUpdateCycle;
        String app_ver_code = appInfo.app_ver_code;
        String app_ver_name = appInfo.app_ver_name;
        String intro = appInfo.intro;
        String description = appInfo.description;
        String fileSize = appInfo.fileSize;
        String fileSizeM = appInfo.fileSizeM;
        int grade = appInfo.grade;
        int loadtype = appInfo.loadType;
        int sort = appInfo.sort;
        int sourceType = appInfo.sourceType;
        List<String> adImages = appInfo.adImages;
        StringBuffer adImageArray = new StringBuffer();
        // Each image is followed by SPLIT_STRING, so images a and b become a, SPLIT_STRING, b,
        // SPLIT_STRING; a null or empty list leaves the buffer empty and stores an empty string.
        if(adImages != null && adImages.size() > 0)
        {
            for(int i = 0 ; i < adImages.size() ; i++) {
                adImageArray.append(adImages.get(i));
                adImageArray.append(SPLIT_STRING);
            }
        }

        values = new ContentValues();
        // Negative ints count as unset: they are left out, so an update keeps the stored netId,
        // state or shortcut instead of overwriting it.
        if(netId >= 0){
            values.put("netId", netId);
        }
        if(state >= 0) {
            values.put("state", state);
        }
        if(shortcut >=0){
            values.put("shortcut", shortcut);
        }

        // Text fields go in only when non-empty, so an update cannot blank a stored value with an
        // empty string.
        if(! TextUtils.isEmpty(app_ver_code)){
            values.put("app_ver_code", app_ver_code);//应用版本号
        }

        if(!TextUtils.isEmpty(packageName)){
            values.put("packageName", packageName);//应用包名
        }

        if(!TextUtils.isEmpty(path)){
            values.put("path", path);
        }

        // Booleans are always written as 1 or 0, so every update resets fastOpen and isFirstOpen
        // to the bean's current values.
        if(fastOpen){
            values.put("fastOpen", 1);
        }else {
            values.put("fastOpen", 0);
        }

        if(icon != null){
            // The icon is stored as the bytes from getBitmapBytes and rebuilt with new AppBitmap
            // on read; a null icon keeps the stored blob on update.
            values.put("icon", icon.getBitmapBytes());
        }

        if(!TextUtils.isEmpty(name)){
            values.put("name", name);//应用名称
        }

        // Only a positive cloneCount is written; 0 or less keeps the stored count.
        if(cloneCount > 0){
            values.put("cloneCount", cloneCount);
        }

        if(isFirstOpen){
            values.put("isFirstOpen", 1);
        }else {
            values.put("isFirstOpen", 0);
        }

        if(!TextUtils.isEmpty(iconUrl)){
            values.put("mIconUrl", iconUrl);
        }

        if(!TextUtils.isEmpty(url)){
            values.put("downloadUrl", url);
        }

        if(!TextUtils.isEmpty(path2)){
            values.put("download_path", path2);
        }

        // The same negative-means-skip rule as netId applies to isOnline, openType and wifiable.
        if(isOnline >= 0){
            values.put("isOnline", isOnline);
        }

        if(openType >= 0){
            values.put("openType", openType);
        }

        if(!TextUtils.isEmpty(containurl)){
            values.put("url", containurl);
        }
        if(wifiable >= 0){
            values.put("wifiable", wifiable);
        }

        // wakeUp is written even when negative, unlike the fields above, while intervalKey must be
        // positive to be written.
        values.put("wakeUp", wakeUp);
        if(intervalKey > 0){
            values.put("intervalKey", intervalKey);
        }
        // From here values are put unconditionally, nulls included, so an update sets
        // keyUpdateCycle, app_ver_name, intro, description, fileSize and fileSizeM to NULL when
        // the bean leaves them null.
        values.put("keyUpdateCycle", mKeyUpdateCycle);
        values.put("mDeleteble", mDeletelb);//是否可删除
        values.put("mDisplayPriority", mDisplayPri);//排序
        values.put("app_ver_name", app_ver_name);//应用版本名称
        values.put("intro", intro);//介绍
        values.put("description", description);//描述
        values.put("fileSize", fileSize);//大小
        values.put("fileSizeM", fileSizeM);//大小M
        values.put("grade", grade);//评价
        values.put("loadType", loadtype);//加载类型
        values.put("sort", sort);//排序
        // sourceType always goes in, so an update can move a row between the 0, 1 and 2 groups
        // that the bulk deletes and the manager's queries use.
        values.put("sourceType", sourceType);//来源类型
        // An empty list stores an empty string rather than NULL, which queryResult then skips.
        values.put("adImages", adImageArray.toString());


		return values;
    }


}
