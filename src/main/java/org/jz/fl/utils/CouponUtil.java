package org.jz.fl.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jz.fl.bean.Coupon;
import org.jz.fl.bean.CouponDetail;

/**
 * Coupon amounts and prices after the coupon.
 */
public class CouponUtil {
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    public static int getCouponNum(Coupon coupon) {
        return getCouponNum(coupon.getCouponInfo());
    }

    /**
     * couponInfo reads like "满99元减10元": the amount is the number after "减", or the only number
     * when there is no "减" ("10元无条件券"); 0 when there is none.
     */
    public static int getCouponNum(String couponInfo) {
        if (TextUtils.isEmpty(couponInfo)) {
            return 0;
        }
        int index = couponInfo.indexOf("减");
        Matcher matcher = NUMBER.matcher(index >= 0 ? couponInfo.substring(index) : couponInfo);
        return matcher.find() ? Integer.parseInt(matcher.group()) : 0;
    }

    public static String getRealPrise(Coupon coupon) {
        return subtract(coupon.getZkFinalPrice(), getCouponNum(coupon));
    }

    public static String getRealPrise(CouponDetail detail) {
        return subtract(detail.getZkFinalPrice(), detail.getCouponAmount());
    }

    /**
     * The price as given when it is not a number.
     */
    private static String subtract(String price, int couponNum) {
        try {
            return new BigDecimal(price).subtract(new BigDecimal(couponNum)).toPlainString();
        } catch (Exception e) {
            return price;
        }
    }

    /**
     * "12.50" gives "12.5", "12.00" gives "12"; text without a dot is returned as it is.
     */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf(".") > 0) {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
}
