/*
 * Called by a splash page when it is done and the main screen should open.
 */
package com.dorratro.reward.ad;

public interface SplashCallBack {
    public void startMainActivity();
}
