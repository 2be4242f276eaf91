/*
 * Reads per-grade star-icon strings from the NoRecovery preferences through a lazily created
 * shared instance.
 */
package com.dorratro.reward.utils;

public class StarIconUtil {

    private static StarIconUtil instance;

    public static StarIconUtil getInstance() {
        if (instance == null) {
            instance = new StarIconUtil();
        }
        return instance;
    }

    private StarIconUtil() {
    }

    public String getSlopeStarUrl(int grade) {
        // Grades 1 to 10 map to keys such as "key_star_icon_slope_3"; other grades return null.
        if (grade > 0 && grade <= 10) {
            return PreferanceUtil.getNoRecoveryString(PreferanceUtil.KEY_STAR_ICON_SLOPE + grade);
        } else {
            return null;
        }
    }

}
