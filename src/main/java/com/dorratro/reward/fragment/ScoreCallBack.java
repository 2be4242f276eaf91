/*
 * Callback pair reporting an action's success, or an error code with a message.
 */
package com.dorratro.reward.fragment;

public interface ScoreCallBack {
    void onSuccess(String action);
    void onFailed(String errorCode,String msg);
}
