/*
 * Static helpers for the download UI: compact byte-size text, locale-aware clock time, a status
 * override based on total size, a same-year test and a blank-input check.
 */
package org.jz.virtual.download;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

public class DownloadUtils {
    /**
     * Totals below 10 * 1024 bytes make checkStatusByTotal report STATUS_WIFI_INVALID.
     */
    public final static int MIN_APK_SIZE = 10 * 1024;// 软件最小限制10K
    public final static int KB = 1024;
    public final static int MB = 1024 * KB;
    public final static String M = "M";
    
    public static final int STATUS_WIFI_INVALID = 127;
    public static final int STATUS_TOTAL_TEMP_UNKNOWN = 63;
    
    /*
     Convert the bytes to KB or MB, simplified display
     KB  B
     */
    public static String formatSize(int totalSize) {
        // The ".0" pattern gives one decimal digit and no leading zero; it is only applied to
        // values of at least 1, so none is ever needed.
        DecimalFormat df = new DecimalFormat(".0");
        if (totalSize < KB) {
            // Below 1024 bytes: 0 gives "0.0B", 1000 to 1023 round up to "1K", and anything else
            // stays in bytes, for example 512 gives "512B".
            return (0 == totalSize) ? "0.0B" : (totalSize >= 1000) ? "1K"
                    : (totalSize + "B");
        } else if (totalSize < MB) {
            double temp = totalSize / Double.parseDouble(KB + "");
            // Under 100 K keeps one decimal, so 1536 gives "1.5K"; from 100 up to 1000 K the value
            // is truncated, so 153600 gives "150K"; above 1000 K it shows "1.0M", so 1025000 gives
            // "1.0M".
            return (temp < 100) ? df.format(temp) + "K"
                    : (temp > 1000) ? "1.0M" : ((int) temp + "K");
        } else {
            double temp = totalSize / Double.parseDouble(MB + "");
            // From one MB up, for example 2621440 gives "2.5M".
            return df.format(temp) + M;
        }
    }
    
    public static String getHourMinute(Context cxt, long time) {
        // In 24-hour mode "k" shows hours as 1 to 24; otherwise the AM/PM marker goes after the
        // time, or before it when the locale language is Chinese.
        if(DateFormat.is24HourFormat(cxt)) {//24default
            return DateFormat.format("k:mm", time).toString(); 
        }else if(!getLocaleLanguage().startsWith("zh")){//which country default 12
            return DateFormat.format("h:mm aa", time).toString(); 
        }else {
            return DateFormat.format("aa h:mm", time).toString(); 
        }
    }
    
    private static String getLocaleLanguage() {
	    Locale locale = Locale.getDefault();
	    // Produces "language-country", such as "zh-CN", so startsWith("zh") checks only the
	    // language part.
	    return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }
    
    public static int checkStatusByTotal(int iTotal, int iStatus) {
        int iResultStatus = iStatus;
        // Status 1 is passed through unchanged; any other status is replaced when the total is
        // unknown (-1 or below) or smaller than MIN_APK_SIZE. For example, total 5000 with status
        // 4 returns STATUS_WIFI_INVALID.
        if (1 != iStatus) {
            if (iTotal <= -1) {
                iResultStatus = STATUS_TOTAL_TEMP_UNKNOWN;
            } else if (iTotal < MIN_APK_SIZE) {
                iResultStatus = STATUS_WIFI_INVALID;
            }
        }
        return iResultStatus;
    }
    
    public static boolean isThisYear(long time) {
        Calendar compCalendar = Calendar.getInstance();
        compCalendar.setTimeInMillis(time);
        
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTimeInMillis(System.currentTimeMillis());
        
        // Compares only the YEAR fields, both taken in the default time zone.
        if (compCalendar.get(Calendar.YEAR) == curCalendar.get(Calendar.YEAR)) {
            return true;
        } else {
            return false;
        }
    }
    
    public static boolean checkBlankSpace(String inputCh) {
        boolean result = false;
        // Returns true only for a non-empty string made entirely of ' ' characters: "   " is true,
        // while "" and " a" are false, and tabs are not stripped.
        if (!TextUtils.isEmpty(inputCh)) {
            inputCh = inputCh.replace(" ", "");
            if (TextUtils.isEmpty(inputCh)) {
                result = true;
            }
        }
        return result;
    }
}
