/*
 * Maps the font-size and mobile-image settings between list positions, stored preference values
 * and display titles. Font size is stored as a percentage (75, 100, 125 or 150) under
 * "setting_font_size": getFontSizeList gives the choices in position order, saveFontSize turns a
 * position into a percentage, and the getters turn the stored percentage back into a position, a
 * title or a size. Mobile-image mode is stored directly as a position in the three-entry list from
 * getMobileImageTypes, and the title getters reset an out-of-range stored position to 0. A push
 * flag is kept under "setting_push". Every value goes through PreferanceUtil's NoRecovery
 * accessors.
 */
package com.lorlenix.newssdk.utils;

import android.content.Context;

import com.lorlenix.newssdk.R;
import com.lorlenix.newssdk.bean.FontSizeBean;
import com.lorlenix.newssdk.bean.MobileImageBean;

import java.util.ArrayList;
import java.util.List;

public class SettingUtil {
    /**
     * Positions 0–3; each matches the index its choice takes in getFontSizeList and the case it
     * selects in saveFontSize.
     */
    public static final int SMALL = 0;
    public static final int NORMAL = 1;
    public static final int BIG = 2;
    public static final int X_BIG = 3;

    /**
     * Percentage persisted for each position; for example BIG (2) is stored as 125.
     */
    public static final int SMALL_VALUE = 75;
    public static final int NORMAL_VALUE = 100;
    public static final int BIG_VALUE = 125;
    public static final int X_BIG_VALUE = 150;

    /**
     * Title text sizes per step; no method in this class reads them.
     */
    public static final int TITLE_SIZE_SMALL = 15;
    public static final int TITLE_SIZE_NORMAL = 16;
    public static final int TITLE_SIZE_BIG = 17;
    public static final int TITLE_SIZE_X_BIG = 18;

    /**
     * Adds the choices in the order small, normal, big, extra big, so a list index equals the
     * SMALL..X_BIG constant; a new list is built on each call.
     */
    public static List<FontSizeBean> getFontSizeList(Context context) {
        List<FontSizeBean> fontSizeBeanList = new ArrayList<FontSizeBean>();

        FontSizeBean fontSizeBean1 = new FontSizeBean();
        fontSizeBean1.setTitle(context.getResources().getString(R.string.font_size_small_type));
        fontSizeBean1.setValue(SMALL_VALUE);
        fontSizeBeanList.add(fontSizeBean1);

        FontSizeBean fontSizeBean2 = new FontSizeBean();
        fontSizeBean2.setTitle(context.getResources().getString(R.string.font_size_normal_type));
        fontSizeBean2.setValue(NORMAL_VALUE);
        fontSizeBeanList.add(fontSizeBean2);

        FontSizeBean fontSizeBean3 = new FontSizeBean();
        fontSizeBean3.setTitle(context.getResources().getString(R.string.font_size_big_type));
        fontSizeBean3.setValue(BIG_VALUE);
        fontSizeBeanList.add(fontSizeBean3);

        FontSizeBean fontSizeBean4 = new FontSizeBean();
        fontSizeBean4.setTitle(context.getResources().getString(R.string.font_size_x_big_type));
        fontSizeBean4.setValue(X_BIG_VALUE);
        fontSizeBeanList.add(fontSizeBean4);

        return fontSizeBeanList;
    }

    /**
     * Reverses saveFontSize, so a stored 125 gives position 2. Any stored value other than the
     * four percentages, including whatever the getter without a default returns when nothing is
     * saved, leaves position 1 (normal).
     */
    public static int getFontSizePosition() {
        int fontSize = PreferanceUtil.getNoRecoveryInt("setting_font_size");
        int position = 1;
        switch (fontSize) {
            case SMALL_VALUE:
                position = 0;
                break;
            case NORMAL_VALUE:
                position = 1;
                break;
            case BIG_VALUE:
                position = 2;
                break;
            case X_BIG_VALUE:
                position = 3;
                break;
        }
        return position;
    }

    /**
     * Same mapping as getFontSizePosition, but returns the matching title; any unknown stored
     * value falls to the normal title.
     */
    public static String getFontSizeStringId(Context contxt) {
        String resultTitle = "";
        int fontSize = PreferanceUtil.getNoRecoveryInt("setting_font_size");
        switch (fontSize) {
            case SMALL_VALUE:
                resultTitle = contxt.getResources().getString(R.string.font_size_small_type);
                break;
            case NORMAL_VALUE:
                resultTitle = contxt.getResources().getString(R.string.font_size_normal_type);
                break;
            case BIG_VALUE:
                resultTitle = contxt.getResources().getString(R.string.font_size_big_type);
                break;
            case X_BIG_VALUE:
                resultTitle = contxt.getResources().getString(R.string.font_size_x_big_type);
                break;
            default:
                resultTitle = contxt.getResources().getString(R.string.font_size_normal_type);
                break;
        }

        return resultTitle;
    }


