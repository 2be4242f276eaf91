/*
 * Maps CouponCategory objects to and from the coupon category table, using the text data_id column
 * as the key for single-row updates and deletes. insertItem is an upsert: it builds the column
 * values, tries updateItem on the bean's id, and inserts a fresh row only when no row matched.
 * getContentValues writes every field, nulls included, and queryResult reads back each mapped
 * column the cursor carries. The two type-specific deletes clear whole groups by category_type.
 */
package org.jz.fl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.jz.fl.bean.CouponCategory;

public class CouponCategoryRepository extends BaseRepository<CouponCategory> implements IRepository<CouponCategory>{
    public CouponCategoryRepository(Context context) {
        super(context);
    }
    
    /**
     * Returns the new row id after a real insert, and -2 both for a null bean and when an existing
     * row was updated in place. Example: saving a bean whose id already has a row rewrites that
     * row and returns -2.
     */
    @Override
    public long insertItem(CouponCategory couponCategory) {
        ContentValues contentValues = getContentValues(couponCategory);
        if (contentValues != null) {
            int rows = updateItem(couponCategory);
            if (rows <= 0) {
                long id = insert(DBConstants.TABLE_COUPON_CATEGORY, null, contentValues);
                return id;
            }
        }
        return -2;
    }

    /**
     * Overwrites the mapped columns of each row whose data_id equals the bean's id; the id is
     * joined with "", so a null id matches rows holding the text null. The item must be non-null
     * because getId is called on it directly.
     */
    @Override
    public int updateItem(CouponCategory item) {
        ContentValues contentValues = getContentValues(item);
        int rows = update(DBConstants.TABLE_COUPON_CATEGORY, contentValues, DBConstants.COLUMN_DATA_ID
                + " = ?", new String[] { item.getId() + "" });
        return rows;
    }

    /**
     * Removes every row whose data_id matches the bean's id and returns the number deleted.
     */
    @Override
    public int deleteItem(CouponCategory item) {
        int rows = delete(DBConstants.TABLE_COUPON_CATEGORY, DBConstants.COLUMN_DATA_ID
                + " = ?", new String[] { item.getId() + ""});
        return rows;
    }

    /**
     * A null selection removes every row of the table.
     */
    @Override
    public void deleteAllItem() {
        delete(DBConstants.TABLE_COUPON_CATEGORY, null, null);
    }
    
    /**
     * Binds "0" as the category_type argument; deleteTabCategory binds "1" the same way.
     */
    public void deleteHomeCategory() {
        delete(DBConstants.TABLE_COUPON_CATEGORY, DBConstants.COLUMN_CATEGORY_TYPE
                + " = ?", new String[] { String.valueOf(DBConstants.CATEGORY_TYPE_HOME)});
    }
    
    public void deleteTabCategory() {
        delete(DBConstants.TABLE_COUPON_CATEGORY, DBConstants.COLUMN_CATEGORY_TYPE
                + " = ?", new String[] {String.valueOf(DBConstants.CATEGORY_TYPE_CATEGORY)});
    }

    /**
     * An empty result is turned into null, so callers get null both for an empty table and for a
     * null query result.
     */
    @Override
    public List<CouponCategory> selectAllItem() {
        List<CouponCategory> coupons = query(DBConstants.TABLE_COUPON_CATEGORY, null, null, null, null, null, null, null);
        if (coupons != null) {
            if (coupons.isEmpty()) {
                coupons = null;
            }
        }
        return coupons;
    }

