package com.dorratro.reward.utils;

import java.util.Comparator;

import org.jz.virtual.bean.AppInfo;

/**
 * Orders by mDisplayPriority ascending, so smaller values come first and ties compare equal.
 */
public class HomeAppInfoComparator implements Comparator<AppInfo> {

    @Override
    public int compare(AppInfo bean1, AppInfo bean2) {
        int showOrder = Integer.valueOf(bean1.mDisplayPriority).compareTo(Integer.valueOf(bean2.mDisplayPriority));
        return showOrder;
    }
}
