/*
 * Singleton read and write front for the coupon category table, backed by one
 * CouponCategoryRepository built on the application context. Each getter assembles a literal
 * where-clause from column constants and runs it through the same repository query, ordered by
 * sort ascending; selectByFilter is the shared path for the home and category lookups. Writes pass
 * through to the repository, whose insert is an update-then-insert keyed on data_id, and two clean
 * methods drop rows by category_type.
 */
package org.jz.fl.db;

import java.util.List;

import org.jz.fl.activity.BaseApplication;
import org.jz.fl.bean.CouponCategory;

public class CouponCategoryManager implements IDBManager<CouponCategory>{
    private static CouponCategoryManager mCategoryManager;
    private CouponCategoryRepository mCouponCategoryRepository;
    
    public static CouponCategoryManager getInstance() {
        if (mCategoryManager == null) {
            mCategoryManager = new CouponCategoryManager();
        }
        return mCategoryManager;
    }


    private CouponCategoryManager() {
        mCouponCategoryRepository = new CouponCategoryRepository(BaseApplication.getInstance());
    }
    
    /**
     * Gives null rather than an empty list when the table has no rows, because the repository maps
     * an empty result to null.
     */
    public List<CouponCategory> selectAll() {
        return mCouponCategoryRepository.selectAllItem();
    }
    
    /**
     * A null list is ignored; each element is upserted on its own, and a null element is skipped
     * because the repository returns -2 for it.
     */
    public void insertList(List<CouponCategory> coupons) {
        if (coupons != null) {
            for (CouponCategory couponCate : coupons) {
                insert(couponCate);
            }
        }
    }
    
    /**
     * Example: the clause reads type='1' AND category_type ='0'.
     */
    public List<CouponCategory> getHomeTopCategory() {
        String selection = DBConstants.COLUMN_TYPE+"='1' AND "+DBConstants.COLUMN_CATEGORY_TYPE+" ='"+DBConstants.CATEGORY_TYPE_HOME+"'";
        List<CouponCategory> results = selectByFilter(selection);
        return results;
    }
    
    /**
     * Same as the home query but with category_type '1', and it also leaves out rows whose name
     * equals the literal in the clause.
     */
    public List<CouponCategory> getCategoryTopCategory() {
        String selection = DBConstants.COLUMN_TYPE+"='1' AND "+DBConstants.COLUMN_CATEGORY_TYPE+" ='"+DBConstants.CATEGORY_TYPE_CATEGORY+"' AND "+DBConstants.COLUMN_NAME+"<>'精选'";
        List<CouponCategory> results = selectByFilter(selection);
        return results;
    }
    
    /**
     * Example: id "12" gives parentId='12' AND category_type ='0'; a null id becomes the text
     * null, because String.valueOf on a null reference returns "null".
     */
    public List<CouponCategory> getHomeSecondCategory(String id) {
        // single quotes are doubled so the id stays inside the SQL literal
        String selection = DBConstants.COLUMN_PARENT_ID+"='"+String.valueOf(id).replace("'", "''")+"' AND "+DBConstants.COLUMN_CATEGORY_TYPE+" ='"+DBConstants.CATEGORY_TYPE_HOME+"'";
        List<CouponCategory> results = selectByFilter(selection);
        return results;
    }
    
    /**
     * Mirrors getHomeSecondCategory with category_type '1'.
     */
    public List<CouponCategory> getCategorySecondCategory(String id) {
        // single quotes are doubled so the id stays inside the SQL literal
        String selection = DBConstants.COLUMN_PARENT_ID+"='"+String.valueOf(id).replace("'", "''")+"' AND "+DBConstants.COLUMN_CATEGORY_TYPE+" ='"+DBConstants.CATEGORY_TYPE_CATEGORY+"'";
        List<CouponCategory> results = selectByFilter(selection);
        return results;
    }
    
    /**
     * Matches rows whose parentCate equals the fixed literal in the clause, in the same
     * sort-ascending order as selectByFilter.
     */
    public List<CouponCategory> getHeadViewRecommends() {
        String selection = DBConstants.COLUMN_PARENT_CATE+"='18355863'";
        List<CouponCategory> results = mCouponCategoryRepository.query(DBConstants.TABLE_COUPON_CATEGORY,
                null, selection, null, null, null, DBConstants.COLUMN_SORT+DBConstants.ASC, null);
        return results;
    }
    
    /**
     * Same query shape as getHeadViewRecommends, with another parentCate literal.
     */
    public List<CouponCategory> getJiuKuaiJiuCouponCategory() {
        String selection = DBConstants.COLUMN_PARENT_CATE+"='1001'";
        List<CouponCategory> results = mCouponCategoryRepository.query(DBConstants.TABLE_COUPON_CATEGORY,
                null, selection, null, null, null, DBConstants.COLUMN_SORT+DBConstants.ASC, null);
        return results;
    }
    
    /**
     * Same query shape as getHeadViewRecommends, with another parentCate literal.
     */
    public List<CouponCategory> getReXiaoCouponCategory() {
        String selection = DBConstants.COLUMN_PARENT_CATE+"='1003'";
        List<CouponCategory> results = mCouponCategoryRepository.query(DBConstants.TABLE_COUPON_CATEGORY,
                null, selection, null, null, null, DBConstants.COLUMN_SORT+DBConstants.ASC, null);
        return results;
    }

    /**
     * The selection is used as given, so callers quote values themselves; null selects every row.
     * COLUMN_SORT+ASC expands to "sort ASC".
     */
    public List<CouponCategory> selectByFilter(String selection) {
        List<CouponCategory> results = mCouponCategoryRepository.query(DBConstants.TABLE_COUPON_CATEGORY,
                null, selection, null, null, null, DBConstants.COLUMN_SORT+DBConstants.ASC, null);
        return results;
    }

    @Override
    public long insert(CouponCategory item) {
        return mCouponCategoryRepository.insertItem(item);
    }

    @Override
    public int update(CouponCategory item) {
        return mCouponCategoryRepository.updateItem(item);
    }

    @Override
    public int delete(CouponCategory item) {
        return mCouponCategoryRepository.deleteItem(item);
    }

    @Override
    public void clean() {
        mCouponCategoryRepository.deleteAllItem();
    }
    
    /**
     * Removes every row with category_type 0; deleteTabCategory does the same for 1.
     */
    public void cleanHomeCategory() {
        mCouponCategoryRepository.deleteHomeCategory();
    }
    
    public void deleteTabCategory(){
        mCouponCategoryRepository.deleteTabCategory();
    }

}
