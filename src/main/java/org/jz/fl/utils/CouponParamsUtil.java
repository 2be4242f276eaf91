package org.jz.fl.utils;

/**
 * Keys of the extras and arguments that hand a category to a coupon list.
 */
public class CouponParamsUtil {
    public static final String COUPON_CATEGORY_TYPE = "coupon_category_type";
    public static final String COUPON_CATEGORY_ID = "coupon_category_id";
    public static final String COUPON_CATEGORY_CAT = "coupon_category_cat";
    public static final String COUPON_CATEGORY_NAME = "coupon_category_name";
    public static final String COUPON_CATEGORY_KEYWORD = "coupon_category_keyword";
    public static final String PARENT_ID = "parent_id";
    public static final String PARENT_CAT = "parent_cat";
}
