/*
 * Maps ActiveApp beans to and from table_active_app rows on top of BaseRepository's insert,
 * update, delete and query helpers. getContentValues turns a bean into column values, insertItem
 * uses it to update an existing row by _id and falls back to an insert, and queryResult walks a
 * cursor back into beans. Rows are keyed by the bean's id in every update and delete.
 */
package com.dorratro.reward.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dorratro.reward.bean.ActiveApp;

import java.util.ArrayList;
import java.util.List;

public class ActiveAppDBRepository extends BaseRepository<ActiveApp> implements IRepository<ActiveApp> {

    public ActiveAppDBRepository(Context context) {
        super(context);
    }


    // Updates the existing row first and inserts only when no row was updated.
    @Override
    public long insertItem (ActiveApp item) {
        // Stays -2 when the item is null or when an existing row was updated; only a real insert
        // returns the insert helper's result.
        long result = -2;
        ContentValues values = getContentValues(item);
        // Checking for null values first keeps a null item away from updateItem, which would
        // dereference it.
        if (values != null) {
            int updateCount = updateItem(item);
            if (updateCount <= 0) {
                result = insert("table_active_app", null, values);
            }
        }

		return result;
    }


    @Override
    public int updateItem(ActiveApp item) {
        ContentValues cv = getContentValues(item);
        return update("table_active_app", cv,
                "_id = ?", new String[]{item.getId()});
    }


    @Override
    public int deleteItem(ActiveApp item) {
        return delete("table_active_app", "_id = ?",
                new String[]{item.getId()});
    }


    @Override
    public void deleteAllItem() {
        delete("table_active_app", null, null);
    }


    @Override
    public List<ActiveApp> selectAllItem() {
        return null;
    }


    @Override
    public List<ActiveApp> queryResult(Cursor cursor) {
        List<ActiveApp> appList = new ArrayList<ActiveApp>();
        while (cursor.moveToNext()) {
            ActiveApp activeApp = new ActiveApp();

            // A column missing from the cursor leaves the matching bean field as new ActiveApp()
            // set it; isActive is not read back here at all.
            int index = cursor.getColumnIndex("_id");
            if (hasColumn(index)) {
                String apkId = cursor.getString(index);
                activeApp.setId(apkId);
            }

            index = cursor.getColumnIndex("name");
            if (hasColumn(index)) {
                String name = cursor.getString(index);
                activeApp.setName(name);
            }


            index = cursor.getColumnIndex("packageName");
            if (hasColumn(index)) {
                String packageName = cursor.getString(index);
                activeApp.setPackageName(packageName);
            }


            index = cursor.getColumnIndex("intentUrl");
            if (hasColumn(index)) {
                String intentUrl = cursor.getString(index);
                activeApp.setIntentUrl(intentUrl);
            }

            appList.add(activeApp);
        }

        return appList;
    }


    @Override
    public ContentValues getContentValues(ActiveApp item) {
        if (item == null) {
            return null;
        }

        ContentValues values = null;
        String id = item.getId();
        String name = item.getName();
        String packageName = item.getPackageName();
        String urlString = item.getIntentUrl();
        int isActive = item.isActive();
        values = new ContentValues();
        // Empty strings are left out, so an update never replaces a stored value with an empty
        // one; isActive is written unconditionally.
        if (!TextUtils.isEmpty(id)) {
            values.put("_id", id);
        }
        if(!TextUtils.isEmpty(name)){
            values.put("name", name);//应用名称
        }
        if(!TextUtils.isEmpty(packageName)){
            values.put("packageName", packageName);//应用包名
        }
        if(!TextUtils.isEmpty(urlString)){
            values.put("intentUrl",urlString);//激活跳转路由
        }
        values.put("isActive", isActive);//是否处于激活的状态

		return values;
    }


}
