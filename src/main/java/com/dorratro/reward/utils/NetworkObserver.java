/*
 * Callback that NetworkChangeUtil invokes when a network becomes available.
 */
package com.dorratro.reward.utils;

public interface NetworkObserver {

    /**
     * 刷新view必要的方法
     */
    void autoRefreshView();
}
