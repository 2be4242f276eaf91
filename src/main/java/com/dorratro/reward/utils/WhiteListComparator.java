/*
 * Orders WhiteListBean items in ascending order of their sort value, so for example a sort of 1
 * comes before 5, by boxing each value with Integer.valueOf and comparing the two.
 */
package com.dorratro.reward.utils;

import com.dorratro.reward.bean.WhiteListBean;

import java.util.Comparator;

public class WhiteListComparator implements Comparator<WhiteListBean> {
    @Override
    public int compare(WhiteListBean o1, WhiteListBean o2) {
        int showOrder = Integer.valueOf(o1.getSort()).compareTo(Integer.valueOf(o2.getSort()));
        return showOrder;
    }
}