    /**
     * Builds one bean per cursor row; each field is set only when hasColumn accepts its index, and
     * getColumnIndex gives -1 when the projection lacks that column. sort, type and category_type
     * are read as ints, the rest as strings.
     */
    @Override
    public List<CouponCategory> queryResult(Cursor cursor) {
        List<CouponCategory> couponCategoryList = new ArrayList<CouponCategory>();
        while (cursor.moveToNext()) {
            CouponCategory couponCategory = new CouponCategory();
            // id
            int idIndex = cursor.getColumnIndex(DBConstants.COLUMN_DATA_ID);
            if (hasColumn(idIndex)) {
                String id = cursor.getString(idIndex);
                couponCategory.setId(id);
            }
            
         // name
            int nameIndex = cursor.getColumnIndex(DBConstants.COLUMN_NAME);
            if (hasColumn(nameIndex)) {
                String name = cursor.getString(nameIndex);
                couponCategory.setName(name);
            }

            // sort
            int orderIndex = cursor.getColumnIndex(DBConstants.COLUMN_SORT);
            if (hasColumn(orderIndex)) {
                int order = cursor.getInt(orderIndex);
                couponCategory.setSort(order);
            }

            // categoryId
            int categoryIdIndex = cursor.getColumnIndex(DBConstants.COLUMN_CATE);
            if (hasColumn(categoryIdIndex)) {
                String categoryId = cursor.getString(categoryIdIndex);
                couponCategory.setCate(categoryId);
            }

            // description
            int descriptionIndex = cursor.getColumnIndex(DBConstants.COLUMN_DESCRIPTION);
            if (hasColumn(descriptionIndex)) {
                String description = cursor.getString(descriptionIndex);
                couponCategory.setDescription(description);
            }

            // keyWord
            int keyWordIndex = cursor.getColumnIndex(DBConstants.COLUMN_KEY_WORD);
            if (hasColumn(keyWordIndex)) {
                String keyWord = cursor.getString(keyWordIndex);
                couponCategory.setKeyWord(keyWord);
           }

            // iconUrl
            int iconUrlIndex = cursor.getColumnIndex(DBConstants.COLUMN_ICON_URL);
            if (hasColumn(iconUrlIndex)) {
                String iconUrl = cursor.getString(iconUrlIndex);
                couponCategory.setIconUrl(iconUrl);
           }
            
            int parentIdIndex = cursor.getColumnIndex(DBConstants.COLUMN_PARENT_ID);
            if (hasColumn(parentIdIndex)) {
                String parendId = cursor.getString(parentIdIndex);
                couponCategory.setParentId(parendId);
           }
            
            int parentCate = cursor.getColumnIndex(DBConstants.COLUMN_PARENT_CATE);
            if (hasColumn(parentCate)) {
                String parendCate = cursor.getString(parentCate);
                couponCategory.setParentCate(parendCate);
           }
            
            int typeIndex = cursor.getColumnIndex(DBConstants.COLUMN_TYPE);
            if (hasColumn(typeIndex)) {
                int type = cursor.getInt(typeIndex);
                couponCategory.setType(type);
           }
            
            int categoryTypeIndex = cursor.getColumnIndex(DBConstants.COLUMN_CATEGORY_TYPE);
            if (hasColumn(categoryTypeIndex)) {
                int categoryType = cursor.getInt(categoryTypeIndex);
                couponCategory.setCategoryType(categoryType);
           }
            couponCategoryList.add(couponCategory);
        }
        return couponCategoryList;
    }

    /**
     * Every field is put even when null, so an update through these values replaces all eleven
     * mapped columns; only the autoincrement _id is left out. sort, type and category_type are
     * primitive ints and are always written.
     */
    @Override
    public ContentValues getContentValues(CouponCategory couponCategory) {
        if (couponCategory == null) {
            return null;
        }
        String id = couponCategory.getId();
        String name = couponCategory.getName();
        int orderId = couponCategory.getSort();
        String categoryId = couponCategory.getCate();
        String description = couponCategory.getDescription();
        String keyWord = couponCategory.getKeyWord();
        String iconUrl = couponCategory.getIconUrl();
        String parentId = couponCategory.getParentId();
        String parentCate = couponCategory.getParentCate();
        int type = couponCategory.getType();
        int categoryType = couponCategory.getCategoryType();
        

        ContentValues contentValues = new ContentValues();
        contentValues.put(DBConstants.COLUMN_DATA_ID, id);
        contentValues.put(DBConstants.COLUMN_NAME, name);
        contentValues.put(DBConstants.COLUMN_SORT, orderId);
        contentValues.put(DBConstants.COLUMN_CATE, categoryId);
        contentValues.put(DBConstants.COLUMN_DESCRIPTION, description);
        contentValues.put(DBConstants.COLUMN_KEY_WORD, keyWord);
        contentValues.put(DBConstants.COLUMN_ICON_URL, iconUrl);
        contentValues.put(DBConstants.COLUMN_PARENT_ID, parentId);
        contentValues.put(DBConstants.COLUMN_PARENT_CATE, parentCate);
        contentValues.put(DBConstants.COLUMN_TYPE, type);
        contentValues.put(DBConstants.COLUMN_CATEGORY_TYPE, categoryType);
        return contentValues;
    }

}
