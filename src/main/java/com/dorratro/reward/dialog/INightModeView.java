/*
 * Contract for views that restyle themselves when changeTheme is called.
 */
package com.dorratro.reward.dialog;

public interface INightModeView {
    public void changeTheme();
}
