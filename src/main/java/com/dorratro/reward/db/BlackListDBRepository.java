/*
 * Maps BlackListBean objects to and from rows of the black-list table on top of BaseRepository's
 * generic insert, update, delete and query helpers. Writes go through getContentValues, which
 * copies only the fields that are set, and rows are matched by their _id. Reads turn each cursor
 * row back into a bean in queryResult.
 */
package com.dorratro.reward.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dorratro.reward.bean.BlackListBean;

import java.util.ArrayList;
import java.util.List;

public class BlackListDBRepository extends BaseRepository<BlackListBean> implements IRepository<BlackListBean> {

    public BlackListDBRepository(Context context) {
        super(context);
    }

    @Override
    public long insertItem(BlackListBean blackListBean) {
        // -2 comes back when the bean is null or when the update below matched an existing row;
        // only a new row gets insert's own result.
        long result = -2;
        ContentValues values = getContentValues(blackListBean);
        if (values != null) {
            // Acts as an upsert: a bean whose id is already stored, say 5, updates that row and no
            // second row is added.
            int updateCount = updateItem(blackListBean);
            if (updateCount <= 0) {
                result = insert(DBConstants.TABLE_BLACK_LIST, null, values);
            }
        }
        return result;
    }

    @Override
    public int updateItem(BlackListBean item) {
        // The id travels as a string argument, so id 7 binds as "7" against the _id column.
        ContentValues cv = getContentValues(item);
        return update(DBConstants.TABLE_BLACK_LIST, cv,
                DBConstants.COLUMN_ID + " = ?", new String[]{"" + item.getId()});
    }

    @Override
    public int deleteItem(BlackListBean item) {
        return delete(DBConstants.TABLE_BLACK_LIST,
                DBConstants.COLUMN_ID + " = ?", new String[] {"" + item.getId()});
    }

    @Override
    public void deleteAllItem() {
        delete(DBConstants.TABLE_BLACK_LIST, null, null);
    }

    @Override
    public List<BlackListBean> selectAllItem() {
        return null;
    }

    @Override
    public List<BlackListBean> queryResult(Cursor cursor) {
        List<BlackListBean> appList = new ArrayList<>();
        // Reads from the cursor's current position to its end; getColumnIndex gives -1 for a
        // column absent from the result, and a field is set only when hasColumn accepts its index.
        while (cursor.moveToNext()) {
            BlackListBean bean = new BlackListBean();
            int idIndex = cursor.getColumnIndex(DBConstants.COLUMN_ID);
            if (hasColumn(idIndex)) {
                int id = cursor.getInt(idIndex);
                bean.setId(id);
            }
            int nameIndex = cursor.getColumnIndex(DBConstants.COLUMN_NAME);
            if (hasColumn(nameIndex)) {
                String name = cursor.getString(nameIndex);
                bean.setName(name);
            }

            int hideTypeIndex = cursor.getColumnIndex(DBConstants.COLUMN_HIDE_TYPE);
            if (hasColumn(hideTypeIndex)) {
                int hideType = cursor.getInt(hideTypeIndex);
                bean.setHideType(hideType);
            }
            int packageIndex = cursor.getColumnIndex(DBConstants.COLUMN_PACKAGENAME);
            if (hasColumn(packageIndex)) {
                String packageName = cursor.getString(packageIndex);
                bean.setPackagename(packageName);
            }
            appList.add(bean);
        }
        return appList;
    }


    @Override
    public ContentValues getContentValues(BlackListBean blackListBean) {
        // Null in, null out; the id is never put, so an update cannot change it and an insert lets
        // AUTOINCREMENT assign one.
        ContentValues values = null;
        if (blackListBean != null) {
            blackListBean.getId();
            String name = blackListBean.getName();
            int hideType = blackListBean.getHideType();
            String packageName = blackListBean.getPackagename();
            values = new ContentValues();
            if (!TextUtils.isEmpty(name)) {
                values.put(DBConstants.COLUMN_NAME, name);
            }
            // A negative hideType, such as -1, is left out, so an update keeps the stored value
            // instead of overwriting it.
            if (hideType >= DBConstants.ZERO) {
                values.put(DBConstants.COLUMN_HIDE_TYPE, hideType);
            }
            if (!TextUtils.isEmpty(packageName)) {
                values.put(DBConstants.COLUMN_PACKAGENAME, packageName);
            }
        }
        return values;
    }


}
