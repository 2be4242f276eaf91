/*
 * Maps active-table rows to ActiveBean objects and back, and keys every single-row update and
 * delete on the position column. insertItem is an upsert: it first updates any row with the bean's
 * position and inserts only when nothing matched. getContentValues omits negative numbers and
 * empty strings, so an update leaves those columns unchanged and an insert leaves them to column
 * defaults.
 */
package org.jz.fl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jz.fl.bean.ActiveBean;

public class ActiveRepository extends BaseRepository<ActiveBean> implements
        IRepository<ActiveBean> {
    public ActiveRepository(Context context) {
        super(context);
    }

    /**
     * Reads each row into a new bean and sets only the fields whose column index hasColumn
     * accepts; getColumnIndex gives -1 for a column missing from the projection, so a narrower
     * query leaves those fields at the bean's defaults.
     */
    @Override
    public List<ActiveBean> queryResult(Cursor cursor) {
        List<ActiveBean> bases = new ArrayList<ActiveBean>();
        while (cursor.moveToNext()) {
            ActiveBean base = new ActiveBean();
            int idIndex = cursor.getColumnIndex(DBConstants.COLUMN_ID);
            if (hasColumn(idIndex)) {
                int id = cursor.getInt(idIndex);
                base.setId(id);
            }
            int positionIndex = cursor.getColumnIndex(DBConstants.COLUMN_POSITION);
            if (hasColumn(positionIndex)) {
                int position = cursor.getInt(positionIndex);
                base.setPosition(position);
            }
            int nameIndex = cursor.getColumnIndex(DBConstants.COLUMN_NAME);
            if (hasColumn(nameIndex)) {
                String name = cursor.getString(nameIndex);
                base.setName(name);
            }
            int imageIndex = cursor.getColumnIndex(DBConstants.COLUMN_PICTURE_URL);
            if (hasColumn(imageIndex)) {
                String image = cursor.getString(imageIndex);
                base.setImage(image);
            }
            bases.add(base);
        }
        return bases;
    }

    /**
     * Returns null only for a null bean. Example: a bean with id -1, position 2, name "A" and an
     * empty image yields values holding only position=2 and name=A.
     */
    @Override
    public ContentValues getContentValues(ActiveBean mActiveBean) {
        if (mActiveBean == null) {
            return null;
        }
        int id = mActiveBean.getId();
        int position = mActiveBean.getPosition();
        String name = mActiveBean.getName();
        String image = mActiveBean.getImage();

        ContentValues contentValues = new ContentValues();
        if (id >= 0) {
            contentValues.put(DBConstants.COLUMN_ID, id);
        }
        if (position >= 0) {
            contentValues.put(DBConstants.COLUMN_POSITION, position);
        }
        if (!TextUtils.isEmpty(name)) {
            contentValues.put(DBConstants.COLUMN_NAME, name);
        }
        if (!TextUtils.isEmpty(image)) {
            contentValues.put(DBConstants.COLUMN_PICTURE_URL, image);
        }
        return contentValues;
    }

    /**
     * Returns the new row id only when no row with this position existed; it returns -2 both for a
     * null bean and when an existing row was updated. The null check runs before updateItem, which
     * calls item.getPosition() directly.
     */
    @Override
    public long insertItem(ActiveBean item) {
        ContentValues contentValues = getContentValues(item);
        if (contentValues != null) {
            int rows = updateItem(item);
            if (rows <= 0) {
                long id = insert(DBConstants.TABLE_ACTIVE, null, contentValues);
                return id;
            }

        }
        return -2;
    }

    /**
     * Example: position 3 gives the selection position=3, so every row sharing that position gets
     * the bean's non-omitted values; the return is the changed row count.
     */
    @Override
    public int updateItem(ActiveBean item) {
        ContentValues contentValues = getContentValues(item);
        int position = item.getPosition();
        String selection = getPositionSelection(position);
        int rows = update(DBConstants.TABLE_ACTIVE, contentValues, selection, null);
        return rows;
    }

    /**
     * Removes all rows whose position equals the bean's position and returns how many were
     * deleted.
     */
    @Override
    public int deleteItem(ActiveBean item) {
        int position = item.getPosition();
        String selection = getPositionSelection(position);
        int rows = delete(DBConstants.TABLE_ACTIVE, selection, null);
        return rows;
    }

    @Override
    public void deleteAllItem() {
        delete(DBConstants.TABLE_ACTIVE, null, null);
    }

    @Override
    public List<ActiveBean> selectAllItem() {
        return null;
    }

    public String getPositionSelection(int position) {
        return DBConstants.COLUMN_POSITION + "=" + position;
    }

}
