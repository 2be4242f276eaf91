package com.dorratro.reward.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dorratro.reward.bean.WhiteListBean;

import java.util.ArrayList;
import java.util.List;

public class WhiteListDBRepository extends BaseRepository<WhiteListBean> implements IRepository<WhiteListBean> {

    public WhiteListDBRepository(Context context) {
        super(context);
    }

    @Override
    public long insertItem(WhiteListBean whiteListBean) {
        // Update by _id first and insert only when no row matched, as the black list does.
        long result = -2;
        ContentValues values = getContentValues(whiteListBean);
        if (values != null) {
            int updateCount = updateItem(whiteListBean);
            if (updateCount <= 0) {
                result = insert(DBConstants.TABLE_WHITE_LIST, null, values);
            }
        }
        return result;
    }

    @Override
    public int updateItem(WhiteListBean item) {
        ContentValues cv = getContentValues(item);
        return update(DBConstants.TABLE_WHITE_LIST, cv,
                DBConstants.COLUMN_ID + " = ?", new String[]{"" + item.getId()});
    }

    @Override
    public int deleteItem(WhiteListBean item) {
        return delete(DBConstants.TABLE_WHITE_LIST,
                DBConstants.COLUMN_ID + " = ?", new String[]{"" + item.getId()});
    }

    @Override
    public void deleteAllItem() {
        delete(DBConstants.TABLE_WHITE_LIST, null, null);
    }

    @Override
    public List<WhiteListBean> selectAllItem() {
        return null;
    }

    @Override
    public List<WhiteListBean> queryResult(Cursor cursor) {
        List<WhiteListBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            WhiteListBean bean = new WhiteListBean();
            int index = cursor.getColumnIndex(DBConstants.COLUMN_ID);
            if (hasColumn(index)) {
                bean.setId(cursor.getInt(index));
            }
            index = cursor.getColumnIndex(DBConstants.COLUMN_NAME);
            if (hasColumn(index)) {
                bean.setName(cursor.getString(index));
            }
            index = cursor.getColumnIndex(DBConstants.COLUMN_ITEM);
            if (hasColumn(index)) {
                bean.setItem(cursor.getInt(index));
            }
            index = cursor.getColumnIndex(DBConstants.COLUMN_GRADE);
            if (hasColumn(index)) {
                bean.setGrade(cursor.getInt(index));
            }
            index = cursor.getColumnIndex(DBConstants.COLUMN_SORT);
            if (hasColumn(index)) {
                bean.setSort(cursor.getInt(index));
            }
            index = cursor.getColumnIndex(DBConstants.COLUMN_LOAD_TYPE);
            if (hasColumn(index)) {
                bean.setLoadType(cursor.getInt(index));
            }
            index = cursor.getColumnIndex(DBConstants.COLUMN_PACKAGENAME);
            if (hasColumn(index)) {
                bean.setPackagename(cursor.getString(index));
            }
            list.add(bean);
        }
        return list;
    }

    @Override
    public ContentValues getContentValues(WhiteListBean whiteListBean) {
        // As in the black list: a null bean gives null, empty texts are left out.
        ContentValues values = null;
        if (whiteListBean != null) {
            values = new ContentValues();
            if (!TextUtils.isEmpty(whiteListBean.getName())) {
                values.put(DBConstants.COLUMN_NAME, whiteListBean.getName());
            }
            values.put(DBConstants.COLUMN_ITEM, whiteListBean.getItem());
            values.put(DBConstants.COLUMN_GRADE, whiteListBean.getGrade());
            values.put(DBConstants.COLUMN_SORT, whiteListBean.getSort());
            values.put(DBConstants.COLUMN_LOAD_TYPE, whiteListBean.getLoadType());
            if (!TextUtils.isEmpty(whiteListBean.getPackagename())) {
                values.put(DBConstants.COLUMN_PACKAGENAME, whiteListBean.getPackagename());
            }
        }
        return values;
    }
}