    /**
     * Unlike the two methods above, this passes NORMAL_VALUE as the default, so an unset
     * preference reads as 100.
     */
    public static int getFontSize() {
        return PreferanceUtil.getNoRecoveryInt("setting_font_size", NORMAL_VALUE);
    }

    /**
     * A position outside 0–3 keeps the initial NORMAL_VALUE; for example position 7 stores 100.
     */
    public static void saveFontSize(int position) {
        int size = NORMAL_VALUE;
        switch (position) {
            case SettingUtil.SMALL:
                size = SMALL_VALUE;
                break;
            case SettingUtil.NORMAL:
                size = NORMAL_VALUE;
                break;
            case SettingUtil.BIG:
                size = BIG_VALUE;
                break;
            case SettingUtil.X_BIG:
                size = X_BIG_VALUE;
                break;
        }
        PreferanceUtil.setNoRecoveryInt("setting_font_size", size);
    }


    /**
     * The order big, normal, none fixes positions 0, 1 and 2, which are the values stored under
     * "setting_mobile_image"; each type value comes from an integer resource.
     */
    public static List<MobileImageBean> getMobileImageTypes(Context context) {
        List<MobileImageBean> mobileImageBeanList = new ArrayList<MobileImageBean>();

        MobileImageBean mobileImageBeanBigImage = new MobileImageBean();
        mobileImageBeanBigImage.setTitle(context.getResources().getString(R.string.mobile_big_image));
        mobileImageBeanBigImage.setType(context.getResources().getInteger(R.integer.mobile_big_image));
        mobileImageBeanList.add(mobileImageBeanBigImage);

        MobileImageBean mobileImageBeanSmallImage = new MobileImageBean();
        mobileImageBeanSmallImage.setTitle(context.getResources().getString(R.string.mobile_normal_image));
        mobileImageBeanSmallImage.setType(context.getResources().getInteger(R.integer.mobile_normal_image));
        mobileImageBeanList.add(mobileImageBeanSmallImage);

        MobileImageBean mobileImageBeanNoImage = new MobileImageBean();
        mobileImageBeanNoImage.setTitle(context.getResources().getString(R.string.mobile_no_image));
        mobileImageBeanNoImage.setType(context.getResources().getInteger(R.integer.mobile_no_image));
        mobileImageBeanList.add(mobileImageBeanNoImage);

        return mobileImageBeanList;
    }

    /**
     * Returns the raw stored position without a range check; the title getters below are the ones
     * that repair an invalid value.
     */
    public static int getMobileImagePosition() {
        int position = PreferanceUtil.getNoRecoveryInt("setting_mobile_image");
        return position;
    }


    public static void saveMobileImagePosition(int position) {
        PreferanceUtil.setNoRecoveryInt("setting_mobile_image", position);
    }

    /**
     * Returns the title at the given position. A position at or past the list size, such as 5
     * against three entries, also writes 0 to the stored preference and returns the big-image
     * title, even though the position came from the caller.
     */
    public static String getMobileImageTitle(Context context, int position) {
        String resultTitle = "";
        List<MobileImageBean> imageList = SettingUtil.getMobileImageTypes(context);
        int size = imageList.size();
        if (size > 0 && position < size) {
            MobileImageBean imageBean = imageList.get(position);
            resultTitle = imageBean.getTitle();
        } else {
            PreferanceUtil.setNoRecoveryInt("setting_mobile_image", 0);
            resultTitle = context.getResources().getString(R.string.mobile_big_image);
        }
        return resultTitle;
    }


    /**
     * Same lookup as the overload above, but the position is read from the preference, so an
     * invalid saved value is repaired to 0 when it is read.
     */
    public static String getMobileImageTitle(Context context) {
        int mobileImage = PreferanceUtil.getNoRecoveryInt("setting_mobile_image");
        String resultTitle = "";
        List<MobileImageBean> imageList = SettingUtil.getMobileImageTypes(context);
        int size = imageList.size();
        if (size > 0 && mobileImage < size) {
            MobileImageBean imageBean = imageList.get(mobileImage);
            resultTitle = imageBean.getTitle();
        } else {
            PreferanceUtil.setNoRecoveryInt("setting_mobile_image", 0);
            resultTitle = context.getResources().getString(R.string.mobile_big_image);
        }
        return resultTitle;

    }

    /**
     * Reads as true when nothing has been saved.
     */
    public static boolean getPushSetting(){
        return PreferanceUtil.getNoRecoveryBoolean("setting_push", true);
    }

    public static void  setPushSetting(boolean isSelected){
        PreferanceUtil.setNoRecoveryBoolean("setting_push", isSelected);
    }
}
