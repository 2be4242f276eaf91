/*
 * Callback that reports a progress value together with its maximum.
 */
package com.dorratro.reward.views;

public interface OnProgressBarListener {

    public void onProgressChange(int current, int max);

}
