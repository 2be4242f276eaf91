/*
 * Stand-in for the Alibaba feedback SDK's JS-bridge callback (not served by a registry).
 */
package com.alibaba.sdk.android.feedback.xblink.f;

public interface b_2 {
    /** Reports success to the page. */
    void c();
}
