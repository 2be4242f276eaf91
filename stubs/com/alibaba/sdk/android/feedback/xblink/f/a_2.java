/*
 * Stand-in for the Alibaba feedback SDK's WebView JS-bridge plugin base class (not served by a registry).
 */
package com.alibaba.sdk.android.feedback.xblink.f;

public abstract class a_2 {
    /** Handles one bridge call; false when the action is unknown. */
    public abstract boolean a(String action, String args, b_2 callback);
}
